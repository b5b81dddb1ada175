/*
 * Coordinates the main screen's tabs. It creates and caches one fragment per tab, records which
 * MainFragment tabs have been handed out so their visibility can be queried, and animates views in
 * and out. It also runs startup work: a channel activation report keyed by the device OAID, a
 * version check that may open an update dialog, and analytics for startup pop-up choices saved
 * earlier. Each network call is subscribed here and added to the CompositeDisposable passed in, so
 * disposing that container disposes them. checkLoginAndNotify can dismiss the dialog that
 * checkNewVersion stores.
 */
package com.solrono.ck.activity.main.presenter

import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import cn.jpush.android.api.JPushInterface
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.base.ConfigDialog
import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.fragment.green.view.GreenFirstFragment
import com.solrono.ck.fragment.green.view.GreenMainFragment
import com.solrono.ck.fragment.main.view.MainFragment
import com.solrono.ck.http.ApiResponse
import com.solrono.ck.mode.GetVersionParams
import com.solrono.ck.mode.GoneLoadingEvent
import com.solrono.ck.mode.NewAppVersion
import com.solrono.ck.repayment.fragment.RepaymentFragment
import com.solrono.ck.util.BrandUtils
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.EventTracker
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.RxBus
import com.solrono.ck.util.TimeUtils
import org.json.JSONException
import org.json.JSONObject

