/*
 * Runs the user login flow. If no token is stored, it either opens the one-key authorization page
 * or falls back to PhoneLoginActivity; otherwise it runs the callback at once. getPhoneInfo must
 * report support before login, or the one-key path is never taken. On the one-key path, the SDK
 * token goes to requestPhoneByToken, then to onPhoneTokenResult (which may first show an
 * account-cancellation dialog), then to requestOneLoginInternal and onLoginSuccess. onLoginSuccess
 * saves the login, registers analytics properties, runs loginCallback and may report channel
 * attribution. forwardPageName and loginStartTime are shared by the tracking helpers.
 */
package com.solrono.ck.util

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.solrono.ck.activity.login.view.PhoneLoginActivity
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.http.ApiResponse
import com.solrono.ck.mode.ListTabShowEvent
import com.solrono.ck.mode.LoginBean
import com.solrono.ck.mode.OneLoginGetPhoneBean
import com.solrono.ck.mode.Token
import com.solrono.ck.view.ToastManager

import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton holding login state. It keeps an Activity only inside listeners, and each login call
 * replaces the callback and page name.
 */
@SuppressLint("CheckResult", "StaticFieldLeak")
object LoginHelper {

    /**
     * Overwritten on every login call, so only the most recent caller's callback runs after a
     * one-key login succeeds.
     */
    private var loginCallback: (() -> Unit)? = null

    /**
     * Only the one-key path writes this, so tracking and the phone-login fallbacks use the page
     * name from the last one-key login call, or "首页".
     */
    private var forwardPageName = "首页"
    /**
     * Stays false until getPhoneInfo's callback reports code 1022. Before that, login always
     * falls back to PhoneLoginActivity.
     */
    private var oneKeyLoginSupported = false
    /**
     * Set when the auth page is created and subtracted when it is destroyed to get the view
     * duration.
     */
    private var loginStartTime: Long = 0

    /**
     * The result arrives asynchronously and each callback recomputes the flag, so a later non-1022
     * code turns one-key login off again.
     */
    fun getPhoneInfo() {
        OneKeyLoginManager.getInstance()
            .getPhoneInfo { code: Int, target: String? ->
                oneKeyLoginSupported = (code == 1022)
                Log.e(
                    "AAAAAAAAA",
                    "oneLoginGetPhoneInfo:  " + code + "=======" + target
                )
            }
    }

    /**
     * Called with no stored token, it shows a login UI. Called with a token, it only runs the
     * callback. In both cases loginCallback is overwritten first.
     */
    fun login(
        context: Activity, forwardPageName: String = "首页",
        callback: (() -> Unit)? = null
    ) {
        loginCallback = callback
        // A null PrefsManager instance counts as logged out; the || short-circuits, so token is
        // read only when the instance exists.
        if (PrefsManager.getInstance() == null || PrefsManager.getInstance().token == null) {
            // The same callback is also put into CallbackRegistry, so whatever reads that registry
            // can run it after a non-one-key login.
            CallbackRegistry.callback = (object : ActionCallback {
                override fun execute() {
                    callback?.invoke()
                }
            })
            if (oneKeyLoginSupported) {
                // The parameter shadows the property, so this. is required. The value is kept only
                // on the one-key path and is read by tracking and by the phone-login fallbacks.
                this.forwardPageName = forwardPageName
                // The "other login method" action records a click, opens phone login with this
                // call's page name, then closes the auth page.
                val uiConfig = OneKeyLoginUi.buildAuthUiConfig(
                    context.applicationContext,
                    object : OtherLoginCallback {
                        override fun onClick() {
                            trackPopClickEvent("使用其他方式登录")
                            PhoneLoginActivity.start(context, forwardPageName)
                            OneKeyLoginManager.getInstance().finishAuthActivity()
                        }

                    }
                )

                // The theme config is applied before startOneKeyAuth opens the page.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, null)
                startOneKeyAuth(context)
                // View time example: page created at 1000 ms and destroyed at 6500 ms gives
                // duration 5500, which trackPopClose reports as 5 seconds.
                OneKeyLoginManager.getInstance()
                    .setLoginActivityStatusListener(object : LoginActivityStatusListener {
                        override fun onActivityCreated(activity: Activity) {
                            loginStartTime = System.currentTimeMillis()
                            trackPopExposure()
                        }

                        override fun onActivityDestroyed(activity: Activity) {
                            val duration: Long = System.currentTimeMillis() - loginStartTime
                            trackPopClose(duration)
                        }
                    })
            } else {
                PhoneLoginActivity.start(context, forwardPageName)
            }
        } else {
            callback?.invoke()
        }
    }

