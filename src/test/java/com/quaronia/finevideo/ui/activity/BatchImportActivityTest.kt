/*
 * Tests BatchImportActivity's picture chooser against a media-store provider registered under
 * MediaStore.AUTHORITY. open() starts and shows the page, then releases the shared latch so the
 * provider's query answers. It then waits for all three pictures in the grid. Tests choose
 * pictures by clicking grid cells, remove them through the bottom list of chosen ones, switch
 * folders through onItemClick, and read the tip text and the result the commit button sets.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatchImportActivityTest {

    /**
     * The device's media store: three pictures, two in Camera and one in Download, newest first. It answers once the
     * page is laid out, as a device's would: the page sizes its folder list by its bottom bar when they arrive.
     */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // Holds the query until open() counts the latch down, for at most 5 seconds; after
                // that it answers anyway.
                shown.await(5, TimeUnit.SECONDS)
                // The fourth value falls by one per row, 3000, 2999, 2998, so red is newest, then
                // blue, then green. Each row has four values, so the page's projection must have
                // four columns or addRow throws IllegalArgumentException.
                listOf("cover-red.png" to "Camera", "cover-blue.png" to "Download", "cover-green.png" to "Camera").forEachIndexed { i, (name, bucket) ->
                    addRow(arrayOf<Any>(AppRobolectric.photo(name).path, bucket, 100L, 3000L - i))
                }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    companion object {
        /**
         * A CountDownLatch opens only once, so setUp replaces it. A latch left open by an earlier
         * test would let the query answer before the page is laid out.
         */
        var shown = CountDownLatch(1)
    }

    @Before
    fun setUp() {
        shown = CountDownLatch(1)
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // the gallery permission's group name is hidden (""), and so is the permission asked for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("")
    }

    private fun open(): Pair<BatchImportActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(BatchImportActivity::class.java).setup().visible().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_list)
        shown.countDown()
        // Three cells means the query was answered and pictures from both folders are listed.
        assertTrue(AppRobolectric.idleUntil { grid.childCount == 3 })
        return activity to grid
    }

    @Test
    fun importsThePicturesChosenFromTheGalleryInTheirOrder() {
        val (activity, grid) = open()
        // Worked through: cell 2 is green and cell 0 is red; switching to Download and choosing
        // its one cell adds blue. The result then lists green, red, blue, the order of the clicks
        // rather than of the store.
        grid.getChildAt(2).findViewById<android.view.View>(R.id.iv_album_cover).performClick()
        grid.getChildAt(0).findViewById<android.view.View>(R.id.iv_album_cover).performClick()
        // another folder: Download holds one picture
        activity.onItemClick(null, null, 2, 0)
        assertTrue(AppRobolectric.idleUntil { grid.childCount == 1 })
        assertEquals("Download", activity.findViewById<TextView>(R.id.tv_filepath).text.toString())
        grid.getChildAt(0).findViewById<android.view.View>(R.id.iv_album_cover).performClick()
        assertEquals("3 of 4 pictures chosen", activity.findViewById<TextView>(R.id.tv_tips).text.toString())

        activity.findViewById<TextView>(R.id.tv_commit).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("cover-green.png", "cover-red.png", "cover-blue.png"),
            shadowOf(activity).resultIntent.getStringArrayListExtra("")!!.map { it.substringAfterLast('/') })
    }

    @Test
    fun importsNothingUntilAPictureIsChosenAndARemovedOneIsNotImported() {
        val (activity, grid) = open()
        // Commit with nothing chosen leaves the page open. After one pick is removed through the
        // bottom list, the tip is back to 0 and commit again does nothing.
        activity.findViewById<TextView>(R.id.tv_commit).performClick()
        assertFalse(activity.isFinishing)

        grid.getChildAt(0).findViewById<android.view.View>(R.id.iv_album_cover).performClick()
        val chosen = activity.findViewById<RecyclerView>(R.id.rv_bottom_list)
        assertTrue(AppRobolectric.idleUntil { chosen.childCount == 1 })
        chosen.getChildAt(0).findViewById<android.view.View>(R.id.iv_delete).performClick()
        assertEquals("0 of 4 pictures chosen", activity.findViewById<TextView>(R.id.tv_tips).text.toString())
        activity.findViewById<TextView>(R.id.tv_commit).performClick()
        assertFalse(activity.isFinishing)
    }
}
