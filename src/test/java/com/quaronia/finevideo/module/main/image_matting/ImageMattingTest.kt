/*
 * Tests the image-matting view models without their screens. The editor's tab list comes from a
 * cached JSON preference, with the currently selected tab placed first. With no cache and the
 * closed host, that list is empty. Both the matting tab and the editor get the same two tabs from
 * the local backend. The guide carousel places the class cover among the templates it is given.
 */
package com.quaronia.finevideo.module.main.image_matting

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.detail.image_matting.vm.ImageMattingDetailVM
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.gudie.vm.ImageMattingGuideVM
import com.quaronia.finevideo.module.main.image_matting.gudie.vm.MattingListCallback
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingVM
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PreferenceHelper
import unnamed.StringDecoder

@RunWith(RobolectricTestRunner::class)
class ImageMattingTest {

    @Before
    fun setUp() {
        // Each test starts on the closed host, and only the backend test replaces it, within its
        // own try block.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /**
     * Builds a matting tab that differs only in its id and name.
     */
    private fun tab(id: String, name: String) = ImageMattingTabItem(0, "", id, 0, name, 0, 0)

    @Test
    fun editorTabsComeFromTheCacheWithThePresetTabFirstElseFromTheServer() {
        val vm = ImageMattingDetailVM()
        var tabs: List<ImageMattingTabItem>? = null
        vm.tabListData.observeForever { tabs = it }

        vm.getLocalImageMattingTabList()
        assertTrue(AppRobolectric.idleUntil { tabs != null })
        // With no cache and a failed request, the observer receives an empty list rather than
        // null.
        assertEquals(emptyList<ImageMattingTabItem>(), tabs)

        // Two tabs are written as JSON into the preference the editor reads its cache from.
        PreferenceHelper.putString(StringDecoder.decode("", ""), Gson().toJson(listOf(tab("t1", "Portrait"), tab("t2", "Pets"))))
        // A selected preset tab is put before the cached ones.
        vm.selectedTabItem = tab("preset", "From template")
        // Resetting tabs makes the next wait depend on this second load only.
        tabs = null
        vm.getLocalImageMattingTabList()
        assertTrue(AppRobolectric.idleUntil { tabs != null })
        // The result is the preset first, then the cached tabs in the order they were stored.
        assertEquals(listOf("preset", "t1", "t2"), tabs!!.map { it.id })
    }

    @Test
    fun theMattingTabAndTheEditorAskTheServerForItsMattingTabs() {
        val backend = AppRobolectric.backend()
        try {
            val tab = ImageMattingVM()
            tab.loadTabs()
            // The backend's matting tabs are Portrait and Background, in that order.
            assertTrue(AppRobolectric.idleUntil { !tab.tabItemsLiveData.value.isNullOrEmpty() })
            assertEquals(listOf("Portrait", "Background"), tab.tabItemsLiveData.value!!.map { it.name })

            val editor = ImageMattingDetailVM()
            var tabs: List<ImageMattingTabItem>? = null
            editor.tabListData.observeForever { tabs = it }
            // The editor sets no preset here, so its list is exactly the server's two tabs.
            editor.getLocalImageMattingTabList()
            assertTrue(AppRobolectric.idleUntil { tabs != null })
            assertEquals(listOf("Portrait", "Background"), tabs!!.map { it.name })
        } finally {
            backend.stop()
        }
    }

    @Test
    fun guideCarouselPutsTheClassCoverBetweenTheTemplates() {
        // Three classes: two templates, none, then two more.
        val json = """{"code":0,"data":{"videos":[
            {"videoTemplates":[{"id":"1"},{"id":"2"}]},{"videoTemplates":[]},{"videoTemplates":[{"id":"3"},{"id":"4"}]}]}}"""
        val result: HttpResultList<VideoListResponse> =
            Gson().fromJson(json, object : TypeToken<HttpResultList<VideoListResponse>>() {}.type)
        val vm = ImageMattingGuideVM().apply { className = "class-cover.webp" }

        // The callback is fed the parsed response directly, so no request is made.
        MattingListCallback(vm).onSuccess(result)
        assertTrue(AppRobolectric.idleUntil { vm.mattingFlow.value.isNotEmpty() })
        val items = vm.mattingFlow.value
        // The first class's two templates, an item with no id, then the third class's two. The
        // empty class adds no template.
        assertEquals(listOf("1", "2", null, "3", "4"), items.map { it.id })
        // The id-less item at index 2 carries the class cover, taken from className.
        assertEquals("class-cover.webp", items[2].coverGifUrl)
    }
}
