/*
 * Drives the app's self-update against a local backend whose catalogue advertises version 2.0.0
 * with the MD5 of a fixed byte array. Each test writes a file at that version's APK path and lets
 * a page fetch the version answer. It then stops the backend and taps the popup's update button. A
 * file that matches yields an install intent and starts no service. A file that doesn't match
 * starts UpdateApkService with the path, and a forced update keeps the popup until cancel finishes
 * the page.
 */
package com.quaronia.finevideo.http.service

import android.content.Intent
import android.view.View
import backend.LocalBackend
import com.google.gson.JsonParser
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The self-update from the version check's answer: an APK already kept with the answer's MD5 is installed, another one
 * is fetched again by UpdateApkService, and a forced update keeps its dialog. The service's three extras sit under
 * hidden keys (""), so it receives the APK's path only and can't download (README).
 */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {

    /**
     * The APK's content. Its MD5 goes into the catalogue, so a kept file matches only when its
     * bytes equal these.
     */
    private val apk = "new version".toByteArray()

    @Before
    fun setUp() {
        // Requests fail at once unless a test's LocalBackend takes over the host.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /** The backend on a copy of the default catalogue whose version answer names [apk], served from its files/. */
    private fun backendWithUpdate(force: Int): LocalBackend {
        val dir = Files.createTempDirectory("update").toFile()
        File(dir, "files").mkdirs()
        File(dir, "files/app.apk").writeBytes(apk)
        // Lowercase hex of the digest, two digits per byte: for example, byte 0x0a gives "0a" and
        // 0xff gives "ff".
        val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
        val catalogue = JsonParser.parseString(File(LocalBackend.DEFAULT_CATALOGUE).readText()).asJsonObject
        // The version answer sets updateFlag, places the download under the backend's files, and
        // passes forceUpdate as given (0 or 1 here).
        catalogue.add("version", JsonParser.parseString(
            """{"updateFlag":true,"config":{"downUrl":"{host}/files/app.apk","versionName":"2.0.0","size":"1 KB",""" +
                """"forceUpdate":$force,"apkMd5":"$md5"}}"""
        ))
        File(dir, "catalogue.json").writeText(catalogue.toString())
        return LocalBackend(File(dir, "catalogue.json")).apply { start() }
    }

    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    @Test
    fun theSettingsPageInstallsAKeptApkWithTheAnswersMd5() {
        val backend = backendWithUpdate(force = 0)
        // This kept file has exactly the advertised bytes, so its MD5 matches.
        File(FileUtils.getApkPath("2.0.0")).writeBytes(apk)
        val page = Robolectric.buildActivity(SettingActivityNew::class.java).setup().get()
        assertTrue(AppRobolectric.idleUntil { page.viewModel.latestVersion != null })
        // From here no request can reach the backend, so the install can only come from the kept
        // file.
        backend.stop()

        page.binding.tvVersionCheck.performClick()
        popup().contentView.findViewById<View>(R.id.tv_btn_update).performClick()
        val install = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // A matching file needs no download, so no service is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
        // Half a second of idling lets the dismissal run; after the tap, a popup that isn't forced
        // is gone.
        AppRobolectric.idleUntil(500) { false }
        assertFalse(popup().isShowing)
    }

    @Test
    fun theVipPageFetchesAgainWhenTheKeptApkIsWrongAndAForcedUpdateStays() {
        val backend = backendWithUpdate(force = 1)
        // Different bytes at the same path, so the MD5 check fails.
        File(FileUtils.getApkPath("2.0.0")).writeBytes("old download".toByteArray())
        val page = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // The VIP page shows the update popup on its own once the version answer arrives.
        assertTrue(AppRobolectric.idleUntil { popup()?.isShowing == true })
        backend.stop()

        popup().contentView.findViewById<View>(R.id.tv_btn_update).performClick()
        val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(UpdateApkService::class.java.name, download.component!!.className)
        assertEquals(FileUtils.getApkPath("2.0.0"), download.getStringExtra(""))
        // With forceUpdate 1, the popup stays open after the update tap.
        assertTrue(popup().isShowing)

        popup().contentView.findViewById<View>(R.id.tv_btn_cancel).performClick()
        // Cancelling a forced update finishes the page.
        assertTrue(page.isFinishing)
    }
}
