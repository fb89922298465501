package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.FrameLayout
import com.quaronia.finevideo.AppRobolectric
import com.liulishuo.okdownload.OkDownloadProvider
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.ProductDetailResponse
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.ui.widget.ExpressionTextView
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import unnamed.PreferenceHelper

@RunWith(RobolectricTestRunner::class)
class EmojiEditActivityTest {

    /**
     * okdownload takes its context from the provider the manifest declares; Robolectric creates none by itself, and its
     * file system reports no free space, where okdownload sets the room for a download aside
     */
    @Before
    fun setUp() {
        readable = true
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.quaronia.finevideo.com.liulishuo.okdownload")
        ShadowStatFs.registerStats("/", 1_000, 1_000, 1_000)
        AppRobolectric.forgetLastClick()
    }

    /**
     * The editor as the category page opens it (Funny's first template, "edit" in its menu): every extra sits under the
     * one hidden key "", the template index last
     */
    private fun openEditor(): EmojiEditActivity {
        val category = Robolectric.buildActivity(EmojiClassifyActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EmojiClassifyActivity::class.java).putExtra("", "e1")).setup().visible().get()
        val list = category.findViewById<RecyclerView>(R.id.rv_emoji)
        assertTrue(AppRobolectric.idleUntil { list.childCount == 2 })
        list.getChildAt(0).performClick()
        AppRobolectric.popupView(R.id.tv_edit)!!.performClick()
        val intent = shadowOf(category).nextStartedActivity
        assertEquals(EmojiEditActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(EmojiEditActivity::class.java, intent).setup().visible().get()
    }

    /** A failed material download is not kept for its template, though an older file of its name lies where it would go. */
    @Test
    fun aMaterialDownloadThatFailsIsNotKept() {
        val backend = AppRobolectric.backend()
        try {
            val laugh = backend.catalogue.getAsJsonArray("emojiTemplates")[0].asJsonObject
            laugh.addProperty("videoUrl", laugh.get("videoUrl").asString.replace("icon-yellow", "gone"))
            File(FileUtils.getExpressionDir(), "gone.png").apply { parentFile?.mkdirs(); writeBytes(ByteArray(16)) }

            // its extras can't name the template: its own presenter loads it, as in the case below
            val editor = openEditor()
            editor.templateDetailPresenter.getTemplateDetail("d101", 4)
            val failed = editor.getString(R.string.toast_material_download_faild)
            assertTrue(AppRobolectric.idleUntil { ShadowToast.getTextOfLatestToast() == failed })
            assertEquals("", PreferenceHelper.getVideoPath(laugh.get("videoUrl").asString))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun makesAnExpressionWithItsWordsThenSavesAndSharesItFromTheResultPage() {
        val backend = AppRobolectric.backend()
        try {
            ShareAction.SHARED.clear()
            val editor = openEditor()
            // the template id and its source type share the hidden key: neither survives, the editor can't load
            assertEquals("Template data error", ShadowToast.getTextOfLatestToast())
            assertTrue(editor.isFinishing)
            // as it would with its extras: the editor's own presenter loads the template, the material downloads
            editor.templateDetailPresenter.getTemplateDetail("d101", 4)
            val material = editor.findViewById<FrameLayout>(R.id.fl_material)
            assertTrue(AppRobolectric.idleUntil { material.childCount == 2 })
            assertTrue(AppRobolectric.idleUntil { (material.getChildAt(0) as android.widget.ImageView).drawable != null })
            val words = material.getChildAt(1) as ExpressionTextView
            assertEquals("Ha ha", words.text.toString())
            assertTrue(editor.findViewById<Button>(R.id.btn_make).isEnabled)

            // every material counts as a GIF (its hidden suffix is ""): make goes through the presenter's merge
            AppRobolectric.forgetLastClick()
            editor.findViewById<Button>(R.id.btn_make).performClick()
            val started = AppRobolectric.idleUntil { shadowOf(editor).peekNextStartedActivity() != null }
            assertTrue(started)
            val completedIntent = shadowOf(editor).nextStartedActivity
            assertEquals(ImageMakeCompletedActivity::class.java.name, completedIntent.component!!.className)
            val creation = LitePal.where("").find(LocalCreation::class.java).single()
            assertEquals("Laugh", creation.title)
            assertEquals(1001, creation.creationType)
            assertTrue(File(creation.filePath!!).exists())

            // the result page reads its entry type, then the work, from the same key: the Int put last can't be the work
            assertThrows(ClassCastException::class.java) {
                Robolectric.buildActivity(ImageMakeCompletedActivity::class.java, completedIntent).setup()
            }
            val page = Robolectric.buildActivity(ImageMakeCompletedActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ImageMakeCompletedActivity::class.java).putExtra("", creation))
                .setup().visible().get()
            page.findViewById<android.view.View>(R.id.iv_export).performClick()
            val saved = LitePal.where("").find(LocalCreation::class.java).single()
            assertNotNull(saved.exportPath)
            assertTrue(File(saved.exportPath!!).exists())
            page.findViewById<android.view.View>(R.id.iv_share_wechat).performClick()
            assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.SHARED.single().platform)
        } finally {
            backend.stop()
        }
    }

    /** The editor with template [id] loaded by its own presenter (its extras can't name it), material in place */
    private fun loadTemplate(id: String): EmojiEditActivity {
        val editor = openEditor()
        editor.templateDetailPresenter.getTemplateDetail(id, 4)
        val material = editor.findViewById<FrameLayout>(R.id.fl_material)
        assertTrue(AppRobolectric.idleUntil { material.childCount == 2 })
        return editor
    }

