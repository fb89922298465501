/*
 * Runs the material picker from a bare host activity. A PNG is written to the cache, placed as the
 * only row in SelectMaterialVMTest's shared rows and served by its PictureStore provider under
 * MediaStore.AUTHORITY, so the picker's gallery query returns it. The test starts the picker
 * through startForResult and rebuilds it from the captured Intent. It then taps the picture and
 * reads the LocalFile back from the result extras.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.vm.SelectMaterialVMTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SelectMaterialActivityTest {

    @Test
    fun pictureInTheGalleryIsShownAndChoosingItReturnsItUnderTheRequestCode() {
        val picture = File(AppContext.getInstance().cacheDir, "beach.png").apply {
            // An 8 by 6 bitmap is compressed as PNG, so the file is a real decodable image with a
            // nonzero length.
            outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The row list is static state shared with another test class. Clearing it first drops any
        // rows an earlier test left behind.
        SelectMaterialVMTest.rows.clear()
        // The path, the file's length, 100L and "Camera" are given in the column order the
        // provider serves them.
        SelectMaterialVMTest.rows.add(arrayOf(picture.absolutePath, picture.length(), 100L, "Camera"))
        // The provider is registered before the picker is built, so the picker's first query
        // reaches it.
        Robolectric.setupContentProvider(SelectMaterialVMTest.PictureStore::class.java, MediaStore.AUTHORITY)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The arguments 14, 2001 and false are passed as given. The check below shows that 2001
        // becomes the request code.
        SelectMaterialActivity.startForResult(host, 14, 2001, false)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(2001, started.requestCode)
        val picker = Robolectric.buildActivity(SelectMaterialActivity::class.java, started.intent).setup().visible().get()

        val grid = picker.findViewById<RecyclerView>(R.id.rv_list)
        // The test waits for position 1 because position 0 holds the camera tile and the picture
        // comes second.
        assertTrue(AppRobolectric.idleUntil { grid.findViewHolderForAdapterPosition(1) != null })
        // one camera tile, then the picture
        assertEquals(2, grid.adapter!!.itemCount)

        // The tap goes to the cover view, not the item root, because the cover is what the picker
        // reacts to.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.iv_cover).performClick()
        assertTrue(AppRobolectric.idleUntil { picker.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Scans every extra and keeps the one that is a LocalFile, so the test does not depend on
        // its key. single fails if there is none or more than one.
        val chosen = shadowOf(picker).resultIntent.extras!!.keySet().map { shadowOf(picker).resultIntent.extras!!.getSerializable(it) }
            .filterIsInstance<LocalFile>().single()
        assertEquals(picture.absolutePath, chosen.path)
    }
}