class MainPresenter(mainActivity: MainActivity, disposables: io.reactivex.disposables.CompositeDisposable?) :
    WeakPresenter<Any>() {
    /**
     * One shared transition animates every show and hide; its 500 ms duration is set in the init
     * block.
     */
    private val boundsTransition = ChangeBounds()
    private var homeFragment: MainFragment? = null
    private var listFragment: MainFragment? = null
    private var mineFragment: MainFragment? = null
    private var xinFragment: MainFragment? = null
    private var disposables: io.reactivex.disposables.CompositeDisposable? = disposables
    private var tabFragment: RepaymentFragment? = null
    private var greenFragment: GreenMainFragment? = null
    private var greenFirstFragment: GreenFirstFragment? = null
    /**
     * Held as nullable, but later calls use it with !!, so any call that reaches those uses throws
     * if the activity is null.
     */
    private var mainActivity: MainActivity? = mainActivity
    private var dialogHolder: ConfigDialog? = null
    private var isLoggedIn = false
    /**
     * Starts empty and is filled only by the MainFragment getters, each of which stores the same
     * string as both key and value.
     */
    private val tabNames = HashMap<String, String>().apply {
    }

    /**
     * Returns GONE only when tabName equals a stored value, and VISIBLE otherwise or while the map
     * is empty. For example, after getHomeFragment, "TabHome" gives GONE and "TabList" gives
     * VISIBLE until getListFragment runs.
     */
    fun getTabVisibility(tabName: String): Int {
        if (tabNames.isEmpty()) {
            return View.VISIBLE
        }

        for(key in tabNames.keys) {
            if(tabName == tabNames[key]) {
                return View.GONE
            }
        }

        return View.VISIBLE
    }

    /**
     * Shows the permission dialog only when the system reports that notifications are off for this
     * app; it does nothing when they are on.
     */
    fun checkNotificationPermission() {
        val enabled =
            NotificationManagerCompat.from(mainActivity!!).areNotificationsEnabled()
        if (!enabled) {
            DialogUtils.showPermissionDialog(mainActivity!!, "notice_permission")
        }
    }

    /**
     * The view is shown when isHome is false and hidden when it is true.
     */
    fun setTabViewVisible(isHome: Boolean, view: View) {
        if (!isHome) {
            showView(view)
        }
        else {
            hideView(view)
        }
    }

    fun reportTabClick(position: Int) {
        // The same label is sent as both page_name and button_name.
        EventTracker.event("TabClick").apply {
            put("page_name", getTabName(position))
            put("button_name", getTabName(position))
        }.track()
    }

    /**
     * Positions 0 to 3 match the indexes passed to the MainFragment getters. Any other position
     * falls back to the first label, so 7 reports "首页".
     */
    private fun getTabName(position: Int): String {
        var name = "首页"
        when(position) {
            0 -> name = "首页"
            1 -> name = "风险检测"
            2 -> name = "账单"
            3 -> name = "我的"
        }
        return name
    }

    init {
        boundsTransition.duration = 500L
    }

    /**
     * beginDelayedTransition must run before the visibility change so ChangeBounds can animate the
     * layout change. The cast throws if the view's parent is not a ViewGroup.
     */
    private fun hideView(view: View) {
        TransitionManager.beginDelayedTransition(view.parent as ViewGroup, boundsTransition)
        view.visibility = View.GONE
    }

    private fun showView(view: View) {
        TransitionManager.beginDelayedTransition(view.parent as ViewGroup, boundsTransition)
        view.visibility = View.VISIBLE
    }

    fun reportOaidAndActivate() {
        // Activation is reported only on Xiaomi or Vivo devices; every other brand returns here.
        if (!(BrandUtils.isXiaomi() || BrandUtils.isVivo())) {
            return
        }
        if (PrefsManager.getInstance() == null || PrefsManager.getInstance().getOaid() == null) {
            // No stored OAID yet: fetch it asynchronously, store it and then report activation
            com.github.gzuliyujiang.oaid.DeviceIdentifier.register(mainActivity?.application)
            com.github.gzuliyujiang.oaid.DeviceID.getOAID(mainActivity, object : com.github.gzuliyujiang.oaid.IGetter {
                override fun onOAIDGetComplete(result: String) {
                    PrefsManager.getInstance().setOaid(result)
                    // The guard above admits only Xiaomi or Vivo, so any device that is not Xiaomi
                    // is labelled VIVO.
                    val brand = when (BrandUtils.isXiaomi()) {
                        true -> "XIAO_MI"
                        else -> "VIVO"
                    }
                    val property: String = System.getProperty("http.agent")
                    sendActivateEvent(
                        brand,
                        "APP_ACTIVE",
                        result,
                        property
                    )
                }

                override fun onOAIDGetError(error: Exception) {

                }
            })
        } else {
            // When an OAID is already stored, the report is sent at once with no lookup.
            val oaid = PrefsManager.getInstance().getOaid()
            val brand = when (BrandUtils.isXiaomi()) {
                true -> "XIAO_MI"
                else -> "VIVO"
            }
            val property: String = System.getProperty("http.agent")
            sendActivateEvent(brand, "APP_ACTIVE", oaid, property)
        }
    }

    private fun sendActivateEvent(brand: String, eventName: String, oaid: String, useragent: String) {
        // The result is handled by onActiveResponse or onActiveError. The subscription is tracked
        // only when a disposable container was supplied.
        val subscribe = AppApiClient().requestChannelAttribution(brand, eventName, oaid,
            useragent, "").subscribe({
            onActiveResponse(it)
        }, {
            onActiveError(it)
        })
        disposables?.add(subscribe)
    }

    private fun onActiveResponse(response: ApiResponse<*>) {

    }

    /**
     * Creates the fragment on first call and reuses it afterwards. Every call re-registers the tab
     * name, which is a no-op repeat for the same key, and calls onTabChanged again with the same
     * index.
     */
    fun getHomeFragment(): MainFragment {
        if (homeFragment == null) {
            homeFragment = MainFragment(0)
        }
        tabNames.put("TabHome", "TabHome")
        homeFragment!!.onTabChanged(0)
        return homeFragment!!
    }

    /**
     * This getter and the two Green getters only cache their fragment. They add nothing to
     * tabNames and call nothing on the fragment.
     */
    fun getTabFragment(): RepaymentFragment {
        if (tabFragment == null) {
            tabFragment = RepaymentFragment(0)
        }
        return tabFragment!!
    }

    fun getGreenFragment(): GreenMainFragment {
        if (greenFragment == null) {
            greenFragment = GreenMainFragment(0)
        }
        return greenFragment!!
    }

    fun getGreenFirstFragment(): GreenFirstFragment {
        if (greenFirstFragment == null) {
            greenFirstFragment = GreenFirstFragment(0)
        }
        return greenFirstFragment!!
    }

    fun getListFragment(): MainFragment {
        if (listFragment == null) {
            listFragment = MainFragment(2)
        }
        tabNames.put("TabList", "TabList")
        listFragment!!.onTabChanged(2)
        return listFragment!!
    }

    fun getMineFragment(): MainFragment {
        if (mineFragment == null) {
            mineFragment = MainFragment(3)
        }
        tabNames.put("TabMine", "TabMine")
        mineFragment!!.onTabChanged(3)
        return mineFragment!!
    }

    fun getXinFragment(): MainFragment {
        if (xinFragment == null) {
            xinFragment = MainFragment(1)
        }
        tabNames.put("TabXin", "TabXin")
        xinFragment!!.onTabChanged(1)
        return xinFragment!!
    }

    fun reportStartupPops() {
        // Names saved before the user agreed are replayed here as three events each. They are
        // replayed only after agreement, and the list is then removed so the same names are never
        // sent twice.
        val listSensors = PrefsManager.getInstance().loadSensors(ArrayList(), String::class.java)
        if (listSensors != null &&
            !listSensors.isEmpty() && PrefsManager.getInstance().isAgreeAgreement()
        ) {

            for (name in listSensors) {
                EventTracker.event("PopExposure").apply {
                    put("page_name", "启动页")
                    // A name containing "1" maps to the first pop-up label and any other name maps
                    // to the second.
                    put("pop_name", if (name.contains("1")) "启动页-温馨提示弹窗" else "启动页-挽留弹窗")
                }.track()
                EventTracker.event("PopClick").apply {
                    put("page_name", "启动页")
                    put("pop_name", if (name.contains("1")) "启动页-温馨提示弹窗" else "启动页-挽留弹窗")
                    // Every "1" is stripped from the name for the button label, so "同意1" becomes
                    // "同意".
                    put("button_name", name.replace("1", ""))
                }.track()
                EventTracker.event("PopClose").apply {
                    put("page_name", "启动页")
                    put("pop_name", if (name.contains("1")) "启动页-温馨提示弹窗" else "启动页-挽留弹窗")
                    put("if_close", true)
                }.track()
            }
            PrefsManager.getInstance().removeSensors()
        }
        // 获取登录 Token
        try {
            // is_login is true only when a token is stored. As a super property, it is attached to
            // later analytics events.
            val superPoperties = JSONObject().also {
                it.put(
                    "is_login",
                    PrefsManager.getInstance() != null && PrefsManager.getInstance().token != null
                )
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(superPoperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun checkNewVersion(
        nextListener: (() -> Unit)? = null,
        callback: ((isPure: Boolean) -> Unit)? = null,
    ) {
        val params = if("huawei" == "tcredit") {
                GetVersionParams("ANDROID", "1.1.7")
            }
            else {
                GetVersionParams("huawei", "ANDROID_SHOP", "1.1.7")
            }
        // The response goes to onVersionResponse and any failure goes to onVersionError.
        val subscribe = AppApiClient().checkAppVersion(params)
            .subscribe({
            onVersionResponse(callback, nextListener, it)
        }, {
            onVersionError(nextListener, it)
        })
        disposables?.add(subscribe)
    }

    private fun onVersionResponse(
        callback: ((isPure: Boolean) -> Unit)?,
        nextListener: (() -> Unit)?,
        response: ApiResponse<NewAppVersion>
    ) {
        // With data, the caller learns whether pureStatus is 1, and nextListener is deferred to
        // the update dialog's callback. Without data, only GoneLoadingEvent is posted, and neither
        // callback nor nextListener runs.
        if (response.data != null) {
            callback?.invoke(response.data.pureStatus == 1)
            // The dialog is kept so checkLoginAndNotify can dismiss it later.
            dialogHolder = DialogUtils.
                createUpdateDialog(mainActivity!!, "首页", response.data!!) {
                    nextListener?.invoke()
                }
        } else {
            RxBus.send(GoneLoadingEvent())
        }
    }

    private fun onVersionError(
        nextListener: (() -> Unit)?, error: Throwable
    ) {
        // A failed check still calls nextListener, so the caller's flow moves on without a dialog.
        nextListener?.invoke()
    }

    fun checkLoginAndNotify() {
        // The dismiss flag is reset after use, so the dialog is dismissed at most once for each
        // time the flag is set.
        if (PrefsManager.getInstance().isCanDismiss()) {
            dialogHolder?.dismiss()
            PrefsManager.getInstance().setCanDismiss(false)
        }
        isLoggedIn = PrefsManager.getInstance() != null && PrefsManager.getInstance().token != null
        //判断用户开启通知权限
        if (JPushInterface.isNotificationEnabled(mainActivity) == 0) {
            if (isLoggedIn) {
                //判断弹出时间间隔
                if (!TimeUtils.isSameDay(
                        System.currentTimeMillis(),
                        PrefsManager.getInstance().time
                    )
                ) {
                    checkNotificationPermission()
                    // The time is stored only after the prompt, so a logged-out user is not
                    // counted as prompted.
                    PrefsManager.getInstance().time = System.currentTimeMillis()
                }
            }
        }
    }

    private fun onActiveError(error: Throwable) {
    }

    fun onDestroy() {

    }
}
