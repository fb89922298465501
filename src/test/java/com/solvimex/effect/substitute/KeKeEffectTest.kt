/*
 * Walks the substitute UI for an audit channel, from SplashActivity through the main page, its
 * tabs and mine-tab links, the camera, the material pickers and the editor. Every page start is
 * read off the application shadow. next<A>() idles until the head of the queue targets A, then
 * pops it, and that intent is often fed to Robolectric.buildActivity to run the following page.
 * mainPage sets AccountManager.channelInfo before the splash is built, and tearDown clears it so
 * later tests start without a channel. Only the editor test uses the local backend; the others
 * drive activities and permission results alone.
 */
package com.solvimex.effect.substitute

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.PictureFormat
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.module.splash.SplashActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.FeedbackActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.substitute.common.SubstituteSelectMaterialActivity
import com.shipai.ddx.substitute.playway.vm.KeKeEffectPlayWayEditVM
import com.solvimex.effect.substitute.page.KeKeEffectCameraActivity
import com.solvimex.effect.substitute.page.KeKeEffectSubstituteMainActivity
import com.solvimex.effect.substitute.playway.bean.KeKeEffectPlayWayItemType
import com.solvimex.effect.substitute.playway.page.KeKeEffectPlayWayEditActivity
import com.solvimex.effect.substitute.playway.page.KeKeEffectPlayWayPreviewActivity
import java.io.ByteArrayInputStream
import java.util.Base64
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AccountManager
import unnamed.ChannelInfo

/** The substitute UI for audit channels, from the start with an audit channel. */
@RunWith(RobolectricTestRunner::class)
class KeKeEffectTest {
    /**
     * Every started activity in these tests is read from this one shadow's queue.
     */
    private val app = shadowOf(AppContext.getInstance())

    @After
    fun tearDown() {
        AccountManager.channelInfo = null
    }

