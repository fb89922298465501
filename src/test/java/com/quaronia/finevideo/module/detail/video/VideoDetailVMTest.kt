/*
 * Unit-tests VideoDetailVM against the closed host. A detail request must answer with a null
 * value, and needsMaterialDownload decides which details the pager can use: a null detail is
 * refused, a detail with a material URL is accepted, and videoType 2 is accepted even without one.
 */
package com.quaronia.finevideo.module.detail.video

import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.video.vm.VideoDetailVM
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoDetailVMTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /** The pager takes a template's detail only when it can be made; a failed request gives none. */
    @Test
    fun detailIsUsableOnlyWithItsMaterialOrForSpecialTypes() {
        val vm = VideoDetailVM()
        var answered = false
        // observeForever needs no lifecycle owner, and the flag flips on any posted value,
        // including the null a failed request gives.
        vm.detailLiveData.observeForever { answered = true }
        vm.getVideoDetail("1")
        assertTrue(AppRobolectric.idleUntil { answered })
        assertNull(vm.detailLiveData.value)
        // Without a detail there is nothing to make, so a null argument gives false.
        assertFalse(vm.needsMaterialDownload(vm.detailLiveData.value))

        // Has a cover, a video and a template id but no material URL, so it is not yet usable.
        val detail = VideoDetailResponse(coverUrl = "c", videoId = "v").apply { videoTemplateId = "1" }
        assertFalse(vm.needsMaterialDownload(detail))
        detail.materialUrl = "m"
        assertTrue(vm.needsMaterialDownload(detail))
        // A bare detail of videoType 2, with no other field set, still counts as usable.
        assertTrue(vm.needsMaterialDownload(VideoDetailResponse(videoType = 2)))
    }
}
