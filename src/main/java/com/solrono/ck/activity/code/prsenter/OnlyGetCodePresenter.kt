/*
 * Drives a phone-number login screen that sends an SMS code, runs a 60-second resend countdown,
 * logs in with the code and records page and button analytics events. Each network call is an Rx
 * subscription added to the shared disposables, and its result goes to a private success or error
 * handler that updates the activity, preferences or toasts. The fields counting and lastPhone
 * together record whether a code is already pending for a number. Sending reads them, while the
 * send handlers, the timer and cancelCountdown write them. checkCaptchaDestroy can come before a
 * send and may show a dialog first, and a successful login saves the session, sets analytics
 * identity and may report attribution before the screen closes.
 */
package com.solrono.ck.activity.code.prsenter

import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.solrono.ck.activity.code.view.OnlyGetCodeActivity
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.http.ApiException
import com.solrono.ck.http.ApiResponse
import com.solrono.ck.mode.CodeBean
import com.solrono.ck.mode.ListTabShowEvent
import com.solrono.ck.mode.LoginBean
import com.solrono.ck.mode.MyInfo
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

class OnlyGetCodePresenter(codeActivity: OnlyGetCodeActivity, disposables: CompositeDisposable?) : WeakPresenter<Any>() {

    private val hintText = "请输入本人实名的手机号"
    /**
     * Becomes true on each timer tick rather than when the timer is created, and false on finish
     * or cancel.
     */
    private var counting = false
    /**
     * Set only after a send succeeds, and cleared when a send fails with a ResultException.
     */
    private var lastPhone =""
    /**
     * Null when no countdown exists, because cancelCountdown clears it after cancelling.
     */
    private var timer: CountDownTimer? = null
    /**
     * Only ever incremented, so rejected logins for different numbers add up within one presenter.
     */
    private var failCount = 0
    private var activity: OnlyGetCodeActivity? = codeActivity
    private var disposables: CompositeDisposable? = disposables

    fun trackAgreementCheck() {
        val eb = EventTracker.event("PageButtonClick")
        eb.put("page_name", "注册登录")
        eb.put("button_name", "协议勾选")
        eb.track()
    }

    fun trackVerifyLoginClick() {
        val eb = EventTracker.event("PageButtonClick")
        eb.put("page_name", "注册登录")
        eb.put("button_name", "验证并登录")
        eb.track()
    }

    fun trackResendClick() {
        val eb = EventTracker.event("PageButtonClick")
        eb.put("page_name", "注册登录")
        eb.put("button_name", "重新发送")
        eb.track()
    }

    /**
     * Skips the network when a countdown is running for the same number. For example, after a send
     * to A, asking for A again only flips the view, while asking for B sends a new code and
     * lastPhone becomes B once that send succeeds.
     */
    fun requestPhoneCode(phone: String) {
        if (counting && phone == lastPhone) {
            activity?.flipAndReset()
            return
        }
        val subscribe = AppApiClient().sendCaptcha(phone)
            .subscribe({ response ->
                onPhoneCodeSent(phone, response)
            }, { throwable -> onPhoneCodeError(throwable) })
        // Tracking the subscription lets clearing the shared container stop it; with a null
        // container it is not tracked.
        disposables?.add(subscribe)
    }

    fun loginByPhone(phone: String, code: String) {
        // The JPush registration id goes along with the login request.
        val registrationId = JPushInterface.getRegistrationID(activity)
        val subscribe = AppApiClient().loginWithCode(phone, code, registrationId)
            .subscribe({ response -> onLoginSuccess(phone, response) }, { throwable -> onLoginError(phone, throwable) })
        disposables?.add(subscribe)
    }

    fun queryPersonalInfo(code: String) {
        val subscribe = AppApiClient().getPersonalInfo(code)
            .subscribe({ response -> onPersonalInfoLoaded(response) }, { throwable -> onPersonalInfoError(throwable) })
        disposables?.add(subscribe)
    }

    fun cancelCountdown() {
        // Does nothing when no timer exists; otherwise clearing counting lets the next request for
        // the same number send again.
        if (timer != null) {
            timer?.cancel()
            counting = false
            timer = null
        }
    }

    fun isCounting(): Boolean = counting

    fun trackPageLeaveRegister(forwardPageName: String?, viewTime: Long) {
        val eb = EventTracker.event("PageLeave")
        eb.put("page_name", "注册登录")
        // The time arrives in milliseconds and is reported as whole seconds, so 4500 becomes 4.
        eb.put("view_time", viewTime / 1000)
        eb.put("forward_page_name", forwardPageName)
        eb.track()
    }

