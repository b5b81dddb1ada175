/*
 * Checks the permission explanation list and the debug environment page against PrefsManager and
 * CkEnvironment. Lists are measured very tall so that every row exists as a child view. Started
 * activities are read back from the shadow's queue, one intent per click.
 */
package com.solrono.ck.activity

import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrono.ck.activity.permission.view.PermissionActivity
import com.solrono.ck.activity.test.view.TestActivity
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.util.CkEnvironment
import com.solrono.ck.util.PrefsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The permission explanations and the debug environment page. */
@RunWith(RobolectricTestRunner::class)
class DebugAndPermissionPagesTest {
    /**
     * A getter, so every use fetches the current PrefsManager instance.
     */
    private val prefs get() = PrefsManager.getInstance()

    /** Lays the list out tall enough for every row. */
    private fun rows(list: RecyclerView): List<View> {
        // An exact 20000-pixel height means the RecyclerView lays out every adapter row as a
        // child, so childCount equals the row count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun permissionPageListsSixRowsAndOpensTheAppOrNotificationSettings() {
        val a = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val rows = rows(a.binding.recyclerView)
        assertEquals(6, rows.size)
        assertEquals("地理位置权限", rows[0].findViewById<TextView>(com.solrono.ck.R.id.name)!!.text.toString())
        rows.forEach { assertNotNull(it.findViewById<android.widget.ImageView>(com.solrono.ck.R.id.icon)!!.drawable) }

        // Row 1 opens this package's app-details settings and row 5 opens its notification
        // settings. Each click queues one started intent.
        rows[1].performClick()
        val app = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.action)
        assertEquals(Uri.fromParts("package", a.packageName, null), app.data)
        rows[5].performClick()
        val notify = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.action)
        assertEquals(a.packageName, notify.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun debugPageShowsAndKeepsTheEnvironmentAndOpensTheTypedOrPickedRoute() {
        // Starting from the offline setting makes the page open on the V2 test label. domain is
        // read before the page can change anything.
        prefs.setEnvironmentOnline(false)
        val domain = prefs.domainName
        val a = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val b = a.binding
        // The label names the environment only when the domain starts with https. Any other
        // domain, for example an http one, always gives 当前环境是：本地环境.
        fun label(env: String) = "当前环境是：" + if (domain.startsWith("https")) env else "本地环境"
        assertEquals(label("测试V2环境"), b.label.text.toString())
        assertEquals(domain, b.input.text.toString())

        // thirdButton switches to online. A freshly built TestActivity shows the same label, so
        // the choice outlives the page.
        b.thirdButton.performClick()
        assertFalse(CkEnvironment.getInstance().isQa)
        assertEquals(label("线上"), b.label.text.toString())
        val again = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        assertEquals(label("线上"), again.binding.label.text.toString())
        // fourthButton returns to QA and stores environment_online as false. firstButton then sets
        // isTypeFlag for V1, and cancelButton clears it again.
        again.binding.fourthButton.performClick()
        assertTrue(CkEnvironment.getInstance().isQa)
        assertFalse(prefs.getBoolean("environment_online", true))
        assertEquals(label("测试V2环境"), again.binding.label.text.toString())
        again.binding.firstButton.performClick()
        assertTrue(prefs.isTypeFlag)
        assertEquals(label("测试V1环境"), again.binding.label.text.toString())
        again.binding.cancelButton.performClick()
        assertFalse(prefs.isTypeFlag)
        assertEquals(label("测试V2环境"), again.binding.label.text.toString())

        // confirmButton opens a dialog listing routes. Picking the /pscAbout row closes it and
        // writes domain plus that route into secondInput, which secondButton then opens.
        b.confirmButton.performClick()
        val dialog = shownDialogs().single()
        rows(dialog.findViewById<RecyclerView>(com.solrono.ck.R.id.recycler_view)!!).first { "/pscAbout" in texts(it) }.performClick()
        assertTrue(shownDialogs().isEmpty())
        assertEquals("$domain/pscAbout", b.secondInput.text.toString())
        b.secondButton.performClick()
        assertEquals("$domain/pscAbout", shadowOf(a).nextStartedActivity.getStringExtra("url"))

        // A typed address is trimmed before it goes as the url extra to WebActivity.
        b.secondInput.setText("  https://example.org/page ")
        b.secondButton.performClick()
        val typed = shadowOf(a).nextStartedActivity
        assertEquals(WebActivity::class.java.name, typed.component!!.className)
        assertEquals("https://example.org/page", typed.getStringExtra("url"))
    }
}
