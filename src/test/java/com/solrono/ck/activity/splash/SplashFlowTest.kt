/*
 * Checks the launch screen. If the agreement flag is false, it goes straight to MainActivity;
 * otherwise it shows the privacy dialog, and the agree, decline and exit buttons decide whether
 * the app goes on. Button clicks made before agreement are stored through prefs.saveable sensors
 * storage and sent as tracked events once MainActivity runs, after which the stored list is empty.
 * setUp removes both the flag and that stored list, so each test starts as a first launch.
 */
package com.solrono.ck.activity.splash

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.solrono.ck.R
import com.solrono.ck.activity.CkApp
import com.solrono.ck.activity.TrackedEvents
import com.solrono.ck.activity.clickText
import com.solrono.ck.activity.idleUntil
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.activity.shownDialogs
import com.solrono.ck.activity.splash.view.SplashActivity
import com.solrono.ck.activity.texts
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.useBackend
import com.solrono.ck.util.LogDirManager
import com.solrono.ck.util.PrefsManager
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

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    private val prefs get() = PrefsManager.getInstance()

    @Before
    fun setUp() {
        useBackend()
        prefs.remove("show_user_agreement")
        prefs.removeSensors()
    }

    /**
     * Uses the package's launch intent, so the splash screen starts the way the launcher starts
     * it.
     */
    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    }

    /**
     * Null when the splash started nothing, as after 退出应用.
     */
    private fun started(splash: SplashActivity) = shadowOf(splash).nextStartedActivity?.component?.className

    @Test
    fun agreementGiven_startsMainAtOnce() {
        // Confirms that Robolectric built CkApp as the Application.
        assertTrue(RuntimeEnvironment.getApplication() is CkApp)
        prefs.putBoolean("show_user_agreement", false)
        val splash = launch()
        assertEquals(MainActivity::class.java.name, started(splash))
        assertTrue(splash.isFinishing)
        assertTrue(shownDialogs().isEmpty())
    }

    @Test
    fun oldLogsCleanedAfterSevenDays() {
        val dir = java.io.File(RuntimeEnvironment.getApplication().filesDir, "log").apply { mkdirs() }
        // Eight days is past the seven-day limit and six days is inside it, so one file is removed
        // and the other is kept.
        val old = java.io.File(dir, "old.log").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 8 * 24 * 3600_000L) }
        val recent = java.io.File(dir, "recent.log").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 6 * 24 * 3600_000L) }
        LogDirManager.cleanOldLogs()
        assertFalse(old.exists())
        assertTrue(recent.exists())
    }

    @Test
    fun firstStart_privacyDialog_agreeOpensMain_andIsKept() {
        val splash = launch()
        val dialog = shownDialogs().single()
        assertTrue(dialog.texts().containsAll(listOf("温馨提示", "同意", "不同意")))
        // A link in the text opens its agreement page.
        val message = dialog.findViewById<TextView>(R.id.dialog_message)!!.text as Spanned
        // Calls onClick on the first span directly instead of tapping the text.
        message.getSpans(0, message.length, ClickableSpan::class.java)[0].onClick(dialog.window!!.decorView)
        assertEquals(WebActivity::class.java.name, started(splash))

        clickText(dialog.window!!.decorView, "同意")
        assertEquals(MainActivity::class.java.name, started(splash))
        assertTrue(prefs.isAgreeAgreement)
        // Before agreement, the click is stored rather than sent, and the stored list holds a
        // single entry for it.
        assertEquals(listOf("同意1"), prefs.loadSensors(ArrayList(), String::class.java))

        // Agreement is now saved, so a second launch goes straight to MainActivity.
        val next = launch()
        assertEquals(MainActivity::class.java.name, started(next))
        // Agreeing closed the first dialog.
        assertFalse(dialog.isShowing)
        assertTrue(shownDialogs().isEmpty())
    }

    /**
     * A first decline shows a second dialog; 退出应用 there finishes the splash with nothing started
     * and no agreement saved.
     */
    @Test
    fun declineTwiceCloses_thenNextStartReplaysTheButtons() {
        val splash = launch()
        clickText(shownDialogs().single().window!!.decorView, "不同意")
        val second = shownDialogs().single()
        assertTrue(second.texts().contains("退出应用"))
        clickText(second.window!!.decorView, "退出应用")
        assertTrue(splash.isFinishing)
        assertNull(started(splash))
        assertFalse(prefs.isAgreeAgreement)

        val next = launch()
        clickText(shownDialogs().single().window!!.decorView, "同意")
        // Listening starts only here, so the stored clicks are seen only when they are sent.
        val events = TrackedEvents().listen()
        try {
            // Building MainActivity from the intent the splash started is what sends the stored
            // clicks as events.
            Robolectric.buildActivity(MainActivity::class.java, shadowOf(next).nextStartedActivity).setup()
            // Three dialog closes were recorded across the two launches, one for each button
            // clicked.
            idleUntil { events.named("PopClose").size == 3 }
            // SensorsData reports from its own thread: the order may vary.
            assertEquals(listOf("不同意", "同意", "退出应用"), events.named("PopClick").map { it.getString("button_name") }.sorted())
            // The 温馨提示 dialog was shown once on each launch, and the 挽留 dialog once after the
            // decline.
            assertEquals(listOf("启动页-挽留弹窗", "启动页-温馨提示弹窗", "启动页-温馨提示弹窗"),
                events.named("PopExposure").map { it.getString("pop_name") }.sorted())
            // Once the stored clicks are sent, the stored list is empty.
            assertTrue(prefs.loadSensors(ArrayList(), String::class.java).isEmpty())
        } finally {
            events.stop()
        }
    }
}
