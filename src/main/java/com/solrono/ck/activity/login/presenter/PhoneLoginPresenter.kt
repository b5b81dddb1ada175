/*
 * Runs the phone-number login flow for PhoneLoginActivity. It checks whether the number has a
 * pending deregistration, requests an SMS code, runs a 60-second resend countdown and submits the
 * login. Every network call is subscribed here and added to the shared CompositeDisposable, and
 * results go back to the screen through the activity reference. codeSent and lastPhone together
 * decide whether a new code request for the same number is skipped, and failCount counts rejected
 * logins, locking the phone from the fifth one on. A successful login saves the user info, sets
 * analytics identity and super properties, may report channel attribution, and closes the screen.
 */
package com.solrono.ck.activity.login.presenter

import android.os.CountDownTimer
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.solrono.ck.activity.login.view.PhoneLoginActivity
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.http.ApiException
import com.solrono.ck.http.ApiResponse
import com.solrono.ck.mode.ListTabShowEvent
import com.solrono.ck.mode.LoginBean
import com.solrono.ck.util.BrandUtils
import com.solrono.ck.util.CallbackRegistry
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.EventTracker
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.RxBus
import com.solrono.ck.view.ToastManager
import io.reactivex.disposables.CompositeDisposable
import java.net.UnknownHostException
import org.json.JSONException
import org.json.JSONObject

/**
 * 手机号登录Presenter
 */
