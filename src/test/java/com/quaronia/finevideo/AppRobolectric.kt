package com.quaronia.finevideo

import android.os.Looper
import backend.LocalBackend
import com.quaronia.finevideo.module.splash.vm.SplashVM
import com.quaronia.finevideo.vm.LoginVM
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helpers: run the main looper until [done] holds, letting background work (network, Rx) finish meanwhile. */
object AppRobolectric {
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

    /** Logs the app in with [phone] through the login page's model and the SMS code that [backend] sent. */
    fun loginByPhone(backend: LocalBackend, phone: String) {
        val vm = LoginVM()
        vm.sendVerifyCode(phone)
        check(idleUntil { backend.smsCodes[phone] != null })
        vm.login(phone, backend.smsCodes[phone]!!)
        check(idleUntil { vm.getLoginLiveData().value != null })
    }
}