    /**
     * 启动一键登录授权页
     */
    private fun startOneKeyAuth(activity: Activity) {

        // Only the second listener's result is handled, through onLoginAuthResult. The action
        // listener below is bound to the same activity.
        OneKeyLoginManager.getInstance()
            .openLoginAuth(
                true,
                OpenLoginAuthListener { code, result ->
                },
                { code, result ->
                    onLoginAuthResult(activity, code, result)
                }
            )

        OneKeyLoginManager.getInstance()
            .setActionListener { type, action, resultDesc ->
                onAuthAction(activity, type, action, resultDesc)
            }
    }

    /**
     * Token 回调
     */
    private fun onLoginAuthResult(activity: Activity, code: Int, result: String) {
        // Only code 1000 carries a token JSON onward. Any other code ends the flow here without a
        // toast or fallback.
        if (code == 1000) {
            requestPhoneByToken(result, activity)
        }
    }

    /**
     * 授权页交互事件监听
     */
    private fun onAuthAction(activity: Activity, type: Int, action: Int, resultDesc: String) {
        // The network check comes before the type/action matching, so any auth-page event while
        // offline sends the user to phone login and closes the auth page.
        if (NetworkUtils.isNetworkUnavailable(activity)) {
            ToastManager.show("一键登录失败，请使用其他手机号码登录")
            PhoneLoginActivity.start(activity, forwardPageName)
            OneKeyLoginManager.getInstance().finishAuthActivity()
        } else {
            when {
                // The pair (3,0) shows the read-and-agree toast, while (2,1) and (3,1) only record
                // click events. Other pairs do nothing.
                type == 3 && action == 0 -> {
                    ToastManager.show("请先阅读并勾选协议")
                }
                type == 2 && action == 1 -> {
                    trackPopClickEvent("勾选协议")
                }
                type == 3 && action == 1 -> {
                    trackPopClickEvent("本机号码一键登录")
                }
            }
        }
    }

    /**
     * Step2：向后端换取手机号
     */
    private fun requestPhoneByToken(tokenJson: String, activity: Activity) {

        // The token string is parsed as JSON, and only its token field is sent to the backend.
        val tokenBean = Gson().fromJson(tokenJson, Token::class.java)

        val disposable = AppApiClient()
            .getOneLoginPhone(tokenBean.token)
            .subscribe(
                {
                    onPhoneTokenResult(activity, it)
                },
                {
                    // A failed phone lookup sends the user to phone login, as the offline path does.
                    onPhoneTokenError(activity, it)
                }
            )

        (activity as? BaseActivity<*, *, *>)?.compositeDisposable?.add(disposable)
    }

    /**
     * Step3：获取手机号回调
     */
    private fun onPhoneTokenResult(
        activity: Activity,
        resp: ApiResponse<OneLoginGetPhoneBean>
    ) {

        // The registration ID is read once, so both branches below send the same value.
        val registrationId = JPushInterface.getRegistrationID(activity)

        // A "TRUE" destroy flag records a pop exposure and shows the cancellation dialog. Login
        // continues only if the dialog invokes its lambda.
        if ("TRUE" == resp.data.getDestroyFlag()) {
            val pvEvent = EventTracker.event("PopExposure")
            pvEvent.put("page_name", "一键登录")
            pvEvent.put("pop_name", "注销提醒弹窗")
            pvEvent.track()

            val destroyAt = resp.data.getDestroyAt()
            DialogUtils
                .showCancelDurationDialog(activity, "一键登录", destroyAt) {
                    requestOneLoginInternal(
                        resp.data,
                        registrationId,
                        activity
                    )
                }

        } else {
            requestOneLoginInternal(resp.data, registrationId, activity)
        }
    }

    /**
     * The throwable is discarded; the user only sees the toast and the phone-login page.
     */
    private fun onPhoneTokenError(activity: Activity, e: Throwable) {
        ToastManager.show("一键登录失败，请使用其他手机号码登录")
        PhoneLoginActivity.start(activity, forwardPageName)
    }


    /**
     * Step4：一键登录接口
     */
    private fun requestOneLoginInternal(
        data: OneLoginGetPhoneBean,
        registrationId: String,
        activity: Activity
    ) {

        val disposable = AppApiClient()
            .oneLogin(data, registrationId)
            .subscribe(
                {
                    onLoginSuccess(activity, it)
                },
                {
                    onOneLoginError(activity, it)
                }
            )

        (activity as? BaseActivity<*, *, *>)?.compositeDisposable?.add(disposable)
    }

    /**
     * This mirrors onPhoneTokenError, for a failure at the final login request.
     */
    private fun onOneLoginError(activity: Activity, e: Throwable) {
        ToastManager.show("一键登录失败，请使用其他手机号码登录")
        PhoneLoginActivity.start(activity, forwardPageName)
    }

