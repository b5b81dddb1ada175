/*
 * Sets up the home screen's first tab. It shows one of three layouts, picked by an exact match on
 * the phone number stored in PrefsManager, and wires taps to login, loan confirmation, an
 * authentication web page or a customer-service dialog. initData applies the layout, loads five
 * scrolling texts from the presenter, and starts a timer that advances them every 3 seconds.
 * onResume applies the layout again after a delay. The saved "token" decides logged-in behavior,
 * and the single scrollTimer is cancelled whenever it is replaced or the view is destroyed.
 */
package com.solrono.ck.fragment.green.view

import android.graphics.Color
import android.text.TextUtils

import com.luck.picture.lib.thread.PictureThreadUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solrono.ck.R
import com.solrono.ck.activity.loan.view.LoanConfirmActivity
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.databinding.GreenFirstBinding
import com.solrono.ck.base.BaseFragment
import com.solrono.ck.fragment.green.presenter.GreenFirstPresenter
import com.solrono.ck.fragment.green.presenter.animateNumber
import com.solrono.ck.mode.ListTabSwitchEvent
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.LoginHelper
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.RxBus

import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class GreenFirstFragment(type: Int = 0) : BaseFragment<Any?, GreenFirstPresenter, GreenFirstBinding>() {

    /**
     * Every branch sets the visibility of all five toggled layouts, so a repeated call from
     * onResume fully replaces the previous state. The auth and login listeners are bound only in
     * the last branch, and setOnClickListener keeps one listener per view.
     */
    private fun applyShowStatus() {
        val phone = PrefsManager.getInstance().phone
        if (phone == "13900000001") {
            // Each value given to the lambda is formatted with the default locale's grouping, so
            // 8322.12 shows as 8,322.12 in an English locale.
            viewBinder?.listAmountText?.animateNumber(8322.12) { NumberFormat.getNumberInstance().format(it) }
            viewBinder?.scrollText?.setTextColor(Color.WHITE)
            viewBinder?.headerImage?.setImageResource(R.mipmap.indexjbimgsy)
            viewBinder?.normalLayout?.visibility = android.view.View.GONE
            viewBinder?.listTabLayout?.visibility = android.view.View.VISIBLE
            viewBinder?.listTabHint?.visibility = android.view.View.VISIBLE
            viewBinder?.loanConfirmLayout?.visibility = android.view.View.GONE
            viewBinder?.loanInfoLayout?.visibility = android.view.View.GONE
            viewBinder?.boxLayout?.background = activity?.getDrawable(R.mipmap.boxbgimgpro)
            // A tap posts a ListTabSwitchEvent on RxBus instead of navigating here, and it is also
            // reported to the tracking helper.
            viewBinder?.listTabLayout?.setOnClickListener {
                RxBus.send(ListTabSwitchEvent())
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (phone == "13900000002") {
            viewBinder?.loanAmountText?.animateNumber(9000) { NumberFormat.getNumberInstance().format(it) }
            viewBinder?.scrollText?.setTextColor(Color.WHITE)
            viewBinder?.headerImage?.setImageResource(R.mipmap.indexjbimgsy)
            viewBinder?.normalLayout?.visibility = android.view.View.GONE
            viewBinder?.listTabLayout?.visibility = android.view.View.GONE
            viewBinder?.listTabHint?.visibility = android.view.View.GONE
            viewBinder?.loanConfirmLayout?.visibility = android.view.View.VISIBLE
            viewBinder?.loanInfoLayout?.visibility = android.view.View.VISIBLE
            viewBinder?.boxLayout?.background = activity?.getDrawable(R.mipmap.boxbgimgpro)
            viewBinder?.loanConfirmLayout?.setOnClickListener {
                onLoanClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            viewBinder?.normalAmountText?.animateNumber(145000) { NumberFormat.getNumberInstance().format(it) }
            viewBinder?.scrollText?.setTextColor(Color.parseColor("#111A34"))
            viewBinder?.headerImage?.setImageResource(R.mipmap.indexjbimg)
            viewBinder?.boxLayout?.background = activity?.getDrawable(R.mipmap.boxbgimg)
            viewBinder?.normalLayout?.visibility = android.view.View.VISIBLE
            viewBinder?.listTabLayout?.visibility = android.view.View.GONE
            viewBinder?.listTabHint?.visibility = android.view.View.GONE
            viewBinder?.loanConfirmLayout?.visibility = android.view.View.GONE
            viewBinder?.loanInfoLayout?.visibility = android.view.View.GONE

            // The token is read once here, and the auth listener keeps this snapshot. A login made
            // later is only seen after applyShowStatus runs again, such as the delayed run from
            // onResume.
            val token = PrefsManager.getInstance().getString("token", null)
            viewBinder?.authImage?.setOnClickListener {
                onAuthClick(token)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            viewBinder?.loginImage?.setOnClickListener {
                onLoginClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // These two entries only report the tap and do not navigate.
        viewBinder?.entryLayoutOne?.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        viewBinder?.entryLayoutTwo?.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        viewBinder?.kefuButton?.setOnClickListener {
            onKefuClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        viewBinder?.kefuIcon?.setOnClickListener {
            onKefuIconClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        if ("huawei" == "xiaomi") {
            viewBinder?.rateNotice?.setText("金融服务年化率（单利）10.95%起，以实际审核结构为准")
        } else {
            viewBinder?.rateNotice?.setText("金融服务年化率（单利）35.9%以下，以实际审核结构为准")
        }

        // TextUtils.isEmpty treats null and "" alike, so either value shows the login image and
        // hides the logged-in one, whatever branch ran above.
        if (!TextUtils.isEmpty(PrefsManager.getInstance().getString("token", null))) {
            viewBinder?.loginImage?.visibility = android.view.View.GONE
            viewBinder?.loggedInImage?.visibility = android.view.View.VISIBLE
        } else {
            viewBinder?.loginImage?.visibility = android.view.View.VISIBLE
            viewBinder?.loggedInImage?.visibility = android.view.View.GONE
        }
    }

    /**
     * Both customer-service entry points share the same login check through openCustomerService.
     */
    private fun onKefuClick() {
        openCustomerService()
    }

    private fun onKefuIconClick() {
        openCustomerService()
    }

    private fun onLoanClick() {
        activity?.let { LoanConfirmActivity.start(it) }
    }

    /**
     * A null or empty token starts login with an empty callback. Otherwise the page at the stored
     * h5Url plus "/authentication" opens in WebActivity.
     */
    private fun onAuthClick(token: String?) {
        if (TextUtils.isEmpty(token)) {
            activity?.let { LoginHelper.login(it) {} }
        } else {
            activity?.let {
                WebActivity.start(
                    it,
                    PrefsManager.getInstance().h5Url + "/authentication"
                )
            }
        }
    }

    private fun onLoginClick() {
        activity?.let { LoginHelper.login(it) {} }
    }

    /**
     * Unlike onAuthClick, this reads the token at tap time, so a fresh login is seen at once.
     */
    private fun openCustomerService() {
        if (TextUtils.isEmpty(PrefsManager.getInstance().getString("token", null))) {
            activity?.let { LoginHelper.login(it) {} }
        } else {
            activity?.let { DialogUtils.showOnlineKefuDialog(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // View.postDelayed runs the refresh on the main thread 1000 ms after each resume, and
        // nothing is scheduled if loginImage is null. Because initData also calls applyShowStatus,
        // the first display is applied twice.
        viewBinder?.loginImage?.postDelayed({ applyShowStatus() }, 1000)
    }




    override fun initView() {

    }

    /**
     * The order matters: the layout is applied first, then up to five texts are set, then the
     * timer starts, so each tick advances a list that is already set. If the presenter returns
     * null, setTextList is skipped but the timer still runs.
     */
    override fun initData() {
        applyShowStatus()
        
        // Setup scrolling text
        presenter?.getScrollTexts(5)?.let { texts ->
            viewBinder?.scrollText?.setTextList(texts)
        }
        
        // Start auto scrolling text
        startTextScroll()
    }

    /**
     * The presenter receives the fragment and the base class's disposables, which it can use to
     * hold its subscriptions.
     */
    protected override fun createPresenter(): GreenFirstPresenter {
        return GreenFirstPresenter(this, disposables)
    }

    protected override fun createViewBinder(): GreenFirstBinding {
        return GreenFirstBinding.inflate(layoutInflater)
    }


    
    /**
     * Only one timer is held at a time. It is cancelled before being replaced and when the view is
     * destroyed.
     */
    private var scrollTimer: Timer? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops further ticks, and the ?. chain inside the task tolerates a tick that
        // is already running.
        scrollTimer?.cancel()
    }

    /**
     * The first tick fires at once, then every 3000 ms, until the view is destroyed.
     */
    private fun startTextScroll() {
        // Auto scroll text every 3 seconds
        scrollTimer?.cancel()
        // java.util.Timer runs its tasks on its own background thread, so each tick hops to the UI
        // thread before touching the view.
        scrollTimer = Timer()
        scrollTimer?.schedule(object : TimerTask() {
            override fun run() {
                PictureThreadUtils.runOnUiThread {
                    viewBinder?.scrollText?.showNext()
                }
            }
        }, 0, 3000)
    }
}
