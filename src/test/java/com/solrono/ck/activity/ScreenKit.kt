/*
 * Shared Robolectric helpers for the activity tests. They run the main looper until a condition
 * holds, read and click visible texts, and list the dialogs still showing. They also clear
 * FileProvider's static root cache and capture SensorsData events once its background threads have
 * settled.
 */
package com.solrono.ck.activity

import android.app.Dialog
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.solrono.ck.activity.code.view.OnlyGetCodeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/** Runs the main looper until cond holds (10 s at most). */
fun idleUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // Idles once before the first check so already-posted work counts. Between checks it sleeps 5
    // ms so other threads can post, and check throws IllegalStateException once 10 s have passed.
    shadowOf(getMainLooper()).idle()
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        shadowOf(getMainLooper()).idle()
    }
}

/** The texts a user sees in view and below it. */
fun texts(view: View): List<String> = when {
    // A hidden view hides everything below it. Children are read depth-first in child order, and
    // empty texts are skipped.
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

/** FileProvider caches each authority's roots statically, but every test has its own cacheDir. */
fun clearFileProviderRoots() =
    FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as MutableMap<*, *>).clear() }

/** Types the SMS code into the code boxes and waits until the screen closes. */
fun OnlyGetCodeActivity.typeCode(code: String) {
    (binding.codeView.getChildAt(0) as EditText).setText(code)
    idleUntil { isFinishing }
}

/**
 * ShadowDialog keeps every dialog ever shown, so dismissed ones are filtered out.
 */
fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

fun Dialog.texts() = texts(window!!.decorView)

/** Clicks the shown view whose text is exactly text. */
fun clickText(root: View, text: String) {
    // Takes the first match depth-first, and only the exact text of a shown TextView counts. The
    // !! below throws when nothing matches. Idling afterwards runs the work the click posted.
    fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(root)!!.performClick()
    shadowOf(getMainLooper()).idle()
}

/**
 * Each test's new CkApp starts SensorsData again, and each start adds a thread taking from its one
 * task queue: events and super properties ran in parallel, out of order, and an earlier test's
 * events still came in. Keeps the first thread, then waits until every SensorsData thread waits for work.
 */
private fun settleSensorsData() {
    fun threads() = Thread.getAllStackTraces().filterKeys { it.name.startsWith("SA.Task") }
    // Keeps the queue thread with the lowest id, interrupts the rest and waits up to a second for
    // each one to end.
    threads().keys.filter { it.name == "SA.TaskQueueThread" }.sortedBy { it.id }.drop(1).forEach { it.interrupt(); it.join(1000) }
    // Idle means every SA.Task thread is WAITING with LinkedBlockingQueue.take among its top eight
    // stack frames, that is, blocked on an empty queue.
    fun idle() = threads().all { (t, stack) ->
        t.state == Thread.State.WAITING && stack.take(8).any { it.className.endsWith("LinkedBlockingQueue") && it.methodName == "take" }
    }
    val end = System.currentTimeMillis() + 10_000
    var idleLooks = 0
    // Two idle looks in a row, 10 ms apart, are required because a single look can fall between
    // two tasks. Otherwise the wait fails after 10 s.
    while (idleLooks < 2) {
        check(System.currentTimeMillis() < end) { "SensorsData busy" }
        Thread.sleep(10)
        idleLooks = if (idle()) idleLooks + 1 else 0
    }
}

/** The SensorsData events tracked while it is listening: name and properties. */
class TrackedEvents : SAEventListener {
    /**
     * A copy-on-write list, since events may be appended while a test is reading them.
     */
    val events = CopyOnWriteArrayList<JSONObject>()

    fun named(name: String) = events.filter { it.optString("event") == name }.map { it.getJSONObject("properties") }

    /**
     * Settling first lets events queued before listening, from this test or an earlier one, drain
     * before the listener is added.
     */
    fun listen() = apply {
        settleSensorsData()
        SensorsDataAPI.sharedInstance().addEventListener(this)
    }
    fun stop() = SensorsDataAPI.sharedInstance().removeEventListener(this)

    override fun trackEvent(json: JSONObject) {
        events += json
    }

    override fun login() {}
    override fun logout() {}
    override fun identify() {}
    override fun resetAnonymousId() {}
}