class PhoneLoginPresenter(
    phoneLoginActivity: PhoneLoginActivity,
    private var disposables: CompositeDisposable?
) : WeakPresenter<Any>() {
    private var activity: PhoneLoginActivity? = phoneLoginActivity
    /**
     * True while the countdown runs: set on each tick, cleared on finish or cancel.
     */
    private var codeSent: Boolean = false
    /**
     * Number that last received a code; cleared on a ResultException from the code request so the
     * next request for it is not skipped.
     */
    private var lastPhone: String = ""
    private var countDownTimer: CountDownTimer? = null
    /**
     * Counts login rejections with a non-zero errCode. Nothing here lowers it, so every rejection
     * from the fifth on calls lockPhone again.
     */
    private var failCount = 0

    /**
     * 发送验证码
     *
     * @param phone 手机号码
     */
    fun sendCode(phone: String) {
        // Example: a second tap for the same number during the countdown only shows the countdown
        // again, while a different number, or the same one after onFinish, goes to the network.
        if (codeSent && phone == lastPhone) {
            activity?.showCountdown()
            return
        }
        // The subscription joins disposables so it is disposed together with the presenter's other
        // requests.
        val disposable = AppApiClient().sendCaptcha(phone)
            .subscribe(
                { onCodeSent(phone, it) },
                { onCodeError(it) }
            )
        disposables?.add(disposable)
    }

    /**
     * 验证码请求成功（登录）
     *
     * @param phone 手机号码
     */
    private fun onCodeSent(phone: String, resultBean: ApiResponse<*>) {
        lastPhone = phone
        activity?.showCountdown()
        // A new timer is created for each successful request; codeSent becomes true only on its
        // first tick, which the timer posts shortly after start.
        startCountDown()

    }

    /**
     * 验证码请求失败（登录）
     */
    private fun onCodeError(e: Throwable) {
        Log.e("AAAAAAAAA", "getPhoneCode:  " + e)
        // Only server result errors are handled: a non-zero errCode shows the server message, and
        // any ResultException clears lastPhone. Other errors are only logged.
        if (e is ApiException.ResultException) {
            if (e.errCode != 0) {
                //请求码错误
                ToastManager.show(e.message)
            }
            lastPhone = ""
        }
    }

    /**
     * 执行登录请求
     *
     * @param phone 手机号码
     * @param code  验证码
     */
    fun loginByPhone(phone: String, code: String) {
        // The JPush registration ID is sent together with the phone and code.
        val regId: String = JPushInterface.getRegistrationID(activity)
        val disposable = AppApiClient().loginWithCode(phone, code, regId)
            .subscribe(
                { onLoginSuccess(phone, it) },
                { onLoginError(phone, it) }
            )
        disposables?.add(disposable)
    }

    /**
     * 登录成功
     */
    private fun onLoginSuccess(phone: String, resultBean: ApiResponse<LoginBean>) {

        // The list-tab event is posted when billStatus is the string "TRUE" or the phone equals
        // that one fixed number.
        if ("TRUE" == resultBean.data.billStatus || "13000000000" == phone) {
            RxBus.send(ListTabShowEvent())
        }

        // Login info is saved before the optional CallbackRegistry callback runs; a null callback
        // is skipped.
        PrefsManager.getInstance().saveLoginInfo(resultBean.data)
        val callback = CallbackRegistry.callback
        callback?.execute()
        ToastManager.show("登录成功")

        // The analytics identity is the user ID in decimal. The super properties then mark the
        // user as logged in and, only when deviceCode is present, store it in prefs and as
        // channel_number.
        SensorsDataAPI.sharedInstance().login(resultBean.data.userId.toString())
        try {
            val properties = JSONObject()
            properties.put("is_login", true)
            if (resultBean.data.deviceCode != null) {
                PrefsManager.getInstance().setDeviceCode(resultBean.data.deviceCode)
                properties.put("channel_number", resultBean.data.deviceCode)
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Attribution is reported only when userMode is "TRUE". Its OAID lookup path can complete
        // after finish is called below.
        if ("TRUE" == resultBean.data.userMode) {
            reportRegister(resultBean.data.userId)
        }

        PrefsManager.getInstance().loginPhoneNumber = phone
        activity?.finish()
    }

    /**
     * 登录失败
     */
    private fun onLoginError(phone: String, e: Throwable) {
        // Example: the fifth rejection with a non-zero errCode locks the number, cancels the
        // countdown (which clears codeSent so a code can be requested again), shows the resend
        // button and still toasts the message. Errors other than ResultException are ignored.
        if (e is ApiException.ResultException) {
            if (e.errCode != 0) {
                //请求码错误
                failCount++
                if (failCount >= 5) {
                    lockPhone(phone)
                    cancelCountDown()
                    activity?.showResendButton()
                }
                ToastManager.show(e.message)
            }

        }
    }

    private fun trackPopExposure() {
        EventTracker.event("PopExposure").apply {
            put("page_name", "注册登录")
            put("pop_name", "注销提醒弹窗")
            track()
        }
    }

    /**
     * Entry point for requesting a code. If destroyFlag is "TRUE", a tracked dialog showing
     * destroyAt appears and sendCode runs only from its callback; otherwise sendCode runs at once.
     * A host lookup failure shows a generic network toast.
     */
    fun checkCaptchaDestroy(phone: String) {
        val disposable = AppApiClient().checkCaptchaDestroy(phone)
            .subscribe(
                {
                    if ("TRUE" == it.data.destroyFlag) {
                        //展示提示弹窗
                        trackPopExposure()
                        DialogUtils.showCancelDurationDialog(
                            activity!!,
                            "注册登录",
                            it.data.destroyAt
                        ) {
                            sendCode(phone)
                        }
                    } else {
                        sendCode(phone)
                    }
                },
                {
                    if (it is ApiException.ResultException) {
                        if (it.errCode != 0) {
                            //请求码错误
                            ToastManager.show(it.message)
                        }
                    } else if (it is UnknownHostException) {
                        ToastManager.show("您的网络好像不太给力")
                    }
                }
            )
        disposables?.add(disposable)
    }

    fun trackRegisterPageView(forwardPageName: String?) {
        EventTracker.event("PageView").apply {
            put("page_name", "注册登录")
            put("forward_page_name", forwardPageName)
            track()
        }
    }

    fun trackRegisterPageLeave(forwardPageName: String?, viewTime: Long) {
        EventTracker.event("PageLeave").apply {
            put("page_name", "注册登录")
            // view_time is reported in whole seconds by integer division, e.g. 4500 ms becomes 4.
            put("view_time", viewTime / 1000)
            put("forward_page_name", forwardPageName)
            track()
        }
    }

    fun trackSmsPageView() {
        EventTracker.event("PageView").apply {
            put("page_name", "短信验证")
            put("forward_page_name", "注册登录")
            track()
        }
    }

    fun trackSmsPageLeave(viewTime: Long) {
        EventTracker.event("PageLeave").apply {
            put("page_name", "短信验证")
            put("view_time", viewTime / 1000)
            put("forward_page_name", "注册登录")
            track()
        }
    }

    private fun lockPhone(phone: String) {
        val disposable = AppApiClient().lockPhone(phone)
            .subscribe(
                {
                    onLockSuccess(it)
                },
                { onLockError(it) }
            )
        disposables?.add(disposable)
    }

    /**
     * 锁定手机号成功
     */
    private fun onLockSuccess(resultBean: ApiResponse<*>) {
    }

    /**
     * 锁定手机号失败
     */
    private fun onLockError(e: Throwable) {
        if (e is ApiException.ResultException) {
            if (e.errCode != 0) {
                //请求码错误
                ToastManager.show(e.message)
            }
        }

    }

    private fun startCountDown() {
        // 60,000 ms with 1,000 ms ticks. The label shows the whole seconds left, e.g. 42,300 ms
        // left displays 重新 42s.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val second: Long = millisUntilFinished / 1000
                activity?.updateCountdown("重新 " + second + "s")
                codeSent = true
            }

            override fun onFinish() {
                activity?.showResendText("重新发送")
                codeSent = false
            }
        }
        countDownTimer?.start()
    }

    fun cancelCountDown() {
        // Does nothing when no timer exists. Otherwise it stops the timer, clears codeSent so
        // sendCode goes to the network again, and drops the reference so a later call is a no-op.
        countDownTimer?.let {
            it.cancel()
            codeSent = false
            countDownTimer = null
        }
    }

    /**
     * 协议切换 埋点
     */
    fun trackAgreementClick() {
        EventTracker.event("PageButtonClick").apply {
            put("page_name", "注册登录")
            put("button_name", "协议勾选")
            track()
        }
    }

    /**
     * 点击登录按钮埋点
     */
    fun trackLoginClick() {
        EventTracker.event("PageButtonClick").apply {
            put("page_name", "注册登录")
            put("button_name", "验证并登录")
            track()
        }
    }

    /**
     * The same test sendCode uses to skip a request, exposed for the activity.
     */
    fun isCodeSentTo(phone: String): Boolean {
        return codeSent && phone == lastPhone
    }

    /**
     * 上传上传渠道激活
     */
    private fun reportRegister(userId: Int) {
        // Attribution runs only on the two brands BrandUtils checks. Without a cached OAID it is
        // fetched asynchronously and stored in PrefsManager, and later calls reuse the stored
        // value directly.
        if ((BrandUtils.isXiaomi() || BrandUtils.isVivo())) {
            if (PrefsManager.getInstance() == null || PrefsManager.getInstance().oaid == null) {
                com.github.gzuliyujiang.oaid.DeviceIdentifier.register(activity?.application)
                com.github.gzuliyujiang.oaid.DeviceID.getOAID(activity, object : com.github.gzuliyujiang.oaid.IGetter {
                    override fun onOAIDGetComplete(result: String) {
                        PrefsManager.getInstance().oaid = result
                        // The channel name follows the same brand check as above.
                        val channel = if (BrandUtils.isXiaomi()) "XIAO_MI" else "VIVO"
                        val userAgent: String = System.getProperty("http.agent")
                        requestChannelAttribution(
                            channel,
                            "APP_REGISTER",
                            result,
                            userAgent,
                            userId.toString()
                        )
                    }

                    // When the OAID lookup fails, no attribution request is sent and nothing is
                    // cached.
                    override fun onOAIDGetError(error: Exception) {
                    }
                })
            } else {
                val oaid: String = PrefsManager.getInstance().oaid
                val channel = if (BrandUtils.isXiaomi()) "XIAO_MI" else "VIVO"
                val userAgent: String = System.getProperty("http.agent")
                // userId is sent as its decimal string in the last argument, the same as in the
                // callback path.
                requestChannelAttribution(channel, "APP_REGISTER", oaid, userAgent, userId.toString())
            }
        }
    }

    /**
     * Sends one attribution event built from the brand channel, event type, OAID, the system
     * http.agent string and the user ID. The subscription joins the shared disposables like the
     * other requests.
     */
    private fun requestChannelAttribution(
        channel: String,
        eventType: String,
        oaid: String,
        userAgent: String,
        userId: String
    ) {
        val disposable = AppApiClient().requestChannelAttribution(
            channel,
            eventType,
            oaid,
            userAgent,
            userId
        ).subscribe(
            {
                onAttributionSuccess(it)
            },
            {
                onAttributionError(it)
            }
        )
        disposables?.add(disposable)
    }

    private fun onAttributionError(it: Throwable) {

    }

    private fun onAttributionSuccess(response: ApiResponse<*>) {

    }
}
