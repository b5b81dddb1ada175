/*
 * Hosts the native fragments and activities under Robolectric against the backend from useBackend,
 * with the login cleared before each test, and checks what they show and where taps lead. The
 * phone saved in prefs chooses the data. With no phone there is the normal home block and an empty
 * bill list; 13900000001, 13900000002 and 19900000000 give a bill, a loan and bill rows. host adds
 * a fragment to a fresh AppCompatActivity and keeps its controller for tearDown. started reads the
 * last intent an activity launched as a pair of class name and url extra.
 */
package com.solrono.ck.fragment.green

import android.app.Activity
import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.solrono.ck.activity.clickText
import com.solrono.ck.activity.idleUntil
import com.solrono.ck.activity.loan.view.LoanConfirmActivity
import com.solrono.ck.activity.login.view.PhoneLoginActivity
import com.solrono.ck.activity.repayment.detail.view.ListDetailActivity
import com.solrono.ck.activity.repayment.result.view.RepaymentResultActivity
import com.solrono.ck.activity.shownDialogs
import com.solrono.ck.activity.texts
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.ApiConfig
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.backend.BackendStandIn
import com.solrono.ck.fragment.green.view.GreenFirstFragment
import com.solrono.ck.fragment.green.view.GreenMainFragment
import com.solrono.ck.mode.ListTabSwitchEvent
import com.solrono.ck.mode.LoginBean
import com.solrono.ck.repayment.fragment.RepaymentFragment
import com.solrono.ck.useBackend
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.RxBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.time.LocalDate

/** The native home, mine and bill pages, bill detail, repayment result and loan confirm. */
@RunWith(RobolectricTestRunner::class)
class NativePagesTest {
    private val prefs get() = PrefsManager.getInstance()
    /**
     * This is a getter, so each expected URL uses the h5Url that prefs hold at that moment.
     */
    private val h5 get() = prefs.h5Url

    @Before
    fun setUp() {
        useBackend()
        // Each test starts logged out; tests that need a user save a phone or a login themselves.
        prefs.clearLoginInfo()
    }

    /**
     * Every activity built by host is kept here so that tearDown can take each one through pause,
     * stop and destroy.
     */
    private val hosts = mutableListOf<ActivityController<AppCompatActivity>>()

    /** GreenFirstFragment's ticker timer runs on in later tests until its view is gone. */
    @After
    fun tearDown() = hosts.forEach { it.pause().stop().destroy() }

    private fun <F : Fragment> host(fragment: F): ActivityController<AppCompatActivity> =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().also {
            hosts += it
            // commitNow attaches the fragment at once, so its view binder exists when host
            // returns. The idle then runs whatever its start posted.
            it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            shadowOf(getMainLooper()).idle()
        }

    /** The screen the activity started last, and the URL it was given. */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity.let { it.component!!.className to it.getStringExtra("url") }

    /**
     * Expected due-date text: the label followed by today plus the given days in yyyy-MM-dd form.
     * For example, due(20) ends with the date twenty days from today.
     */
    private fun due(days: Long) = "还款日：" + LocalDate.now().plusDays(days)

    /**
     * Visibility flags in argument order, so true,false,false,false means the first view is shown
     * and the rest are hidden.
     */
    private fun shown(vararg views: View) = views.map { it.visibility == View.VISIBLE }