    fun trackPageViewRegister(forwardPageName: String?) {
        val eb = EventTracker.event("PageView")
        eb.put("page_name", "注册登录")
        eb.put("forward_page_name", forwardPageName)
        eb.track()
    }

    private fun onPhoneCodeSent(phone: String, response: ApiResponse<*>) {
        // The number is recorded before the countdown starts, so isCodeSentFor matches it from the
        // first tick.
        lastPhone = phone
        activity?.flipAndReset()
        startCountdown()
    }

    private fun onPhoneCodeError(throwable: Throwable) {
        Log.e("AAAAAAAAA", "getPhoneCode:  $throwable")
        // Only ResultException is handled; any other error is just logged. An errCode of 0 shows
        // no toast but still clears lastPhone.
        when (throwable) {
            is ApiException.ResultException -> {
                if (throwable.errCode != 0) {
                    ToastManager.show(throwable.message)
                }
                lastPhone = ""
            }
        }
    }

    private fun startCountdown() {
        // Runs for 60000 ms and ticks every 1000 ms; 59500 ms left shows as 59 s.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                // Clearing counting here means a later request for the same number sends a new
                // code.
                activity?.showErrorTip("重新发送")
                counting = false
            }

            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                activity?.showCountdown("剩余（" + seconds + "s）")
                counting = true
            }
        }
        timer?.start()
    }

    private fun onLoginSuccess(phone: String, response: ApiResponse<LoginBean>) {
        // The tab event is posted when billStatus is "TRUE" or the phone equals this fixed number.
        if ("TRUE" == response.data.billStatus || "13800000000" == phone) {
            RxBus.send(ListTabShowEvent())
        }
        // The login is stored before the registered callback runs, so the callback can read it.
        PrefsManager.getInstance().saveLoginInfo(response.data)
        val callback = CallbackRegistry.callback
        if (callback != null) {
            callback.execute()
        }
        ToastManager.show("登录成功")
        SensorsDataAPI.sharedInstance().login(response.data.userId.toString())
        try {
            val properties = JSONObject()
            properties.put("is_login", true)
            // The device code is both stored and added as a super property only when it is
            // non-null.
            if (response.data.deviceCode != null) {
                PrefsManager.getInstance().deviceCode = response.data.deviceCode
                properties.put("channel_number", response.data.deviceCode)
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Attribution is reported only when userMode is "TRUE".
        if ("TRUE" == response.data.userMode) {
            reportRegisterAttribution(response.data.userId)
        }
        activity?.finish()
    }

    private fun onLoginError(phone: String, throwable: Throwable) {
        // Only a ResultException with a non-zero errCode counts as a failure. On the fifth such
        // failure the count reaches 5, and every later failure passes the check again, so the lock
        // is requested again each time.
        if (throwable is ApiException.ResultException) {
            if (throwable.errCode != 0) {
                failCount++
                // After five failed attempts the phone is locked and the countdown stopped
                if (failCount >= 5) {
                    lockPhone(phone)
                    cancelCountdown()
                    activity?.flipView()
                }
                // The toast is shown on every counted failure, including the one that locks.
                ToastManager.show(throwable.message)
            }
        }
    }

    private fun lockPhone(phone: String) {
        val subscribe = AppApiClient().lockPhone(phone)
            .subscribe({ response -> onLockSuccess(response) }, { throwable -> onLockError(throwable) })
        disposables?.add(subscribe)
    }

    /**
     * A successful lock needs no further action.
     */
    private fun onLockSuccess(response: ApiResponse<*>) {
    }

    private fun onLockError(throwable: Throwable) {
        if (throwable is ApiException.ResultException) {
            if (throwable.errCode != 0) {
                ToastManager.show(throwable.message)
            }
        }
    }


    private fun onPersonalInfoLoaded(response: ApiResponse<MyInfo>) {
        // The name and id card are stored under these keys before the screen closes.
        PrefsManager.getInstance().putString("nameS", response.data.name)
        PrefsManager.getInstance().putString("idCardS", response.data.idCard)
        activity?.finish()
    }

    private fun onPersonalInfoError(throwable: Throwable) {
        if (throwable is ApiException.ResultException) {
            if (throwable.errCode != 0) {
                ToastManager.show(throwable.message)
            }
        }
    }

    fun trackPageViewVerify() {
        val eb = EventTracker.event("PageView")
        eb.put("page_name", "短信验证")
        eb.put("forward_page_name", "注册登录")
        eb.track()
    }

    fun trackPageLeaveVerify(viewTime: Long) {
        val eb = EventTracker.event("PageLeave")
        eb.put("page_name", "短信验证")
        eb.put("view_time", viewTime / 1000)
        eb.put("forward_page_name", "注册登录")
        eb.track()
    }

    /**
     * Uses the same test as the early return in requestPhoneCode.
     */
    fun isCodeSentFor(phone: String): Boolean = counting && phone == lastPhone

    /**
     * Checks the number's destroy status before any code is sent, and the send itself happens in
     * the response handler.
     */
    fun checkCaptchaDestroy(phone: String) {
        val subscribe = AppApiClient().checkCaptchaDestroy(phone)
            .subscribe({ response -> onCaptchaDestroyResponse(phone, response) },
                { throwable -> onCaptchaDestroyError(throwable) })
        disposables?.add(subscribe)
    }

    private fun onCaptchaDestroyResponse(phone: String, response: ApiResponse<CodeBean>) {
        // When destroyFlag is "TRUE", an exposure event and a dialog showing destroyAt come first,
        // and the code is sent only from the dialog callback. Otherwise it is sent directly. The
        // !! throws if the activity is already null.
        if ("TRUE" == response.data.destroyFlag) {
            trackPopExposure()
            DialogUtils.showCancelDurationDialog(
                activity!!,
                "注册登录",
                response.data.destroyAt
            ) { requestPhoneCode(phone) }
            return
        }
        requestPhoneCode(phone)
    }

    private fun trackPopExposure() {
        val eb = EventTracker.event("PopExposure")
        eb.put("page_name", "注册登录")
        eb.put("pop_name", "注销提醒弹窗")
        eb.track()
    }

    private fun onCaptchaDestroyError(throwable: Throwable) {
        if (throwable is ApiException.ResultException) {
            if (throwable.errCode != 0) {
                ToastManager.show(throwable.message)
            }
        } else if (throwable is UnknownHostException) {
            ToastManager.show("您的网络好像不太给力")
        }
    }

    /**
     * Non-empty input needs at least 11 characters or substring throws; "13812345678" becomes "138
     * 1234 5678".
     */
    fun formatPhone(phone: String): String = if (phone.isNotEmpty()) {
        "${phone.substring(0, 3)} ${phone.substring(3, 7)} ${phone.substring(7, 11)}"
    } else ""

    fun showHint() {
        val spannable = SpannableString(hintText)
        // The span covers the whole hint, with its size given in pixels.
        val absoluteSizeSpan = AbsoluteSizeSpan(50)
        spannable.setSpan(absoluteSizeSpan, 0, hintText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        activity?.setHintText(SpannedString.valueOf(spannable))
    }

    private fun reportRegisterAttribution(userId: Int) {
        // Other brands send no attribution at all.
        if (BrandUtils.isXiaomi() || BrandUtils.isVivo()) {
            // A cached oaid is sent directly. Otherwise the value given to onOAIDGetComplete(result) is cached in
            // PrefsManager first and then sent, and onOAIDGetError(error) sends nothing.
            if (PrefsManager.getInstance() != null && PrefsManager.getInstance().oaid != null) {
                val oaid = PrefsManager.getInstance().oaid
                // The Xiaomi check runs first, so any device that is not Xiaomi is labelled VIVO.
                val brand = if (BrandUtils.isXiaomi()) "XIAO_MI" else "VIVO"
                sendChannelAttribution(
                    brand,
                    "APP_REGISTER",
                    oaid,
                    System.getProperty("http.agent"),
                    userId.toString()
                )
            } else {
                // The library is registered with the application before the OAID is requested.
                com.github.gzuliyujiang.oaid.DeviceIdentifier.register(activity?.application)
                com.github.gzuliyujiang.oaid.DeviceID.getOAID(activity, object : com.github.gzuliyujiang.oaid.IGetter {
                    override fun onOAIDGetComplete(result: String) {
                        PrefsManager.getInstance().oaid = result
                        val brand = if (BrandUtils.isXiaomi()) "XIAO_MI" else "VIVO"
                        sendChannelAttribution(
                            brand,
                            "APP_REGISTER",
                            result,
                            System.getProperty("http.agent"),
                            userId.toString()
                        )
                    }

                    override fun onOAIDGetError(error: Exception) {}
                })
            }
        }
    }

    /**
     * Sends one attribution request, and both its result and any error are ignored by the empty
     * handlers below.
     */
    private fun sendChannelAttribution(
        channelCode: String,
        behavior: String,
        oaid: String,
        userAgent: String,
        userId: String
    ) {
        val subscribe = AppApiClient().requestChannelAttribution(
            channelCode, behavior, oaid, userAgent, userId
        )
            .subscribe({ response -> onChannelAttributionSuccess(response) },
                { throwable -> onChannelAttributionError(throwable) })
        disposables?.add(subscribe)
    }

    private fun onChannelAttributionSuccess(response: ApiResponse<*>) {}

    private fun onChannelAttributionError(throwable: Throwable) {}
}
