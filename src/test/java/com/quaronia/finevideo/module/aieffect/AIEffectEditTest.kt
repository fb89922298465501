/*
 * Drives the AI effect edit screens under Robolectric. Each test builds a screen from an intent
 * and waits on its view model's LiveData with AppRobolectric.idleUntil. It then acts through the
 * view model or by clicking rows of rv_type_list. The list shows one extra leading entry ahead of
 * the effect items, so adapter position and classifyList index 1 is the first effect. Tests that
 * need a working cloud start AppRobolectric.backend() after setUp has pointed the host at the
 * closed one; the others expect a connection failure. A converted result arrives in resultPath as
 * Base64 image bytes, which the tests decode and compare pixel by pixel.
 */
package com.quaronia.finevideo.module.aieffect

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.cartoon.AIEffectCartoonEditActivity
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleEditActivity
import com.quaronia.finevideo.module.aieffect.styletrans.AIEffectStyleTransEditActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AIEffectEditTest {

    @Before
    fun setUp() {
        // Every test starts against the closed host, so a request made with no backend running
        // fails to connect.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /**
     * The name doubles as the title, and the URL is "url-" plus the name. The tests pass lockType
     * 0 for a free item, 1 for one behind a reward ad and 2 for one behind VIP, as their
     * assertions show.
     */
    private fun item(name: String, lockType: Int) =
        AIEffectClassifyInfoItem(1, name, "", null, name, null, lockType, "url-$name", 0, 0)

    /** The screen gets its classify list from the intent (the list sits under the one hidden key ""). */
    private fun <A : Activity> openWithList(type: Class<A>, vararg items: AIEffectClassifyInfoItem): A {
        val intent = Intent().putParcelableArrayListExtra("", ArrayList(items.toList()))
        val activity = Robolectric.buildActivity(type, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_type_list)
        // The adapter holds one entry more than the items passed, so two items mean a count of 3.
        // The childCount check also waits until rows are laid out, so click can find their
        // holders.
        assertTrue(AppRobolectric.idleUntil { list.adapter!!.itemCount == items.size + 1 && list.childCount > 0 })
        return activity
    }

    private fun click(activity: Activity, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.rv_type_list)
        // Without a measure and a layout large enough to hold the rows, the RecyclerView has no
        // bound holders, findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 2000, 300)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aPickedPhotoConvertsOnTheClosedCloudAndTheScreenShowsTheError() {
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "picked.png")
        // An 8x8 PNG is enough for the screen to load a photo; its pixels are never compared.
        FileOutputStream(photo).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        for (type in listOf(AIEffectCartoonEditActivity::class.java, AIEffectStyleTransEditActivity::class.java)) {
            // Resetting for each screen type keeps the previous iteration's toast from ending the
            // wait below.
            ShadowToast.reset()
            // the picked photo sits under the one hidden key ""; the classify list then comes from the closed backend
            val intent = Intent().putExtra("", LocalFile(photo.path))
            val activity = Robolectric.buildActivity(type, intent).setup().visible().get()
            // Both screens extend the common edit activity, so one cast gives the view model for
            // either type in the loop.
            val vm = (activity as AIEffectCommonEditActivity<*, *>).viewModel
            // A non-empty resultPath means the picked photo has loaded; the conversion is started
            // only after that.
            assertTrue(AppRobolectric.idleUntil { vm.resultPath.value!!.isNotEmpty() })

            vm.applyItem(item("free", 0))
            // The class name is the assertion message, so a failure names the screen that showed
            // no toast.
            assertTrue(type.simpleName, AppRobolectric.idleUntil { ShadowToast.getLatestToast() != null })
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"))
            // The loading overlay must be hidden again after the failure.
            assertTrue(AppRobolectric.idleUntil { activity.findViewById<View>(R.id.cl_loading).visibility == View.GONE })
        }
    }

    @Test
    fun aRewardAdUnlocksItsItemOnlyAndVipItemsStayLocked() {
        val adItem = item("ad", 1)
        val vipItem = item("vip", 2)
        val activity = openWithList(AIEffectCartoonEditActivity::class.java, adItem, vipItem)
        val vm = (activity as AIEffectCommonEditActivity<*, *>).viewModel
        // Before any ad has played, checkLock returns false for the ad item.
        assertFalse(vm.checkLock(adItem))

        // lock 1: the reward ad plays to its end and unlocks the item
        click(activity, 1)
        // checkLock turns true once the ad flow has ended, and here that happens without further
        // input.
        assertTrue(AppRobolectric.idleUntil { vm.checkLock(adItem) })
        // an item behind VIP stays locked for a user without VIP
        assertFalse(vm.checkLock(vipItem))
    }

    @Test
    fun theEffectsComeFromTheBackendAndAnEffectConvertsThePhotoThroughTheCloud() {
        val backend = AppRobolectric.backend()
        val photo = AppRobolectric.photo()
        val intent = Intent().putExtra("", LocalFile(photo.path))
        val activity = Robolectric.buildActivity(AIEffectCartoonEditActivity::class.java, intent).setup().visible().get()
        val vm = (activity as AIEffectCommonEditActivity<*, *>).viewModel
        // A size above 1 means the backend's effects have arrived behind the leading entry.
        assertTrue(AppRobolectric.idleUntil { vm.resultPath.value!!.isNotEmpty() && vm.classifyList.value!!.size > 1 })
        val original = vm.resultPath.value!!

        vm.applyItem(vm.classifyList.value!![1])

        // The conversion replaces resultPath; decoding it as Base64 below shows that it now holds
        // image bytes rather than a file path.
        assertTrue(AppRobolectric.idleUntil { vm.resultPath.value != original })
        backend.stop()
        val result = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(vm.resultPath.value!!)))
        // The expected pixel is the source pixel with its RGB bits flipped and alpha kept; for
        // example, 0xFF102030 xor 0xffffff gives 0xFFEFDFCF.
        assertEquals(ImageIO.read(photo).getRGB(0, 0) xor 0xffffff, result.getRGB(0, 0))
    }

    @Test
    fun theCloudsRefusalOfAFileThatIsNoPictureShowsItsMessageAndKeepsThePhoto() {
        val backend = AppRobolectric.backend()
        // This is a text file with a .png name. The screen still loads it as its photo, but no
        // image decoder accepts it.
        val notAPicture = File(RuntimeEnvironment.getApplication().cacheDir, "notes.png").apply { writeText("no picture") }
        val intent = Intent().putExtra("", LocalFile(notAPicture.path))
        val activity = Robolectric.buildActivity(AIEffectCartoonEditActivity::class.java, intent).setup().visible().get()
        val vm = (activity as AIEffectCommonEditActivity<*, *>).viewModel
        assertTrue(AppRobolectric.idleUntil { vm.resultPath.value!!.isNotEmpty() && vm.classifyList.value!!.size > 1 })
        val original = vm.resultPath.value!!
        // The toast is cleared after loading, so only a toast from the conversion request can end
        // the wait below.
        ShadowToast.reset()

        vm.applyItem(vm.classifyList.value!![1])
        assertTrue(AppRobolectric.idleUntil { ShadowToast.getLatestToast() != null })
        backend.stop()
        assertEquals("image decode failed", ShadowToast.getTextOfLatestToast())
        // resultPath keeps the loaded photo, so a refused conversion changes nothing that is
        // shown.
        assertEquals(original, vm.resultPath.value)
    }

    @Test
    fun aHairStyleConvertsThePhotoThroughTheCloudAndAnAdLockedStyleAfterItsAd() {
        val backend = AppRobolectric.backend()
        val photo = AppRobolectric.photo()
        val intent = Intent().putExtra("", LocalFile(photo.path))
        val activity = Robolectric.buildActivity(AIEffectHairStyleEditActivity::class.java, intent).setup().visible().get()
        val vm = activity.viewModel
        // the original first, then the backend's hair styles
        val list = activity.findViewById<RecyclerView>(R.id.rv_type_list)
        // Three entries means the leading original plus two backend styles, and a set resultPath
        // means the photo has loaded.
        assertTrue(AppRobolectric.idleUntil { list.adapter!!.itemCount == 3 && list.childCount > 0 && vm.resultPath.value!!.isNotEmpty() })
        val original = vm.resultPath.value!!

        click(activity, 1)
        assertTrue(AppRobolectric.idleUntil { vm.resultPath.value != original })
        val result = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(vm.resultPath.value!!)))
        assertEquals(ImageIO.read(photo).getRGB(0, 0) xor 0xffffff, result.getRGB(0, 0))
        // Saving the converted style must end in VolcEngineSaveState.SUCCESS.
        activity.findViewById<View>(R.id.tv_save_btn).performClick()
        assertTrue(AppRobolectric.idleUntil { vm.saveState.value == VolcEngineSaveState.SUCCESS })

        // Index 2 is the second style, which stays locked until its ad plays.
        val curly = vm.classifyList.value!![2]
        assertFalse(vm.checkLock(curly))
        click(activity, 2)
        // The wait needs both checks: the click unlocks the style and then makes it the selected
        // template.
        assertTrue(AppRobolectric.idleUntil { vm.checkLock(curly) && vm.templateIndex.value == 2 })
        backend.stop()
    }
}