    /**
     * 登录成功后的统一处理
     */
    private fun onLoginSuccess(activity: Activity, resp: ApiResponse<LoginBean>) {

        // A "TRUE" billStatus posts ListTabShowEvent on RxBus, which delivers it to subscribers on
        // the main thread.
        if ("TRUE" == resp.data.billStatus) {
            RxBus.send(ListTabShowEvent())
        }

        ToastManager.show("登录成功")

        // Login info is saved before loginCallback runs, so the callback already sees the stored
        // login.
        PrefsManager.getInstance().saveLoginInfo(resp.data)
        PrefsManager.getInstance().setLoginPhoneNumber(resp.data.phone)

        // Sensors SDK
        SensorsDataAPI.sharedInstance().login(resp.data.userId.toString())
        // Only put can throw JSONException here. It is caught, so loginCallback and attribution
        // still run.
        try {
            val properties = JSONObject()

            properties.put("is_login", true)
            // Without a deviceCode, the registered super properties contain only is_login.
            if (resp.data.deviceCode != null) {
                PrefsManager.getInstance().setDeviceCode(resp.data.deviceCode)
                properties.put("channel_number", resp.data.deviceCode)
            }

            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        loginCallback?.invoke()

        // 设备归因注册
        if ("TRUE" == resp.data.userMode) {
            // Attribution is reported only when userMode is "TRUE", after loginCallback has
            // already run.
            reportAppRegister(activity, resp.data.userId.toString())
        }
    }

    /**
     * 厂商归因（Xiaomi/Vivo）
     */
    private fun reportAppRegister(activity: Activity, userId: String) {
        // A cached OAID is reused directly. Otherwise one is fetched, cached and then reported.
        if (BrandUtils.isXiaomi() || BrandUtils.isVivo()) {
            if (PrefsManager.getInstance() != null &&
                PrefsManager.getInstance().oaid != null
            ) {

                val oaid = PrefsManager.getInstance().oaid
                val channel = if (BrandUtils.isXiaomi()) "XIAO_MI" else "VIVO"

                // The JVM http.agent system property is sent as the user agent.
                val userAgent: String = System.getProperty("http.agent")

                requestChannelAttribution(
                    channel,
                    "APP_REGISTER",
                    oaid,
                    userAgent,
                    userId
                )

            } else {
                // The OAID is fetched asynchronously after registering the identifier library. In
                // this branch the channel is fixed to XIAO_MI. On error nothing is reported, and
                // the next login tries again.
                DeviceIdentifier.register(activity.application)
                DeviceID.getOAID(
                    activity,
                    object : IGetter {
                        override fun onOAIDGetComplete(oaid: String) {
                            PrefsManager.getInstance().oaid = oaid
                            val channel = "XIAO_MI"
                            val userAgent = System.getProperty("http.agent")
                            requestChannelAttribution(
                                channel,
                                "APP_REGISTER",
                                oaid,
                                userAgent,
                                userId
                            )
                        }

                        override fun onOAIDGetError(e: Exception) {}
                    }
                )
            }
        }
    }

    private fun onChannelAttributionSuccess(resp: ApiResponse<*>) {
    }

    private fun onChannelAttributionError(e: Throwable) {
    }

    private fun requestChannelAttribution(
        channel: String,
        eventType: String,
        oaid: String,
        userAgent: String,
        userId: String
    ) {
        val disposable =
            AppApiClient()
                .requestChannelAttribution(
                    channel,
                    eventType,
                    oaid,
                    userAgent,
                    userId
                )
                .subscribe(
                    {
                        onChannelAttributionSuccess(it)
                    },
                    {
                        onChannelAttributionError(it)
                    }
                )
        io.reactivex.disposables.CompositeDisposable().add(disposable)
    }

    /**
     * 页面曝光埋点
     */
    private fun trackPopExposure() {
        // Exposure and close events put "一键登录" in page_name and forwardPageName in pop_name.
        // trackPopClickEvent swaps the two.
        val pvEvent = EventTracker.event("PopExposure")
        pvEvent.put("page_name", "一键登录")
        pvEvent.put("pop_name", forwardPageName)
        pvEvent.track()
    }

    /**
     * 页面关闭埋点
     */
    private fun trackPopClose(duration: Long) {
        val pvEvent = EventTracker.event("PopClose")
        pvEvent.put("page_name", "一键登录")
        pvEvent.put("pop_name", forwardPageName)
        pvEvent.put("button_name", "同意并继续")
        // Milliseconds are divided by 1000 using integer division, so 5500 ms is reported as 5.
        pvEvent.put("view_time", duration / 1000)

        pvEvent.track()
    }

    /**
     * 点击事件埋点
     */
    private fun trackPopClickEvent(buttonName: String) {
        val pvEvent = EventTracker.event("PopClick")
        pvEvent.put("page_name", forwardPageName)
        pvEvent.put("pop_name", "一键登录")
        pvEvent.put("button_name", buttonName)
        pvEvent.track()
    }
}
