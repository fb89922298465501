/*
 * Checks that SelectMaterialVM reads pictures from MediaStore, groups them into folders and
 * verifies chosen files on disk. PictureStore is registered under MediaStore.AUTHORITY and answers
 * every query from the shared rows list. The test therefore writes real PNG files and fills rows
 * before registering the provider and before the view model queries. The resulting list starts
 * with an all-pictures folder followed by one folder per bucket, and FolderAdapter renders that
 * same list. checkMaterial is a suspend call, so it runs under runBlocking.
 */
package com.quaronia.finevideo.vm

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.TextView
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.FolderAdapter
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SelectMaterialVMTest {

    /** The device's picture store: rows as MediaStore hands them out, newest first as asked. */
    class PictureStore : ContentProvider() {
        /**
         * Returning true reports the provider as created when setupContentProvider attaches it.
         */
        override fun onCreate() = true
        /**
         * Selection, args and sort are ignored, and only the projection names the columns. Each
         * row's values must therefore line up with the columns the view model asks for, in that
         * order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // Sorts by the third value, so the row dated 200 comes before the row dated 100
                // whatever order they were added in.
                rows.sortedByDescending { it[2] as Long }.forEach { addRow(it) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * Lives in the companion because Robolectric creates the provider instance, and it can
         * reach test data only through shared state.
         */
        val rows = ArrayList<Array<Any?>>()
    }

    /**
     * An 8 by 6 PNG in the cache gives each row a path that exists and a real length.
     */
    private fun picture(name: String): File = File(AppContext.getInstance().cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun galleryIsGroupedIntoFoldersAndOnlyExistingPicturesPassTheCheck() {
        val old = picture("old.png")
        val new = picture("new.png")
        // rows outlives a single test, so it is cleared first.
        rows.clear()
        // Values are path, length, date and folder name; the old picture is dated 100 and the new
        // one 200.
        rows.add(arrayOf(old.absolutePath, old.length(), 100L, "Camera"))
        rows.add(arrayOf(new.absolutePath, new.length(), 200L, "Download"))
        Robolectric.setupContentProvider(PictureStore::class.java, MediaStore.AUTHORITY)

        val vm = SelectMaterialVM()
        vm.loadFolders()
        // loadFolders posts its list later, hence the wait.
        assertTrue(AppRobolectric.idleUntil { vm.getFolderList().value != null })
        val folders = vm.getFolderList().value!!

        // Folder 0 holds every picture, newest first, and its cover is the newest.
        assertEquals(listOf(new.absolutePath, old.absolutePath), folders[0].localFiles.map { it.path })
        assertEquals(new.absolutePath, folders[0].cover)
        // The bucket folders follow in the order their pictures came out of the cursor.
        assertEquals(listOf("Download", "Camera"), folders.drop(1).map { it.name })
        // The row's 200 comes back as lastModified 200_000, so the view model scales the stored
        // date by 1000.
        assertEquals(200_000L, folders[1].localFiles.single().lastModified)

        val adapter = FolderAdapter(AppContext.getInstance(), folders)
        // Position 2 is the second bucket folder, Camera, because position 0 is the all-pictures
        // folder.
        val row = adapter.getView(2, null, FrameLayout(AppContext.getInstance()))
        assertEquals("Camera", row.findViewById<TextView>(R.id.album_name).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.album_media_count).text.toString())
        assertEquals(AppContext.getInstance().getString(R.string.all_pictures), adapter.firstFolder!!.name)

        runBlocking {
            // An existing file passes; a path in the same directory with no file behind it fails.
            assertTrue(vm.checkMaterial(LocalFile(new.absolutePath)))
            assertFalse(vm.checkMaterial(LocalFile(File(new.parentFile, "gone.png").absolutePath)))
        }
        // Once both checks have returned, the view model is no longer processing.
        assertFalse(vm.isProcessing())
    }
}
