/*
 * Launches the app the way its launcher intent would under Robolectric, and prints each screen's
 * visible texts and dialogs instead of asserting. It resolves the launcher activity from the
 * package manager, taps 同意 in the single dialog, and builds the activity that the splash started.
 * It then waits 1.5 s of wall time for the version answer and reports the tabs and the visible
 * page, including the URL of any WebView inside it.
 */
package com.solrono.ck

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.solrono.ck.activity.clickText
import com.solrono.ck.activity.idleUntil
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.activity.shownDialogs
import com.solrono.ck.activity.texts
import com.solrono.ck.util.PrefsManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app the way its launcher does and prints what each screen shows. Not part of the
 * test suite; run it with: mvn -B test -Dtest=LaunchRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class LaunchRun {
    /**
     * Prints only texts of shown views and dialogs still showing, using ScreenKit's texts and
     * shownDialogs.
     */
    private fun show(activity: Activity) {
        println("=== ${activity.javaClass.simpleName}")
        println("screen: ${texts(activity.window.decorView)}")
        shownDialogs().forEach { println("dialog ${it.javaClass.simpleName}: ${it.texts()}") }
    }

    @Test
    fun launch() {
        useBackend()
        PrefsManager.getInstance().remove("show_user_agreement") // a first start, also after other tests in this JVM
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher class is known only by name from the intent, so it is loaded and checked to
        // be an Activity before Robolectric builds it.
        val splash = Robolectric.buildActivity(Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher).setup().get()
        show(splash)
        println(">>> tap 同意")
        // single() requires that exactly one dialog is showing on this first start.
        clickText(shownDialogs().single().window!!.decorView, "同意")
        // Robolectric only records the intent the tap started. Building an activity from it is
        // left to the caller.
        val next = shadowOf(splash).nextStartedActivity
        println(">>> started ${next.component!!.className}")
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val end = System.currentTimeMillis() + 1500 // the version answer
        idleUntil { System.currentTimeMillis() > end }
        show(main)
        for (tab in listOf(main.binding.tabHome, main.binding.tabCategory, main.binding.tabCart, main.binding.tabMine)) {
            println("tab ${tab.findViewById<TextView>(R.id.title)!!.text} ${if (tab.isShown) "shown" else "hidden"}")
        }
        val page = main.supportFragmentManager.fragments.single { it.isVisible }
        println("page: ${page.javaClass.simpleName} ${page.view?.let { v -> texts(v) + listOfNotNull(findWeb(v)?.url) }}")
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null if there is none.
     */
    private fun findWeb(v: android.view.View): WebView? = v as? WebView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWeb(g.getChildAt(it)) } }
}
