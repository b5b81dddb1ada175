/*
 * Drives the login screens against BackendStandIn: one-key login from MainActivity's 风险检测 tab, SMS
 * login on PhoneLoginActivity, and the code screen OnlyGetCodeActivity. setUp points the app at
 * the backend, runs RxJava io work on the calling thread and clears login state. Each test sets
 * the device number or backend state, clicks through dialogs by their texts and idles the main
 * looper. It then asserts on preferences, toasts, started intents and, where a TrackedEvents
 * listens, SensorsData events. tearDown resets that shared state.
 */
package com.solrono.ck.activity.login

import android.content.Intent
import android.os.Looper.getMainLooper
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.solrono.ck.R
import com.solrono.ck.activity.TrackedEvents
import com.solrono.ck.activity.clickText
import com.solrono.ck.activity.code.view.OnlyGetCodeActivity
import com.solrono.ck.activity.idleUntil
import com.solrono.ck.activity.login.view.PhoneLoginActivity
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.activity.shownDialogs
import com.solrono.ck.activity.texts
import com.solrono.ck.activity.typeCode
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.ApiConfig
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.backend.BackendStandIn
import com.solrono.ck.useBackend
import com.solrono.ck.util.CallbackRegistry
import com.solrono.ck.util.LoginHelper
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.SingletonData
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFlowsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PrefsManager.getInstance()

    @Before
    fun setUp() {
        useBackend()
        // Trampoline runs io-scheduled work immediately on the subscribing thread instead of on a
        // pool.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        prefs.putBoolean("show_user_agreement", false)
        prefs.clearLoginInfo()
        // A login runs the last callback set by any earlier test's risk-tab click.
        CallbackRegistry.callback = null
    }

    @After
    fun tearDown() {
        // Restores the real schedulers for later test classes.
        RxJavaPlugins.reset()
        prefs.clearLoginInfo()
        // LoginHelper remembers one-key support across screens: forget this test's number.
        deviceNumber(null)
        LoginHelper.getPhoneInfo()
    }

    /**
     * Sets the shadow TelephonyManager's line-1 number. null means the device reports none.
     */
    private fun deviceNumber(number: String?) =
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number(number)

    /**
     * Toasts here use a custom view, so the text is read from its toast_message TextView.
     */
    private fun lastToast() =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_message)!!.text.toString()

    /**
     * single with a predicate fails when no showing dialog, or more than one, contains text.
     */
    private fun dialogWith(text: String) = shownDialogs().single { text in it.texts() }

    private fun clickIn(dialogText: String, button: String) = clickText(dialogWith(dialogText).window!!.decorView, button)

    /**
     * Drains Robolectric's started-activity queue, so each call returns only the intents started
     * since the previous drain.
     */
    private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Returns any code but the right one: 000000 becomes 111111, and everything else becomes
     * 000000.
     */
    private fun wrongCode(code: String) = if (code == "000000") "111111" else "000000"

    /** MainActivity's 风险检测 tab asks for login first (LoginHelper.login). */
    private fun clickRiskTab() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        it.get().binding.tabCategory.findViewById<View>(R.id.container)!!.performClick()
        // idleUntil { true } idles once, running what the click posted.
        idleUntil { true }
    }

    /** One-key login from the 风险检测 tab: agreement ticked, login tapped; the answer waits on the main looper. */
    private fun oneKeyLoginTapped(phone: String): ActivityController<MainActivity> {
        deviceNumber(phone)
        return clickRiskTab().also {
            clickIn("本机号码一键登录", "已阅读并同意《注册协议》和《隐私政策》")
            // The login button is clicked directly instead of through clickIn, which would idle.
            // The answer stays queued, so a caller can still destroy the screen first.
            val login = ArrayList<View>().also { dialogWith("本机号码一键登录").window!!.decorView.findViewsWithText(it, "本机号码一键登录", View.FIND_VIEWS_WITH_TEXT) }
            login.single().performClick()
        }
    }

    @Test
    fun oneKeyLogin_deletionNotice_thenLoggedInAndCallback() {
        val phone = "13911110001"
        deviceNumber(phone)
        // The backend flags this number as pending deletion, which puts the 继续登录 notice between
        // the tap and the token.
        BackendStandIn.markPendingDeletion(phone)
        val events = TrackedEvents().listen()
        try {
            clickRiskTab()
            val page = dialogWith("本机号码一键登录")
            // The page shows the device number masked, keeping the first three and last four
            // digits.
            assertTrue("139****0001" in page.texts())
            clickIn("本机号码一键登录", "本机号码一键登录")
            // Tapping login before ticking the agreement only raises this toast.
            assertEquals("请先阅读并勾选协议", lastToast())
            clickIn("本机号码一键登录", "已阅读并同意《注册协议》和《隐私政策》")
            clickIn("本机号码一键登录", "本机号码一键登录")
            // The notice replaces the one-key page, and no token exists until 继续登录 is tapped.
            idleUntil { shownDialogs().any { "继续登录" in it.texts() } }
            assertFalse(page.isShowing)
            assertNull(prefs.token)
            clickIn("继续登录", "继续登录")
            idleUntil { prefs.token != null }
            assertEquals(1, SingletonData.instance.value)
            assertEquals(phone, prefs.loginPhoneNumber)
            assertEquals(prefs.userId, SensorsDataAPI.sharedInstance().loginId)
            // Events arrive from SensorsData's own threads, so the test waits for the counts:
            // three PopClicks in tap order and a single PopClose for the one-key page carrying
            // view_time.
            idleUntil { events.named("PopClick").size == 3 && events.named("PopClose").isNotEmpty() }
            assertEquals(listOf("勾选协议", "本机号码一键登录", "继续登录"), events.named("PopClick").map { it.getString("button_name") })
            assertEquals(listOf("风险检测", "注销提醒弹窗"), events.named("PopExposure").map { it.getString("pop_name") })
            assertEquals("一键登录", events.named("PopExposure")[0].getString("page_name"))
            events.named("PopClose").single().let { assertEquals("风险检测", it.getString("pop_name")); assertTrue(it.has("view_time")) }
        } finally {
            events.stop()
        }
    }

    @Test
    fun withoutNumber_orOtherWay_phoneLoginOpens() {
        clickRiskTab()
        // With no line-1 number, no one-key page appears and PhoneLoginActivity is started
        // instead.
        assertTrue(shownDialogs().none { "本机号码一键登录" in it.texts() })
        assertTrue(startedActivities().any { it.component!!.className == PhoneLoginActivity::class.java.name })

        deviceNumber("13911110002")
        clickRiskTab()
        val page = dialogWith("本机号码一键登录")
        clickIn("本机号码一键登录", "使用其他方式登录")
        assertFalse(page.isShowing)
        // The earlier drain removed the first login intent, so exactly one is left from the
        // 使用其他方式登录 tap.
        val login = startedActivities().single { it.component!!.className == PhoneLoginActivity::class.java.name }
        assertEquals("风险检测", login.getStringExtra("forwardPageName"))
        assertNull(prefs.token)
    }

    @Test
    fun oneKeyLoginRefused_messageAndPhoneLogin() {
        val phone = "13911110003"
        AppApiClient().lockPhone(phone).subscribe()
        // lockPhone is only subscribed. This wait confirms the backend holds the number locked
        // before login is tried.
        idleUntil { BackendStandIn.isLocked(phone) }
        oneKeyLoginTapped(phone)
        idleUntil { true }
        assertEquals("一键登录失败，请使用其他手机号码登录", lastToast())
        // A refused one-key login opens PhoneLoginActivity and stores no token.
        assertEquals(PhoneLoginActivity::class.java.name, startedActivities().single().component!!.className)
        assertNull(prefs.token)
    }

    @Test
    fun oneKeyLogin_screenClosedWhileRequesting_answerDropped() {
        // Destroying MainActivity before its queued answer runs must leave no token, because the
        // answer is dropped.
        oneKeyLoginTapped("13911110004").destroy()
        idleUntil { true }
        assertNull(prefs.token)
    }

    private fun openPhoneLogin() = Robolectric.buildActivity(
        PhoneLoginActivity::class.java, Intent(app, PhoneLoginActivity::class.java).putExtra("forwardPageName", "首页")
    ).setup()

    private fun PhoneLoginActivity.sendCode(phone: String) {
        binding.phoneInput.setText(phone)
        binding.sendCodeText.performClick()
        idleUntil { true }
    }

    private fun PhoneLoginActivity.submit(code: String) {
        binding.codeInput.setText(code)
        binding.submitText.performClick()
        idleUntil { true }
    }

    @Test
    fun smsLogin_consent_countdown_wrongThenRightCode() {
        val phone = "13922220001"
        val events = TrackedEvents().listen()
        try {
            val screen = openPhoneLogin()
            val a = screen.get()
            val agreement = a.binding.agreementText
            (agreement.text as Spanned).getSpans(0, agreement.length(), ClickableSpan::class.java)[0].onClick(agreement)
            startedActivities().single().let {
                assertEquals(WebActivity::class.java.name, it.component!!.className)
                assertEquals(ApiConfig.primaryUrl + "/agreementNew", it.getStringExtra("url"))
            }

            a.sendCode(phone)
            // Sending before consent asks for consent first. The code is requested only after
            // 同意并继续, which also selects logoImage.
            assertNull(BackendStandIn.lastCode(phone))
            clickIn("服务协议及隐私保护", "同意并继续")
            assertTrue(a.binding.logoImage.isSelected)
            val code = BackendStandIn.lastCode(phone)!!
            assertEquals(View.VISIBLE, a.binding.countdownText.visibility)
            assertEquals("重新 60s", a.binding.countdownText.text.toString())
            // Ten seconds of looper time take the countdown from 60s to 50s.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10))
            assertEquals("重新 50s", a.binding.countdownText.text.toString())

            // A wrong code only shows a toast and keeps the screen open. The right code finishes
            // the screen and stores the token and phone.
            a.submit(wrongCode(code))
            assertEquals("验证码错误", lastToast())
            assertFalse(a.isFinishing)
            a.submit(code)
            idleUntil { a.isFinishing }
            assertNotNull(prefs.token)
            assertEquals(phone, prefs.loginPhoneNumber)
            // Pausing leads to a PageLeave that reports the logged-in state and the stored
            // deviceCode as channel_number.
            screen.pause()
            idleUntil { events.named("PageLeave").isNotEmpty() }
            events.named("PageLeave").single().let {
                assertTrue(it.getBoolean("is_login"))
                assertEquals(prefs.deviceCode, it.getString("channel_number"))
            }
            idleUntil { events.named("PageButtonClick").size == 2 }
            assertEquals(listOf("协议勾选", "验证并登录"), events.named("PageButtonClick").map { it.getString("button_name") })
            // The first PageView carries the forwardPageName extra set in openPhoneLogin.
            events.named("PageView").first().let {
                assertEquals("注册登录", it.getString("page_name"))
                assertEquals("首页", it.getString("forward_page_name"))
            }
        } finally {
            events.stop()
        }
    }

    @Test
    fun pendingDeletionNoticeBeforeCode_fifthFailureLocksPhone() {
        val phone = "13922220002"
        BackendStandIn.markPendingDeletion(phone)
        val a = openPhoneLogin().get()
        a.binding.phoneRow.performClick()
        a.sendCode(phone)
        // For a number pending deletion, the 注销提醒 notice comes before any code is sent.
        assertNull(BackendStandIn.lastCode(phone))
        clickIn("注销提醒", "继续登录")
        val code = BackendStandIn.lastCode(phone)!!
        // Four wrong codes leave the number unlocked. The fifth locks it, shows the send button
        // again and hides the countdown, and after that even the right code is refused.
        repeat(4) { a.submit(wrongCode(code)) }
        assertFalse(BackendStandIn.isLocked(phone))
        a.submit(wrongCode(code))
        idleUntil { BackendStandIn.isLocked(phone) }
        assertEquals(View.VISIBLE, a.binding.sendCodeText.visibility)
        assertEquals(View.GONE, a.binding.countdownText.visibility)
        a.submit(code)
        assertEquals("该手机号已被锁定", lastToast())
        assertNull(prefs.token)
    }

    @Test
    fun codeLogin_thenPersonalInfoStoresNameAndIdCard() {
        val phone = "13933330001"
        // This is the name and ID card the backend holds for the number. The personal-info step
        // must copy them into nameS and idCardS.
        BackendStandIn.identities[phone] = "张三" to "110101199001011234"
        val a = Robolectric.buildActivity(
            OnlyGetCodeActivity::class.java, Intent(app, OnlyGetCodeActivity::class.java).putExtra("forwardPageName", "首页")
        ).setup().get()
        a.binding.idInput.setText(phone)
        // The first rightIcon tap sends nothing. After headerRow is clicked, agreementTip becomes
        // INVISIBLE and the second tap requests the code.
        a.binding.rightIcon.performClick()
        idleUntil { true }
        assertNull(BackendStandIn.lastCode(phone))
        a.binding.headerRow.performClick()
        assertEquals(View.INVISIBLE, a.binding.agreementTip.visibility)
        a.binding.rightIcon.performClick()
        idleUntil { BackendStandIn.lastCode(phone) != null }
        // A second of looper time lets the screen switch to its SMS step before its texts are
        // checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("短信验证", a.binding.helperText.text.toString())
        assertEquals(View.GONE, a.binding.actionRow.visibility)
        assertTrue(a.binding.hintText.text.startsWith("剩余（5"))
        a.typeCode(BackendStandIn.lastCode(phone)!!)
        assertEquals(phone, prefs.phone)

        // Personal-info mode, as WebActivity opens it: the code goes to the stored phone at once.
        OnlyGetCodeActivity.start(a, "个人信息", true)
        val info = Robolectric.buildActivity(OnlyGetCodeActivity::class.java, startedActivities().last()).setup().get()
        idleUntil { BackendStandIn.lastCode(phone) != null }
        assertEquals("139 3333 0001", info.binding.actionText.text.toString())
        // Sixty-one seconds of looper time end the countdown, and tapping 重新发送 then requests a new
        // code.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送", info.binding.hintText.text.toString())
        info.binding.hintText.performClick()
        idleUntil { info.binding.hintText.text.startsWith("剩余") }
        info.typeCode(BackendStandIn.lastCode(phone)!!)
        assertEquals("张三", prefs.getString("nameS", null))
        assertEquals("110101199001011234", prefs.getString("idCardS", null))
    }
}
