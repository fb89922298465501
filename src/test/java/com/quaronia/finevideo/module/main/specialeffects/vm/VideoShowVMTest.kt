/*
 * Robolectric test of VideoShowVM.locateClassify. A jump request made while response holds no
 * classify list is kept as pendingRequest, and the selected index stays at -1. Once response is
 * set, the same request selects the tab whose classify id matches and clears pendingRequest. The
 * main looper is idled after each call, so work posted to the main thread runs before the checks.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import android.os.Looper
import com.quaronia.finevideo.http.bean.HomeListInfo
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SpecialEffectState

@RunWith(RobolectricTestRunner::class)
class VideoShowVMTest {

    @Test
    fun jumpToAClassifyWaitsForTheListThenSelectsItsTab() {
        val vm = VideoShowVM()
        val jump = SpecialEffectState(2, 1, "c2")

        vm.locateClassify(jump)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(jump, vm.pendingRequest)
        assertEquals(-1, vm.selectedIndexLiveData.value)

        vm.response = SpecialEffectsResponse(
            emptyList(),
            arrayListOf(HomeListInfo.ClassifyListBean("c1", "a", 0, null), HomeListInfo.ClassifyListBean("c2", "b", 0, null))
        )
        vm.locateClassify(jump)
        shadowOf(Looper.getMainLooper()).idle()
        // c2 is the second entry of [c1, c2], so the selected index is 1.
        assertEquals(1, vm.selectedIndexLiveData.value)
        assertNull(vm.pendingRequest)
    }
}
