/*
 * Builds PhotoSingPreviewVM from a serialised FaceMakingInfo whose privateOutputFilePath names the
 * made video, calls exportToDcim and waits for saveResultLiveData to become non-null. A present
 * file yields true, and its text reappears at getPublicOutputPath. A file that was never written
 * yields false.
 */
package com.quaronia.finevideo.module.photosing

import android.content.Intent
import com.google.gson.Gson
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.photosing.preview.vm.PhotoSingPreviewVM
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoSingPreviewVMTest {

    /**
     * Only privateOutputFilePath varies; every other field is a fixed placeholder, and the face
     * list is empty.
     */
    private fun previewOf(madeFile: File): PhotoSingPreviewVM = PhotoSingPreviewVM().apply {
        val info = FaceMakingInfo(
            "sing", "t1", 3, 0, 0, "model", "project", "", "", "", "t1", "", emptyList(), 0 to 0, emptyList(), true,
            privateOutputFilePath = madeFile.absolutePath
        )
        readIntentExtras(Intent().putExtra("", Gson().toJson(info)))
    }

    @Test
    fun savingCopiesTheMadeVideoIntoTheAlbumOrReportsFailureWhenItIsGone() {
        // A five-character text file, so the copy can be compared by its content.
        val made = File(AppContext.getInstance().cacheDir, "sing.mp4").apply { writeText("video") }
        val vm = previewOf(made)
        assertEquals(made.absolutePath, vm.getPrivateOutputPath())

        vm.exportToDcim()
        assertTrue(AppRobolectric.idleUntil { vm.saveResultLiveData.value != null })
        assertEquals(true, vm.saveResultLiveData.value)
        assertEquals("video", File(vm.getPublicOutputPath()).readText())

        // This file is never created, so the export has nothing to copy.
        val gone = previewOf(File(AppContext.getInstance().cacheDir, "gone.mp4"))
        gone.exportToDcim()
        // Each view model has its own LiveData, so the first result cannot satisfy this wait.
        assertTrue(AppRobolectric.idleUntil { gone.saveResultLiveData.value != null })
        assertEquals(false, gone.saveResultLiveData.value)
    }
}
