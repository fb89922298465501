/*
 * Robolectric tests of TemplateMakingVM.handleIntent, which reads a template JSON from the intent
 * and runs a face fusion. In the first test, a well-formed template without local faces ends in
 * errorLiveData. By then templateImageLiveData already holds the cover and makingDoneLiveData
 * stays unset. Malformed JSON gives exactly one error and leaves makingInfo null. The cloud test
 * uses AppRobolectric.backend() and waits for makingDoneLiveData. It then hands resultPath to
 * TemplatePreviewVM and compares the made image with the face that was sent.
 */
package com.quaronia.finevideo.module.making.vm

import android.content.Intent
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.preview.vm.TemplatePreviewVM
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateMakingVMTest {

    @Before
    fun setUp() {
        // Every test starts with RetrofitHelper's host property set to AppRobolectric.CLOSED_HOST.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun aFailedFusionEndsInTheErrorAndNeverInAResult() {
        val vm = TemplateMakingVM()
        val errors = mutableListOf<String>()
        vm.errorLiveData.observeForever { errors.add(it) }
        val json = """{"templateName":"t","coverImg":"cover.png","isVideo":false,"localFaceList":[],
            |"templateFaceId":"f","modelId":"m","projectId":"p"}""".trimMargin()

        vm.handleIntent(Intent().putExtra("", json))

        assertTrue(AppRobolectric.idleUntil { errors.isNotEmpty() })
        assertEquals("cover.png", vm.templateImageLiveData.value)
        assertNull(vm.makingDoneLiveData.value)
        assertEquals("", vm.resultPath)
    }

    @Test
    fun aTemplateThatCannotBeReadIsAnErrorAtOnce() {
        val vm = TemplateMakingVM()
        val errors = mutableListOf<String>()
        vm.errorLiveData.observeForever { errors.add(it) }

        vm.handleIntent(Intent().putExtra("", "not json"))

        // There is no condition to wait for, because the check is that no second error arrives
        // during the wait.
        AppRobolectric.idleUntil(200) { false }
        assertEquals(1, errors.size)
        assertNull(vm.makingInfo)
    }

    @Test
    fun aFusionThroughTheCloudMakesTheResultFromTheUsersFace() {
        val backend = AppRobolectric.backend()
        val face = AppRobolectric.photo()
        val vm = TemplateMakingVM()
        val json = """{"templateName":"t","coverImg":"cover.png","isVideo":false,"templateFaceId":"f","modelId":"m",
            |"projectId":"p","localFaceList":[{"path":"${face.path}","createTime":1}]}""".trimMargin()

        vm.handleIntent(Intent().putExtra("", json))

        assertTrue(AppRobolectric.idleUntil { vm.makingDoneLiveData.value != null })
        // The backend is stopped once the result exists, because the rest of the test only reads
        // local files.
        backend.stop()
        assertEquals(vm.resultPath, vm.makingDoneLiveData.value)
        // the preview reads the making info it is handed, with the made file in it
        val preview = TemplatePreviewVM().apply { readIntentExtras(Intent().putExtra("", vm.resultPath)) }
        val made = preview.faceMakingInfo!!.privateOutputFilePath
        assertEquals("cover.png", preview.faceMakingInfo!!.coverImg)
        // the fused image is the cloud's conversion of the face that was sent
        assertEquals(ImageIO.read(face).getRGB(0, 0) xor 0xffffff, ImageIO.read(File(made)).getRGB(0, 0))
    }
}
