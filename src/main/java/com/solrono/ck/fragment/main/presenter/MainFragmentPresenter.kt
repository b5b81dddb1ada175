/*
 * Backs MainFragment with the login gate, app restart, page analytics and channel attribution. It
 * keeps the fragment and a caller-supplied CompositeDisposable, and requestAttribution adds each
 * API subscription to that container. Page tracking turns a tab position into a name through
 * getPageName. On Xiaomi or Vivo devices, initOaid gets an OAID, either cached in PrefsManager or
 * fetched through the OAID library, and reports it with the user agent. loginEvent and initOaid
 * use mainFragment!!.requireActivity(), so they must run while the fragment is set and attached.
 */
package com.solrono.ck.fragment.main.presenter

import android.app.Activity
import android.content.Intent
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.fragment.main.view.MainFragment
import com.solrono.ck.http.ApiResponse
import com.solrono.ck.util.ActivityStack
import com.solrono.ck.util.BrandUtils
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.EventTracker
import com.solrono.ck.util.PrefsManager
import io.reactivex.disposables.CompositeDisposable

class MainFragmentPresenter(
    mainFragment: MainFragment,
    private var disposables: CompositeDisposable?
) : WeakPresenter<Any>() {

    private var mainFragment: MainFragment? = mainFragment

    /**
     * 统计渠道
     */
    private fun requestAttribution(channelName: String, appName: String, oaid: String, ua: String) {
        // Sends channel, app name, OAID, user agent and the stored user id as text; a null
        // disposables container leaves the subscription untracked.
        val disposable = AppApiClient().requestChannelAttribution(channelName, appName, oaid, ua,
            PrefsManager.getInstance().userId.toString())
            .subscribe({
                this.onAttributionSuccess(it)
            }, {
                this.onAttributionError(it)
            })
        disposables?.add(disposable)
    }

    private fun onAttributionSuccess(it: ApiResponse<*>?) {

    }

    private fun onAttributionError(it: Throwable?) {

    }

    fun loginEvent() {
        // Until the agreement is accepted, the splash dialog gates login: its first callback
        // stores show_user_agreement as false and then starts login, while its second does
        // nothing, so login does not start.
        if (!PrefsManager.getInstance().isAgreeAgreement) {
            val activity = this.mainFragment!!.requireActivity()
            DialogUtils.showSplashDialog(activity, {
                PrefsManager.getInstance().putBoolean("show_user_agreement", false)
                mainFragment?.startLogin()
            }, {})
            return
        }
        mainFragment?.startLogin()
    }

    fun restartApp() {
        // Order matters: the top activity is captured before finishAll, and that captured activity
        // then launches a fresh MainActivity in a new task and finishes itself. With an empty
        // stack, only the clearing and finishing happen.
        val topActivity = ActivityStack.getInstance().topActivity
        PrefsManager.getInstance().clearLoginInfo()
        ActivityStack.getInstance().finishAll()
        if (topActivity != null) {
            val intent = Intent(topActivity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            topActivity.startActivity(intent)
            topActivity.finish()
        }
    }

    fun getPageName(i: Int): String {
        // Positions 0, 1 and 2 get their own names; every other value, e.g. 3 or -1, falls into
        // the "我的" branch.
        return if (i == 0) {
            "首页"
        } else if (i == 1) {
            "风险检测"
        } else if (i != 2) {
            "我的"
        } else "账单"
    }

    fun trackPageLeave(position: Int, lastPageName: String?, duration: Long) {
        val event: EventTracker.Event = EventTracker.event("PageLeave")
        event.put("page_name", getPageName(position))
        // duration is treated as milliseconds and truncated to whole seconds, e.g. 2500 becomes 2.
        event.put("view_time", duration / 1000)
        event.put("forward_page_name", lastPageName)
        event.track()
    }

    fun trackPageView(position: Int, lastPageName: String?) {
        val event = EventTracker.event("PageView")
        event.put("page_name", getPageName(position))
        event.put("forward_page_name", lastPageName)
        event.track()
    }

    fun initOaid() {
        // Only Xiaomi and Vivo report attribution; isXiaomi is checked first, so the channel is
        // XIAO_MI whenever it is true.
        if (BrandUtils.isXiaomi() || BrandUtils.isVivo()) {
            // With no cached OAID, the library is registered and queried asynchronously. On
            // success, the OAID and the http.agent property are stored before attribution is
            // requested; errors are dropped. The return keeps the cached path from also running.
            if (PrefsManager.getInstance() == null || PrefsManager.getInstance().oaid == null) {
                com.github.gzuliyujiang.oaid.DeviceIdentifier.register(mainFragment!!.requireActivity().application)
                com.github.gzuliyujiang.oaid.DeviceID.getOAID(mainFragment!!.requireActivity(), object : com.github.gzuliyujiang.oaid.IGetter {
                    override fun onOAIDGetComplete(result: String) {
                        PrefsManager.getInstance().setOaid(result)
                        PrefsManager.getInstance().setUa(System.getProperty("http.agent"))
                        val channelName: String = if (BrandUtils.isXiaomi()) {
                            "XIAO_MI"
                        } else {
                            "VIVO"
                        }
                        requestAttribution(
                            channelName, "APP_CREDIT", result,
                            System.getProperty("http.agent")
                        )
                    }

                    override fun onOAIDGetError(error: Exception) {}
                })
                return
            }
            // Cached path: the stored OAID is reused, so every call on these brands requests
            // attribution again.
            val oaid = PrefsManager.getInstance().oaid!!
            val channelName = if (BrandUtils.isXiaomi()) {
                "XIAO_MI"
            } else {
                "VIVO"
            }
            requestAttribution(
                channelName,
                "APP_CREDIT",
                oaid,
                System.getProperty("http.agent")
            )
        }
    }
}
