/*
 * Each test hands PhotoSingMakingVM a Gson-serialised FaceMakingInfo through parseIntent and then
 * watches three results: errorLiveData for a failure, statusLiveData for the path of the
 * downloaded video, and taskId for the submitted job. setUp points RetrofitHelper at
 * AppRobolectric's closed host before any view model is built. The last test starts a local
 * backend and supplies a real photo, so the job can be submitted, polled and downloaded.
 */
package com.quaronia.finevideo.module.photosing

import android.content.Intent
import android.os.Looper
import com.google.gson.Gson
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.photosing.making.vm.PhotoSingMakingVM
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalFace

@RunWith(RobolectricTestRunner::class)
class PhotoSingMakingVMTest {

    @Before
    fun setUp() {
        // Set before each test, so it is in place before the view model makes any request.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /**
     * By default the face path names a file that does not exist; only the download test passes a
     * real photo. The positional "model" is what the first test reads back as modelId.
     */
    private fun makingInfo(face: String = "/missing/face.jpg") = FaceMakingInfo(
        "sing", "t1", 3, 0, 0, "model", "project", "", "", "", "t1", "", emptyList(), 0 to 0,
        listOf(LocalFace(face, 1L)), true
    )

    @Test
    fun aFaceDrivenJobThatCannotReachTheServiceEndsInTheErrorAndNoVideo() {
        val vm = PhotoSingMakingVM()
        vm.parseIntent(Intent().putExtra("", Gson().toJson(makingInfo())))
        assertEquals("model", vm.faceMakingInfo?.modelId)

        // Waits only for a non-empty error. Afterwards the status and taskId are still empty
        // strings, so no job id was stored and no video path was set.
        assertTrue(AppRobolectric.idleUntil { !vm.errorLiveData.value.isNullOrEmpty() })
        assertEquals("", vm.statusLiveData.value)
        assertEquals("", vm.taskId)
    }

    @Test
    fun anUnreadableMakingInfoSubmitsNothing() {
        val vm = PhotoSingMakingVM()
        // Text that does not parse leaves faceMakingInfo null. The 300 ms idle with an
        // always-false condition only gives queued work time to run before taskId is checked.
        vm.parseIntent(Intent().putExtra("", "not json"))
        assertEquals(null, vm.faceMakingInfo)
        AppRobolectric.idleUntil(300) { false }
        assertEquals("", vm.taskId)
    }

    @Test
    fun aFaceDrivenJobIsPolledUntilDoneAndItsVideoDownloaded() {
        val backend = AppRobolectric.backend()
        val face = AppRobolectric.photo()
        val vm = PhotoSingMakingVM()
        vm.parseIntent(Intent().putExtra("", Gson().toJson(makingInfo(face.path))))

        // the job answers "running" on its first poll, "done" on the next; the polls wait on the app's clock
        assertTrue(AppRobolectric.idleUntil {
            // Each poll also moves the main looper's clock on by 100 ms, so that poll requests the
            // view model delays on that clock come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            vm.statusLiveData.value!!.isNotEmpty()
        })
        backend.stop()
        assertTrue(vm.taskId.isNotEmpty())
        // The file at the path in statusLiveData must have the same byte length as the clip the
        // backend serves.
        assertEquals(File("stubs/backend/files/clip.mp4").length(), File(vm.statusLiveData.value!!).length())
    }
}
