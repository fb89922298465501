package com.quaronia.finevideo

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.fragment.app.FragmentManager
import backend.LocalBackend
import com.quaronia.finevideo.module.splash.vm.SplashVM
import com.quaronia.finevideo.module.user.vip.ui.VIPCouponSelectDialog
import com.quaronia.finevideo.vm.LoginVM
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import unnamed.ClickGuard
import unnamed.ShareHelper

/** Test helpers: run the main looper until [done] holds, letting background work (network, Rx) finish meanwhile. */
object AppRobolectric {

    private val screens = mutableListOf<ActivityController<*>>()

    /** An activity that [closeScreens] closes after the test, so that no late answer reaches its views during the next one. */
    fun <T : Activity> screen(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { screens += it }

    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        screens.clear()
        idleUntil(200) { false }
    }
    /** The app's backend host for tests: nothing listens there, so every request fails at once. */
    const val CLOSED_HOST = "http://127.0.0.1:9"

    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** The app's click guard keeps its last click's time across tests, whose clocks restart: forget it. */
    fun forgetLastClick() =
        ClickGuard::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, Long.MIN_VALUE / 2) }

    /** The local backend stand-in with its default catalogue, the app's host pointed at it. Stop it after the test. */
    fun backend(): LocalBackend = LocalBackend().apply { start() }

    /** A photo in the app's cache: a copy of one of the backend's placeholder images (stubs/backend/files). */
    fun photo(placeholder: String = "cover-red.png"): File =
        File(RuntimeEnvironment.getApplication().cacheDir, placeholder).also {
            File("stubs/backend/files/$placeholder").copyTo(it, overwrite = true)
        }

    /** [backend], with the app logged in as a new guest by the splash's own guest login. */
    fun backendWithGuest(): LocalBackend = backend().also {
        val splash = SplashVM()
        splash.loginForGuest()
        check(idleUntil { splash.loginState.value == true })
    }

    /** Runs [block] in a main-thread coroutine and idles until it has returned its result. */
    fun <T : Any> await(block: suspend () -> T?): T? {
        var result: T? = null
        var done = false
        MainScope().launch { result = block(); done = true }
        check(idleUntil { done })
        return result
    }

    /** The share platforms' apps that ShareHelper looks up by package (names hidden), installed on the device. */
    fun installSharePlatforms() = with(ShareHelper) {
        listOf(PACKAGE_NAME_WECHAT, PACKAGE_NAME_QQ, PACKAGE_NAME_DINGTALK, PACKAGE_NAME_FILE, PACKAGE_NAME_TEXT).distinct()
    }.forEach { name ->
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().apply { packageName = name } })
    }

    /** The view of [id] in the topmost window that holds one: a popup's over the activity's. */
    fun popupView(id: Int): View? {
        fun find(v: View): View? =
            if (v.id == id) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return WindowManagerGlobal.getInstance().windowViews.mapNotNull { find(it) }.lastOrNull()
    }

    /** The views added to [group] from now on: the ads an ad container shows. */
    fun addedViews(group: ViewGroup): List<View> = ArrayList<View>().also { added ->
        group.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                added.add(child!!)
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
    }

    /** Logs the app in with [phone] through the login page's model and the SMS code that [backend] sent. */
    fun loginByPhone(backend: LocalBackend, phone: String) {
        val vm = LoginVM()
        vm.sendVerifyCode(phone)
        check(idleUntil { backend.smsCodes[phone] != null })
        vm.login(phone, backend.smsCodes[phone]!!)
        check(idleUntil { vm.getLoginLiveData().value != null })
    }

    /** Taps a VIP page's coupon [row], ticks the coupon in the select sheet it opens and closes it; the coupon's id. */
    fun chooseCoupon(row: View, fragments: FragmentManager): String {
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val select = fragments.fragments.filterIsInstance<VIPCouponSelectDialog>().single()
        select.requireView().findViewById<View>(R.id.cl_coupon_container).performClick()
        select.requireView().findViewById<View>(R.id.iv_btn_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return select.couponInfo.couponseListDtos!![0].id
    }
}