    @Test
    fun homeShowsTheNormalBlockWithCounterAndTickerAndLeadsToLoginAuthAndService() {
        val home = GreenFirstFragment()
        // Live threads named Timer-. The difference before and after hosting is the fragment's own
        // ticker timer, whose end is checked when the fragment is removed.
        fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()
        val before = timers()
        val c = host(home)
        val timer = timers() - before
        val a = c.get()
        val b = home.viewBinder!!
        assertEquals(listOf(true, false, false, false), shown(b.normalLayout, b.listTabLayout, b.loanConfirmLayout, b.loanInfoLayout))
        val first = b.scrollText.text.toString()
        // A ticker line is a masked mobile number of the form 1xx****xxxx followed by an amount
        // ending in 000.
        val ticker = Regex("用户1\\d\\d\\*{4}\\d{4}成功借款[\\d,]+000元")
        assertTrue(first, first.matches(ticker))
        // After 1.5 s of looper time the amount text reads 145,000.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals("145,000", b.normalAmountText.text.toString())
        // Waits until the ticker has moved on to another line, then checks that the new line keeps
        // the same form.
        idleUntil { b.scrollText.text.toString() != first }
        assertTrue(b.scrollText.text.matches(ticker))
        // Logged out, both the auth image and the service button lead to phone login.
        b.authImage.performClick()
        assertEquals(PhoneLoginActivity::class.java.name, started(a).first)
        b.kefuButton.performClick()
        assertEquals(PhoneLoginActivity::class.java.name, started(a).first)

        prefs.putString("token", "t")
        // A pause and resume makes the fragment read the new login state; the looper then runs 1.1
        // s for the views to update.
        c.pause().resume()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(listOf(false, true), shown(b.loginImage, b.loggedInImage))
        b.authImage.performClick()
        // Logged in, auth opens h5Url/authentication. The service icon shows a dialog whose
        // contact button opens h5Url/customer and closes the dialog.
        assertEquals(WebActivity::class.java.name to "$h5/authentication", started(a))
        b.kefuIcon.performClick()
        assertTrue(shownDialogs().single().texts().contains("在线客服"))
        clickText(shownDialogs().single().window!!.decorView, "联系客服")
        assertEquals(WebActivity::class.java.name to "$h5/customer", started(a))
        assertTrue(shownDialogs().isEmpty())

        prefs.clearLoginInfo()
        c.pause().resume()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(listOf(true, false), shown(b.loginImage, b.loggedInImage))
        // The ticker stops with the view.
        a.supportFragmentManager.beginTransaction().remove(home).commitNow()
        // join waits up to a second per thread. The set must also be non-empty, so the check
        // cannot pass with no timer found.
        timer.forEach { it.join(1000) }
        assertTrue(timer.isNotEmpty() && timer.none { it.isAlive })
    }