    private fun field(editor: EmojiEditActivity, name: String): Any? =
        EmojiEditActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(editor)

    @Test
    fun aPaidTemplateLoadsItsVipProductForAUserWithoutVipAndAFreeOneNone() {
        val backend = AppRobolectric.backend()
        try {
            val paid = loadTemplate("d102")
            assertTrue(AppRobolectric.idleUntil { field(paid, "vipProductDetail") != null })
            val product = (field(paid, "vipProductDetail") as ProductDetailResponse).vipProduct!!
            assertEquals(19.9, product.price, 0.001)
            assertEquals(200, product.point)
            // the code has no gate beyond keeping it: the paid template still makes
            assertTrue(paid.findViewById<Button>(R.id.btn_make).isEnabled)

            val free = loadTemplate("d101")
            AppRobolectric.idleUntil(1000) { false }
            assertNull(field(free, "vipProductDetail"))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun emptyWordsCantBeConfirmedAndConfirmedWordsReplaceTheTemplates() {
        val backend = AppRobolectric.backend()
        try {
            val editor = loadTemplate("d101")
            // the keyboard comes up (as KeyboardHeightProvider reports it): the words' input opens with the words
            editor.onKeyboardVisibilityListener(600, 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            val input = editor.findViewById<EditText>(R.id.et_text_material)
            assertTrue(AppRobolectric.idleUntil { editor.findViewById<View>(R.id.ll_text_material).visibility == View.VISIBLE })
            assertEquals("Ha ha", input.text.toString())
            input.setText("")
            assertFalse(editor.findViewById<View>(R.id.iv_confirm).isEnabled)
            assertEquals("0/50", editor.findViewById<TextView>(R.id.tv_text_count).text.toString())
            input.setText("Hi")
            assertTrue(editor.findViewById<View>(R.id.iv_confirm).isEnabled)
            // the keyboard's height changes while it is open: the words typed so far stay
            editor.onKeyboardVisibilityListener(650, 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            assertEquals("Hi", input.text.toString())
            // the words go in; hiding the keyboard then asks for the hidden system service "", which is none, and throws
            assertThrows(NullPointerException::class.java) { editor.findViewById<View>(R.id.iv_confirm).performClick() }
            val words = editor.findViewById<FrameLayout>(R.id.fl_material).getChildAt(1) as ExpressionTextView
            assertEquals("Hi", words.text.toString())
        } finally {
            backend.stop()
        }
    }

    /** The device's media store: one picture, in Camera; it can't be read (storage permission withdrawn) unless [readable] */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            if (!readable) throw SecurityException("no storage permission")
            else MatrixCursor(projection).apply { addRow(arrayOf<Any>(AppRobolectric.photo("cover-blue.png").path, "Camera", 100L, 3000L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun changeFacePicksAPhotoWhoseCropComesBackAndNothingPickedKeepsThePage() {
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("")
        // the editor puts the material, width and height under "": only the height stays, so the page gets the
        // material as its one extra here
        val material = AppRobolectric.photo("icon-yellow.png").path
        val changeFace = Robolectric.buildActivity(ChangeFaceActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChangeFaceActivity::class.java).putExtra("", material)).setup().visible().get()
        assertTrue(AppRobolectric.idleUntil { changeFace.cropBitmap != null })
        changeFace.findViewById<View>(R.id.btn_select_pic).performClick()
        assertTrue(AppRobolectric.idleUntil { shadowOf(changeFace).peekNextStartedActivityForResult() != null })
        val pick = shadowOf(changeFace).nextStartedActivityForResult
        assertEquals(SelectPicActivity::class.java.name, pick.intent.component!!.className)
        assertTrue(File(changeFace.picPath!!).exists())

        // nothing picked: cancel leaves without a result, and the change-face page stays
        val cancelled = Robolectric.buildActivity(SelectPicActivity::class.java, pick.intent).setup().visible().get()
        cancelled.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        shadowOf(changeFace).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        assertFalse(changeFace.isFinishing)

        // a photo picked: its crop comes back through the change-face page
        val select = Robolectric.buildActivity(SelectPicActivity::class.java, pick.intent).setup().visible().get()
        val grid = select.findViewById<RecyclerView>(R.id.rv_list)
        assertTrue(AppRobolectric.idleUntil { grid.childCount == 2 })
        grid.getChildAt(1).findViewById<View>(R.id.iv_album_cover).performClick()
        select.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AppRobolectric.idleUntil { select.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        val cropped = shadowOf(select).resultIntent.getStringExtra("")!!
        assertTrue(File(cropped).exists())
        shadowOf(changeFace).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).resultIntent)
        assertTrue(changeFace.isFinishing)
        assertEquals(cropped, shadowOf(changeFace).resultIntent.getStringExtra(""))
    }

    /** A material that didn't load: the select button leaves no spinner up. */
    @Test
    fun changeFaceWithoutItsPhotoLeavesNoSpinner() {
        val changeFace = Robolectric.buildActivity(ChangeFaceActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChangeFaceActivity::class.java).putExtra("", "/missing.png")).setup().visible().get()
        AppRobolectric.idleUntil(500) { false }
        changeFace.findViewById<View>(R.id.btn_select_pic).performClick()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun anAlbumThatCantBeReadStillOffersTheCamera() {
        readable = false
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("")
        val select = Robolectric.buildActivity(SelectPicActivity::class.java).setup().visible().get()
        val grid = select.findViewById<RecyclerView>(R.id.rv_list)
        assertTrue(AppRobolectric.idleUntil { grid.childCount == 1 })
    }

    companion object {
        var readable = true
    }
}
