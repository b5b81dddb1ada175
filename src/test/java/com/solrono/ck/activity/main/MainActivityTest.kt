/*
 * Drives MainActivity under Robolectric against the backend that useBackend sets up. It checks tab
 * switching, screen changes driven by bus events, the update download and the notification prompt.
 * Each test opens the screen through start(), then reads its state from the visible fragment, the
 * shown dialogs, the started intents or SingletonData. setUp and tearDown reset state that tests
 * share through PrefsManager, the RxJava IO scheduler hook and BackendStandIn's fields, so every
 * test begins logged out, with the agreement flag set and the prompt time at zero.
 */
package com.solrono.ck.activity.main

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.solrono.ck.R
import com.solrono.ck.activity.TrackedEvents
import com.solrono.ck.api.ApiConfig
import com.solrono.ck.activity.clearFileProviderRoots
import com.solrono.ck.activity.clickText
import com.solrono.ck.activity.idleUntil
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.activity.shownDialogs
import com.solrono.ck.activity.texts
import com.solrono.ck.backend.BackendStandIn
import com.solrono.ck.fragment.green.view.GreenFirstFragment
import com.solrono.ck.fragment.green.view.GreenMainFragment
import com.solrono.ck.mode.GoneLoadingEvent
import com.solrono.ck.mode.ListTabShowEvent
import com.solrono.ck.mode.ListTabSwitchEvent
import com.solrono.ck.mode.ShowOverlayEvent
import com.solrono.ck.repayment.fragment.RepaymentFragment
import com.solrono.ck.useBackend
import com.solrono.ck.util.CallbackHolder
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.RxBus
import com.solrono.ck.util.SingletonData
import com.solrono.ck.view.LoadingDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter rather than a stored value, so every access calls getInstance again instead of
     * keeping one instance captured when the test object is built.
     */
    private val prefs get() = PrefsManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        useBackend()
        // The API calls run at once, their answers on the next main-looper turn.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Sets the agreement flag that SplashFlowTest removes, so the screens here start past that
        // choice.
        prefs.putBoolean("show_user_agreement", false)
        prefs.clearLoginInfo()
        // Zero puts the last notification prompt as far back as possible, which lets the first
        // logged-in start in the once-per-day test show it.
        prefs.time = 0
        clearFileProviderRoots()
    }

    @After
    fun tearDown() {
        // Undoes the trampoline IO hook so later tests get the normal scheduler again.
        RxJavaPlugins.reset()
        prefs.clearLoginInfo()
        // Puts back the version and pure-status values that the update and green-mode tests
        // change, because BackendStandIn holds them where every test sees them.
        BackendStandIn.latestVersion = "1.1.7"
        BackendStandIn.pureStatus = 0
    }

    /**
     * setup() takes the activity through create, start and resume. idleUntil { true } then lets
     * queued main-looper work, such as the first API answers, run before the test looks.
     */
    private fun start(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idleUntil { true } }

    /**
     * single throws unless exactly one fragment is visible, so the test fails at once if two pages
     * or none are showing.
     */
    private fun MainActivity.page(): Fragment = supportFragmentManager.fragments.single { it.isVisible }

    /**
     * Each !! turns a missing view or a page with no URL yet into an immediate exception, rather
     * than a comparison against null.
     */
    private fun MainActivity.webUrl() = page().view!!.findViewById<android.webkit.WebView>(R.id.web_error_web_view)!!.url!!

    /**
     * With a token set, each locked tab loads its path on the primary URL and sets SingletonData
     * to its index. Then, logged out with pureStatus 1, the green layout hides the category tab
     * and shows native fragments.
     */
    @Test
    fun eachTabShowsItsPage_h5ThenNative() {
        prefs.putString("token", "t")
        // Listening starts before the screen does, so the tab clicks sent in the loop are
        // captured; stop in finally releases the listener even if an assertion fails.
        val events = TrackedEvents().listen()
        try {
            val main = start().get()
            val tabs = listOf(main.binding.tabHome, main.binding.tabCategory, main.binding.tabCart, main.binding.tabMine)
            assertEquals(ApiConfig.primaryUrl, main.webUrl())
            // Index i maps to tab i + 1: tabCategory gives /xygjIndex and value 1, tabCart gives
            // /billIndex and 2, and tabMine gives /pscIndex and 3.
            for ((i, path) in listOf("/xygjIndex", "/billIndex", "/pscIndex").withIndex()) {
                tabs[i + 1].findViewById<View>(R.id.container)!!.performClick()
                idleUntil { true }
                assertEquals(i + 1, SingletonData.instance.value)
                assertEquals(ApiConfig.primaryUrl + path, main.webUrl())
            }
            // Tracked events arrive asynchronously, so the test waits for all three clicks before
            // it reads their page names.
            idleUntil { events.named("TabClick").size == 3 }
            // Both lists are sorted because the order of arrival is not fixed.
            assertEquals(listOf("风险检测", "账单", "我的").sorted(), events.named("TabClick").map { it.getString("page_name") }.sorted())
        } finally {
            events.stop()
        }

        prefs.clearLoginInfo()
        // pureStatus 1 from the backend switches MainActivity to the green layout that the lines
        // below check.
        BackendStandIn.pureStatus = 1
        val green = start()
        val main = green.get()
        assertEquals(View.GONE, main.binding.tabCategory.visibility)
        assertTrue(main.page() is GreenFirstFragment)
        main.binding.tabCart.findViewById<View>(R.id.container)!!.performClick()
        // Fragment changes take effect on the looper, so the test waits for the new page instead
        // of asserting right after the click.
        idleUntil { main.page() is RepaymentFragment }
        main.binding.tabMine.findViewById<View>(R.id.container)!!.performClick()
        idleUntil { main.page() is GreenMainFragment }
        // Its home page's ticker timer would run on in later tests.
        green.pause().stop().destroy()
    }

    /**
     * Logged out, a tap on the risk tab leaves the home page in place and SingletonData at 0.
     */
    @Test
    fun riskTab_waitsForLogin() {
        val main = start().get()
        val home = main.page()
        main.binding.tabCategory.findViewById<View>(R.id.container)!!.performClick()
        idleUntil { true }
        assertEquals(home, main.page())
        assertEquals(0, SingletonData.instance.value)
    }

    /**
     * An RxBus event changes the screen only once it has been delivered on the looper, so every
     * send is followed by a wait on its visible result.
     */
    @Test
    fun busEvents_billTab_overlay_loading() {
        val controller = start()
        val main = controller.get()
        // Logged out, the bill tab starts hidden until ListTabShowEvent arrives.
        assertEquals(View.GONE, main.binding.tabCart.visibility)
        // A loading dialog is already showing right after start, and it stays until
        // GoneLoadingEvent.
        assertTrue(shownDialogs().any { it is LoadingDialog })
        RxBus.send(GoneLoadingEvent())
        idleUntil { shownDialogs().none { it is LoadingDialog } }
        RxBus.send(ListTabShowEvent())
        idleUntil { main.binding.tabCart.visibility == View.VISIBLE }
        // ListTabSwitchEvent selects index 2, the bill tab, whose page is /billIndex.
        RxBus.send(ListTabSwitchEvent())
        idleUntil { SingletonData.instance.value == 2 }
        assertEquals(ApiConfig.primaryUrl + "/billIndex", main.webUrl())

        val root = main.binding.root
        RxBus.send(ShowOverlayEvent(true))
        idleUntil { true }
        // The overlay is taken to be the root's last child, so it must be added on top of the
        // existing layout.
        val overlay = root.getChildAt(root.childCount - 1)
        assertEquals(View.VISIBLE, overlay.visibility)
        RxBus.send(ShowOverlayEvent(false))
        idleUntil { overlay.visibility == View.GONE }
        // the loading dialog closes with the screen
        main.showLoadingDialog("加载中")
        controller.pause().stop().destroy()
        assertTrue(shownDialogs().none { it is LoadingDialog })
    }

    /**
     * single requires exactly one dialog with the 立即更新 button, so a second update dialog fails the
     * test.
     */
    private fun updateDialog() = shownDialogs().single { "立即更新" in it.texts() }

    /**
     * With version 1.2.0 on offer, start() shows the update dialog. Because install rights are
     * granted, the download runs at once, reports progress on the seek bar, writes update.apk to
     * the cache and starts the package installer view.
     */
    @Test
    fun newerVersion_updateDialog_downloadWithProgress_thenInstall() {
        BackendStandIn.latestVersion = "1.2.0"
        // From Android 13 on installs allowed are enough: the write right is never granted there.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = start().get()
        val dialog = updateDialog()
        assertTrue(dialog.texts().contains("新版本 1.2.0"))
        val seen = ArrayList<Int>()
        // This listener replaces any the dialog had set, and it records every progress value the
        // download pushes into the seek bar.
        dialog.findViewById<SeekBar>(R.id.seek_bar)!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, fromUser: Boolean) { seen += p }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })
        clickText(dialog.window!!.decorView, "立即更新")
        // The install intent starts only after the download ends, so its appearance marks the end
        // of the download.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        // The expected sequence is 5, 10, and so on up to 85 in steps of 5, then a jump to 100, so
        // no value between 85 and 100 may be set.
        assertEquals((5..85 step 5).toList() + 100, seen)
        assertTrue(dialog.texts().contains("正在更新中"))
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed over as a content URI under the app's FileProvider authority rather
        // than as a file URI.
        assertEquals("com.solrono.ck.fileprovider", install.data!!.authority)
        // 256 KiB is the size the test expects, so a shorter file means the download stopped
        // early.
        assertEquals(256 * 1024L, File(main.cacheDir, "update.apk").length())
    }

    /**
     * Without install rights, 立即更新 first shows a dialog about 存储权限. Every resume checks the rights
     * again, and the download runs and the install view starts only once the right is granted.
     */
    @Test
    fun updateWithoutRights_asksFirst_downloadsOnReturn() {
        BackendStandIn.latestVersion = "1.2.0"
        val controller = start()
        val main = controller.get()
        clickText(updateDialog().window!!.decorView, "立即更新")
        assertTrue(shownDialogs().any { "存储权限" in it.texts() })
        // A pause followed by a resume plays the return from the settings screen; with no right
        // granted, nothing starts.
        controller.pause().resume()
        idleUntil { true }
        assertEquals(null, shadowOf(main).peekNextStartedActivity())

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        controller.pause().resume()
        idleUntil { shadowOf(main).nextStartedActivity?.action == Intent.ACTION_VIEW }
        // Closing the screen drops the waiting download.
        controller.pause().stop().destroy()
        // Calls the resume hook directly, since the destroyed controller can no longer resume.
        CallbackHolder.onResume()
        idleUntil { true }
        assertEquals(null, shadowOf(main).peekNextStartedActivity())
    }

    /**
     * The notification prompt appears only for a logged-in user whose notifications are off.
     * Showing it stamps prefs.time, and it stays away until 24 hours after that stamp.
     */
    @Test
    fun notificationPrompt_loggedInAndOff_oncePerDay() {
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val noticeShown = { shownDialogs().any { "开启通知" in it.texts() } }
        // No token on this start, so no prompt appears.
        start()
        assertFalse(noticeShown())

        prefs.putString("token", "t")
        val main = start().get()
        assertTrue(noticeShown())
        // Showing the prompt stores the current time; the check allows up to one minute of
        // difference.
        assertTrue(System.currentTimeMillis() - prefs.time < 60_000)
        clickText(shownDialogs().single { "开启通知" in it.texts() }.window!!.decorView, "去设置")
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).nextStartedActivity.action)

        // The prompt was shown moments ago, so this start stays quiet.
        start()
        assertFalse(noticeShown())
        // Moving the stamp back exactly 24 hours is enough for the prompt to return, so a full day
        // counts as passed.
        prefs.time = System.currentTimeMillis() - 24 * 3600_000L
        start()
        assertTrue(noticeShown())
    }
}
