/*
 * Reads a made-video record into TemplatePreviewVM through readIntentExtras and follows saveResult
 * and outputPath with observeForever, so every emission is recorded without a lifecycle owner. The
 * first export copies the private file into the album and fills getPublicOutputFilePath. A share
 * after the private file is deleted still reports true with the same public path, so that export
 * reuses the earlier copy. A missing private file gives false and leaves the public path empty.
 */
package com.quaronia.finevideo.module.preview.vm

import android.content.Intent
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TemplatePreviewVMTest {

    /**
     * Only privateOutputFilePath varies; isVideo is true and publicOutputFilePath starts empty.
     */
    private fun previewOf(privatePath: String): TemplatePreviewVM {
        val json = """{"templateName":"t","templateId":"7","isVideo":true,"localFaceList":[],
            |"privateOutputFilePath":"$privatePath","publicOutputFilePath":""}""".trimMargin()
        return TemplatePreviewVM().apply { readIntentExtras(Intent().putExtra("", json)) }
    }

    @Test
    fun theMadeFileIsCopiedToTheAlbumOnceAndLaterExportsReuseIt() {
        val made = File(RuntimeEnvironment.getApplication().filesDir, "made.mp4")
        // Four distinct bytes, so the album copy can be compared byte for byte.
        made.writeBytes(byteArrayOf(1, 2, 3, 4))
        val vm = previewOf(made.absolutePath)
        val results = mutableListOf<Boolean>()
        vm.saveResult.observeForever { results.add(it) }
        val shown = mutableListOf<String>()
        vm.outputPath.observeForever { shown.add(it) }

        vm.exportToDcim()

        assertTrue(AppRobolectric.idleUntil { results.size == 1 })
        // outputPath must have emitted exactly once, with the private path.
        assertEquals(listOf(made.absolutePath), shown)
        assertEquals(listOf(true), results)
        val saved = vm.getPublicOutputFilePath()
        assertNotEquals("", saved)
        assertArrayEquals(made.readBytes(), File(saved).readBytes())

        // With the source gone, the export below could not copy it again, so true here shows the
        // saved copy was reused.
        made.delete()
        vm.exportShare()

        assertTrue(AppRobolectric.idleUntil { results.size == 2 })
        assertEquals(listOf(true, true), results)
        assertEquals(saved, vm.getPublicOutputFilePath())
        // After exportShare, exportType records SHARE.
        assertEquals(FaceMakingExportType.SHARE, vm.exportType)
    }

    @Test
    fun aMissingMadeFileIsReportedUnsaved() {
        val vm = previewOf(File(RuntimeEnvironment.getApplication().filesDir, "gone.mp4").absolutePath)
        val results = mutableListOf<Boolean>()
        vm.saveResult.observeForever { results.add(it) }

        vm.exportToDcim()

        assertTrue(AppRobolectric.idleUntil { results.isNotEmpty() })
        assertEquals(listOf(false), results)
        // A failed save leaves the public path as the empty string it started as.
        assertEquals("", vm.getPublicOutputFilePath())
    }
}
