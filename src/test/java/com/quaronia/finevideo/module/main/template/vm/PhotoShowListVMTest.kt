package com.quaronia.finevideo.module.main.template.vm

import android.os.Bundle
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The photo-show list's pages, as the backend answers them: templates in groups, and whether more follow. */
@RunWith(RobolectricTestRunner::class)
class PhotoShowListVMTest {

    private val backend = AppRobolectric.backend()

    /** The list of a photo-studio tab, whose id goes out as the request's classify. */
    private val vm = PhotoShowListVM().apply { loadArguments(Bundle().apply { putString("", "p1") }) }

    @After
    fun tearDown() = backend.stop()

    private fun page(hasNext: Boolean, vararg groups: List<String>) =
        mapOf("videos" to groups.map { ids -> mapOf("videoTemplates" to ids.map { mapOf("id" to it, "name" to it) }) }, "hasNext" to hasNext)

    /** The first page lists the templates of every group it holds; the next page adds those of every group. */
    @Test
    fun aPageListsTheTemplatesOfAllItsGroups() {
        backend.on("VideoListResponse", "pageIndex", "classify") { call ->
            if (call.int("pageIndex") == 1) page(true, listOf("a", "b"), listOf("c")) else page(false, listOf("d"), listOf("e"))
        }
        var first: List<VideoItem>? = null
        val more = mutableListOf<VideoItem>()
        var last: Boolean? = null
        vm.getTemplateLiveData().observeForever { first = it }
        vm.getMoreVideosLiveData().observeForever { more += it }
        vm.getIsLastPageLiveData().observeForever { last = it }

        vm.fetchList(true)
        assertTrue(AppRobolectric.idleUntil { last == false })
        assertEquals(listOf("a", "b", "c"), first!!.map { it.id })
        vm.onLoadMoreRequested()
        assertTrue(AppRobolectric.idleUntil { last == true })
        assertEquals(listOf("d", "e"), more.map { it.id })
        assertEquals(listOf("a", "b", "c", "d", "e"), vm.videoItems.map { it.id })
    }

    /** A page without templates still ends the loading, and tells whether it was the last. */
    @Test
    fun anEmptyPageEndsTheLoading() {
        backend.on("VideoListResponse", "pageIndex", "classify") { page(false) }
        var loaded: Boolean? = null
        var last: Boolean? = null
        vm.getLoadingLiveData().observeForever { loaded = it }
        vm.getIsLastPageLiveData().observeForever { last = it }
        vm.fetchList(true)
        assertTrue(AppRobolectric.idleUntil(3_000) { loaded == true && last == true })
    }
}