    /** The start with audit channel 62: the splash's substitute ad runs, then the substitute main page opens. */
    private fun mainPage(): KeKeEffectSubstituteMainActivity {
        AccountManager.channelInfo = ChannelInfo("62", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash's dialog is accepted before start-up is waited on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peek leaves the intent queued, so the build below can pop it.
        assertTrue(AppRobolectric.idleUntil { app.peekNextStartedActivity()?.component?.className == KeKeEffectSubstituteMainActivity::class.java.name })
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(KeKeEffectSubstituteMainActivity::class.java, app.nextStartedActivity).setup().visible().get()
        // The wait ends once the camera entry exists, which is taken as the sign that the home
        // content has loaded.
        assertTrue(AppRobolectric.idleUntil { main.findViewById<View>(R.id.camera) != null })
        return main
    }

    /**
     * Only the head of the queue is compared. If some other page was started first, the wait fails
     * instead of skipping past it.
     */
    private inline fun <reified A : Activity> next(): Intent {
        assertTrue(AppRobolectric.idleUntil { app.peekNextStartedActivity()?.component?.className == A::class.java.name })
        return app.nextStartedActivity
    }

    /**
     * Opens the editor directly with a file and a start type, skipping the main page and the
     * pickers.
     */
    private fun editPage(file: LocalFile, type: KeKeEffectPlayWayItemType) =
        Robolectric.buildActivity(KeKeEffectPlayWayEditActivity::class.java, Intent()
            .putExtra(KeKeEffectPlayWayEditActivity.LOCAL_FILE_KEY, file).putExtra(KeKeEffectPlayWayEditActivity.INIT_TYPE_KEY, type))
            .setup().visible().get()

    @Test
    fun anAuditChannelLandsOnTheMainPageAndItsTwoTabs() {
        val main = mainPage()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("首页", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        tabs.getTabAt(1)!!.select()
        // The pager follows the tab selection only after idling.
        assertTrue(AppRobolectric.idleUntil { main.findViewById<ViewPager2>(R.id.view_pager).currentItem == 1 })
        // isShown is true only when the view and all its ancestors are visible, so the mine tab's
        // content is on screen.
        assertTrue(main.findViewById<View>(R.id.user_agreement).isShown)

        // back shows the exit interstitial, then the page closes
        main.onBackPressed()
        assertTrue(AppRobolectric.idleUntil { main.isFinishing })
    }

    @Test
    fun aCardOpensItsPreview() {
        mainPage().findViewById<View>(R.id.hk_cartoon).performClick()
        // The preview receives its style under "key_type".
        assertEquals(KeKeEffectPlayWayItemType.HK_CARTOON, next<KeKeEffectPlayWayPreviewActivity>().getSerializableExtra("key_type"))
    }

    @Test
    fun theMineTabOpensTheAgreementPagesAndTheAppsFeedbackAndSettings() {
        val main = mainPage()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        main.findViewById<View>(R.id.user_agreement).performClick()
        // Only the target class is checked, not which page the web screen loads.
        next<CommonWebActivity>()
        main.findViewById<View>(R.id.privacy_policy).performClick()
        next<CommonWebActivity>()
        // feedback and settings go through the callback that the splash registered as it started the substitute UI
        main.findViewById<View>(R.id.feedback).performClick()
        next<FeedbackActivity>()
        main.findViewById<View>(R.id.setting).performClick()
        next<SettingActivityNew>()
    }

    @Test
    fun aPhotoTakenReachesTheEditScreen() {
        // Granted up front, so the camera opens without the permission flow that the denial test
        // goes through.
        app.grantPermissions(Manifest.permission.CAMERA)
        mainPage().findViewById<View>(R.id.camera).performClick()
        val camera = Robolectric.buildActivity(KeKeEffectCameraActivity::class.java, next<KeKeEffectCameraActivity>()).setup().get()

        // the camera reports a shot: the shot shows with retake and confirm
        val shot = PictureResult.Stub::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        shot.data = AppRobolectric.photo().readBytes()
        shot.format = PictureFormat.JPEG
        val cameraView = camera.findViewById<CameraView>(R.id.camera_view)
        // The shot is delivered through CameraView's own callback dispatcher, reached by
        // reflection, instead of through a capture.
        val callbacks = CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }.get(cameraView)!!
        callbacks.javaClass.getMethod("dispatchOnPictureTaken", PictureResult.Stub::class.java).apply { isAccessible = true }.invoke(callbacks, shot)
        // Retake becomes visible once the shot is on screen.
        assertTrue(AppRobolectric.idleUntil { camera.findViewById<View>(R.id.tv_retake).visibility == View.VISIBLE })

        camera.findViewById<View>(R.id.iv_confirm).performClick()
        val edit = next<KeKeEffectPlayWayEditActivity>()
        val file = edit.getSerializableExtra(KeKeEffectPlayWayEditActivity.LOCAL_FILE_KEY) as LocalFile
        // The editor's file holds exactly the captured JPEG bytes.
        assertTrue(java.io.File(file.path).readBytes().contentEquals(shot.data))
        // A shot from the camera starts the editor in ORIGIN_CARTOON, and the camera page then
        // finishes.
        assertEquals(KeKeEffectPlayWayItemType.ORIGIN_CARTOON, edit.getSerializableExtra(KeKeEffectPlayWayEditActivity.INIT_TYPE_KEY))
        assertTrue(camera.isFinishing)
    }

    @Test
    fun aDeniedCameraPermissionKeepsTheMainPage() {
        mainPage().findViewById<View>(R.id.camera).performClick()
        // the tips come first; going on asks the system, which denies
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The permission request runs in an activity of its own, whose class is known only from
        // the intent; hence Class.forName below.
        assertTrue(AppRobolectric.idleUntil { app.peekNextStartedActivity() != null })
        val ask = app.nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val request = Robolectric.buildActivity(Class.forName(ask.component!!.className) as Class<Activity>, ask).setup().get()
        // The recorded request supplies the code and permissions that the request page expects
        // back. The denial is then delivered by hand.
        val asked = shadowOf(request).lastRequestedPermission
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(AppRobolectric.idleUntil { request.isFinishing })
        // After a fixed settle time, the remaining queue is drained. generateSequence stops at the
        // first null, and no entry may be the camera page.
        AppRobolectric.idleUntil(500) { false }
        assertFalse(generateSequence { app.nextStartedActivity }.any { it.component?.className == KeKeEffectCameraActivity::class.java.name })
    }

    @Test
    fun aPreviewsChosenPhotoOpensTheEditorInItsStyle() {
        mainPage().findViewById<View>(R.id.jp_cartoon).performClick()
        val preview = Robolectric.buildActivity(KeKeEffectPlayWayPreviewActivity::class.java, next<KeKeEffectPlayWayPreviewActivity>()).setup().get()
        preview.findViewById<View>(R.id.btn_select_material).performClick()
        // the app's material picker chooses the photo
        val pick = shadowOf(preview).nextStartedActivityForResult
        // The picker started from the preview in turn starts SelectMaterialActivity for a result.
        val picker = Robolectric.buildActivity(SubstituteSelectMaterialActivity::class.java, pick.intent).setup().get()
        val photo = LocalFile(AppRobolectric.photo().path)
        val gallery = shadowOf(picker).nextStartedActivityForResult
        assertEquals(SelectMaterialActivity::class.java.name, gallery.intent.component!!.className)
        // The gallery's result is replayed into the picker, and the picker's own result is then
        // replayed into the preview, chaining them as the system would.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().putExtra("", photo))
        shadowOf(preview).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        val edit = next<KeKeEffectPlayWayEditActivity>()
        // The editor gets the chosen photo's path and starts in the preview's JP_CARTOON style.
        assertEquals(photo.path, (edit.getSerializableExtra(KeKeEffectPlayWayEditActivity.LOCAL_FILE_KEY) as LocalFile).path)
        assertEquals(KeKeEffectPlayWayItemType.JP_CARTOON, edit.getSerializableExtra(KeKeEffectPlayWayEditActivity.INIT_TYPE_KEY))
    }

    @Test
    fun noPhotoChosenFromTheAlbumOpensNoEditor() {
        val main = mainPage()
        main.findViewById<View>(R.id.album).performClick()
        val pick = next<SubstituteSelectMaterialActivity>()
        val picker = Robolectric.buildActivity(SubstituteSelectMaterialActivity::class.java, pick).setup().get()
        // A cancelled gallery finishes the picker, and whatever result the picker set is forwarded
        // to the main page.
        shadowOf(picker).receiveResult(next<SelectMaterialActivity>(), Activity.RESULT_CANCELED, null)
        assertTrue(picker.isFinishing)
        shadowOf(main).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppRobolectric.idleUntil(500) { false }
        // After settling, the queue is empty, so no editor or other page was started.
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun theEditorConvertsThePhotoThroughTheCloudAndSavesItToTheGallery() {
        // The backend answers the conversion. The pixel check below shows its output flips the RGB
        // bits and keeps alpha, so 0xFF102030 comes back as 0xFFEFDFCF.
        val backend = AppRobolectric.backend()
        // Granted so that saving into the public DCIM directory is not held up by a permission
        // request.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = AppRobolectric.photo()
        val edit = editPage(LocalFile(photo.path), KeKeEffectPlayWayItemType.CLASSIC_CARTOON)
        val vm = ViewModelProvider(edit)[KeKeEffectPlayWayEditVM::class.java]
        // The wait ends when the view model reports CLASSIC_CARTOON as its current type.
        assertTrue(AppRobolectric.idleUntil { vm.isCurrentType(KeKeEffectPlayWayItemType.CLASSIC_CARTOON) })
        // The backend is stopped once the conversion has arrived; the save below still completes
        // after the stop.
        backend.stop()
        // imageLiveData holds the converted image as Base64 text, decoded here with the JDK
        // decoder.
        val converted = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(vm.imageLiveData().value)))
        assertEquals(ImageIO.read(photo).getRGB(0, 0) xor 0xffffff, converted.getRGB(0, 0))
        // The style list offers five types.
        assertEquals(5, edit.findViewById<RecyclerView>(R.id.rv_types).adapter!!.itemCount)

        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppRobolectric.idleUntil { ShadowToast.getTextOfLatestToast() == "保存完成! 请前往相册查看" })
        // The saved file carries the "kekeeffect_" prefix and must be the only such file in DCIM,
        // with the converted pixel intact.
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles()!!.single { it.name.startsWith("kekeeffect_") }
        assertEquals(converted.getRGB(0, 0), ImageIO.read(saved).getRGB(0, 0))
        // A second save of the same result shows a different toast.
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppRobolectric.idleUntil { ShadowToast.getTextOfLatestToast() == "已保存过, 不需要重复保存~" })
    }
}
