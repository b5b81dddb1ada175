package com.solrono.ck.activity

import android.app.Dialog
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/** Runs the main looper until cond holds (10 s at most). */
fun idleUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    shadowOf(getMainLooper()).idle()
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        shadowOf(getMainLooper()).idle()
    }
}

/** The texts a user sees in view and below it. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

fun Dialog.texts() = texts(window!!.decorView)

/** Clicks the shown view whose text is exactly text. */
fun clickText(root: View, text: String) {
    fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(root)!!.performClick()
    shadowOf(getMainLooper()).idle()
}

/** The SensorsData events tracked while it is listening: name and properties. */
class TrackedEvents : SAEventListener {
    val events = CopyOnWriteArrayList<JSONObject>()

    fun named(name: String) = events.filter { it.optString("event") == name }.map { it.getJSONObject("properties") }

    fun listen() = apply { SensorsDataAPI.sharedInstance().addEventListener(this) }
    fun stop() = SensorsDataAPI.sharedInstance().removeEventListener(this)

    override fun trackEvent(json: JSONObject) {
        events += json
    }

    override fun login() {}
    override fun logout() {}
    override fun identify() {}
    override fun resetAnonymousId() {}
}
