package com.quaronia.finevideo

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import backend.LocalBackend
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.ui.activity.MainActivity
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.AccountManager
import unnamed.ChannelInfo

/**
 * The start (README): runs the app from the launcher activity that the manifest declares, with the stand-ins,
 * follows the activities it starts, prints the screen it reaches and writes screenshots under target/screenshots.
 * Not part of the test suite: run it with `mvn -B test -Dtest=AppStart`. With -Dstart.agree=true it agrees in
 * the privacy dialog; -Dstart.channel=62 has the ad SDK attribute the install to that (audit) channel. The app's
 * backend is the local stand-in (stubs/backend) with its default catalogue, or the one that -Dstart.data names;
 * -Dstart.host points the app at another host instead.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val host = System.getProperty("start.host")
        if (host != null) System.setProperty(RetrofitHelper.HOST_PROPERTY, host)
        else LocalBackend(File(System.getProperty("start.data", LocalBackend.DEFAULT_CATALOGUE))).start()
        System.getProperty("start.channel")?.let { AccountManager.channelInfo = ChannelInfo(it, true) }
        val app = RuntimeEnvironment.getApplication()
        AppRobolectric.installSharePlatforms()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().visible().get()
        if (System.getProperty("start.agree") == "true") {
            AppRobolectric.idleUntil { ShadowDialog.getLatestDialog() != null }
            (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        }
        while (true) {
            val next: Intent? = run {
                AppRobolectric.idleUntil(3_000) { shadowOf(app).peekNextStartedActivity() != null }
                shadowOf(app).nextStartedActivity
            }
            if (next == null || next.component == null) break
            // The main screen hands on to the login prompt: keep a picture of it, once its content has come.
            if (activity is MainActivity) {
                AppRobolectric.idleUntil(2_000) { false }
                save(activity.window.decorView, File(File("target/screenshots").apply { mkdirs() }, "main.png"))
            }
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().visible().get()
        }
        AppRobolectric.idleUntil(2_000) { false }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("Screen: " + activity.javaClass.name + (if (activity.isFinishing) " (finishing)" else ""))
        println("Dialog: " + (dialog?.javaClass?.name ?: "none"))
        val dir = File("target/screenshots").apply { mkdirs() }
        save(activity.window.decorView, File(dir, "start.png"))
        dialog?.window?.decorView?.let { save(it, File(dir, "start-dialog.png")) }
        println("Screenshots: " + dir.absolutePath)
    }

    private fun save(view: View, file: File) {
        val root = view.rootView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The first draw starts the images' fade-in; let it finish and draw again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        bitmap.eraseColor(0)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