    @Test
    fun homeShowsTheBillOrLoanBlockForTheirPhones() {
        // 13900000001 gets the bill block with its hint shown and the amount 8,322.12.
        prefs.putString("phone", "13900000001")
        val bill = GreenFirstFragment().also { host(it) }.viewBinder!!
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(listOf(false, true, true, false), shown(bill.normalLayout, bill.listTabLayout, bill.listTabHint, bill.loanConfirmLayout))
        assertEquals("8,322.12", bill.listAmountText.text.toString())
        var switched = 0
        // Counts the ListTabSwitchEvent posts on RxBus while the tap is dispatched; exactly one
        // must arrive.
        val d = RxBus.subscribe(ListTabSwitchEvent::class.java, { switched++ })
        // A tap on 查看账单 where it shows: down and up at its place in the window.
        val at = IntArray(2).also { bill.listTabHint.getLocationInWindow(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // The touch is 5 px inside the hint's top-left corner and is dispatched from the root,
            // so the view tree routes it the way it routes a real tap. Each event is recycled
            // after use.
            MotionEvent.obtain(0, 0, it, at[0] + 5f, at[1] + 5f, 0).apply { bill.root.rootView.dispatchTouchEvent(this) }.recycle()
        }
        shadowOf(getMainLooper()).idle()
        d.dispose()
        assertEquals(1, switched)

        // 13900000002 gets the loan block with 9,000, and tapping the confirm area opens
        // LoanConfirmActivity.
        prefs.putString("phone", "13900000002")
        val loanHome = GreenFirstFragment()
        val a = host(loanHome).get()
        val loan = loanHome.viewBinder!!
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(listOf(false, false, true, true), shown(loan.normalLayout, loan.listTabLayout, loan.loanConfirmLayout, loan.loanInfoLayout))
        assertEquals("9,000", loan.loanAmountText.text.toString())
        loan.loanConfirmLayout.performClick()
        assertEquals(LoanConfirmActivity::class.java.name, started(a).first)
    }

    @Test
    fun mineGreetsTheLoggedInUserWithTheMaskedPhoneAndOpensItsPages() {
        val mine = GreenMainFragment()
        val c = host(mine)
        val a = c.get()
        val b = mine.viewBinder!!
        // Logged out, the greeting is empty, the safety row carries code=1 and the service row
        // leads to login.
        assertEquals("", b.textUserMsg.text.toString())
        b.layoutPersonSafe.performClick()
        assertEquals("$h5/pscSetting?code=1", started(a).second)
        b.layoutKefu.performClick()
        assertEquals(PhoneLoginActivity::class.java.name, started(a).first)

        val phone = "13812345678"
        var login: LoginBean? = null
        // The login is sent only inside the captcha callback, so the code exists when lastCode
        // reads it.
        AppApiClient().sendCaptcha(phone).subscribe {
            AppApiClient().loginWithCode(phone, BackendStandIn.lastCode(phone)!!, "").subscribe { login = it.data }
        }
        idleUntil { login != null }
        prefs.saveLoginInfo(login)
        c.pause().resume()
        idleUntil { b.textUserMsg.text.isNotEmpty() }
        // The greeting masks the middle four digits: 13812345678 shows as 138****5678.
        assertEquals("138****5678 你好", b.textUserMsg.text.toString())
        // Logged in, the safety row's code turns to 0, and each row opens its h5 path in
        // WebActivity.
        mapOf(b.layoutPersonSafe to "/pscSetting?code=0", b.layoutPersonalInfo to "/personInfoList",
            b.layoutOtherShareInfo to "/otherInfoShareList", b.layoutAbout to "/pscAbout").forEach { (v, path) ->
            v.performClick()
            assertEquals(WebActivity::class.java.name to h5 + path, started(a))
        }
        b.layoutKefu.performClick()
        assertTrue(shownDialogs().single().texts().contains("在线客服"))
    }

    @Test
    fun billsShowRowsOrTheEmptyStateAndOpenTheDetailAndResult() {
        // With no phone saved, the list shows only the empty-state image and text.
        val empty = RepaymentFragment().also { host(it) }.viewBinder!!
        assertEquals(listOf(true, true, false, false), shown(empty.ivDefault, empty.tvDefault, empty.llRepaymentFirst, empty.llRepaymentSecond))

        prefs.putString("phone", "19900000000")
        val bills = RepaymentFragment()
        val a = host(bills).get()
        val b = bills.viewBinder!!
        assertEquals(listOf(false, false, true, true), shown(b.ivDefault, b.tvDefault, b.llRepaymentFirst, b.llRepaymentSecond))
        // The first bill is due 20 days from today. The detail lists three installments 30 days
        // apart, at 20, 50 and 80 days.
        assertEquals(due(20), b.tvRepaymentDate.text.toString())
        b.ivOpenDetail.performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(ListDetailActivity::class.java.name, intent.component!!.className)

        // The detail is built from the exact intent the list fired, so it reads the extras that
        // the list passed.
        val detail = Robolectric.buildActivity(ListDetailActivity::class.java, intent).setup().get()
        with(detail.binding) {
            assertEquals(listOf(due(20), due(50), due(80)), listOf(firstDateText, secondDateText, thirdDateText).map { it.text.toString() })
            // The first tab starts selected; tapping the third one moves the selection to it
            // alone.
            assertEquals(listOf(true, false, false), listOf(firstTabIndicator, secondTabIndicator, thirdTabIndicator).map { it.isSelected })
            thirdTabButton.performClick()
            assertEquals(listOf(false, false, true), listOf(firstTabIndicator, secondTabIndicator, thirdTabIndicator).map { it.isSelected })
            resultButton.performClick()
        }
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(RepaymentResultActivity::class.java.name, next.component!!.className)

        val result = Robolectric.buildActivity(RepaymentResultActivity::class.java, next).setup().get()
        result.binding.customerServiceView.performClick()
        assertEquals(WebActivity::class.java.name to "$h5/customer", started(result))
        result.binding.repayView.performClick()
        assertTrue(shownDialogs().single().texts().contains("还款申请已提交"))
    }

    @Test
    fun loanConfirmPicksPlanAndUseShowsTheContractAndSubmitsIntoTheRepayDialog() {
        val a = Robolectric.buildActivity(LoanConfirmActivity::class.java).setup().get()
        val b = a.binding
        // The plan dialog lists the periods up to 3 and a last date 90 days ahead.
        b.loanPlanLayout.performClick()
        val plan = shownDialogs().single()
        assertTrue(plan.texts().containsAll(listOf("还款计划", "第1期", "第3期", LocalDate.now().plusDays(90).toString())))
        clickText(plan.window!!.decorView, "我知道了")

        // Submit is selected only with the agreement ticked and a use picked. Ticking alone leaves
        // it off, picking 装修 turns it on, and unticking turns it off again.
        b.agreeCheckView.performClick()
        assertFalse(b.submitButton.isSelected)
        b.loanUseLayout.performClick()
        clickText(shownDialogs().single().window!!.decorView, "装修")
        assertEquals("装修", b.loanUseText.text.toString())
        assertTrue(shownDialogs().isEmpty())
        assertTrue(b.submitButton.isSelected)
        b.agreeCheckView.performClick()
        assertFalse(b.submitButton.isSelected)

        val text = b.agreementTextView.text as Spanned
        // The agreement text holds exactly one clickable span, covering 《借款合同》. Its click opens
        // the contract list under ApiConfig.primaryUrl with isTestUser=true.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("《借款合同》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        link.onClick(b.agreementTextView)
        assertEquals(WebActivity::class.java.name to ApiConfig.primaryUrl + "/contractsList?&isTestUser=true", started(a))

        b.submitButton.performClick()
        assertTrue(shownDialogs().single().texts().contains("借款申请已提交"))
    }
}
