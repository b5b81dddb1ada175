/*
 * Generic base fragment for an MVP screen: subclasses supply a presenter, a view binding and view
 * and data setup, and the base ties them to the fragment lifecycle. onCreate creates and attaches
 * the presenter, onCreateView builds the binding, and onActivityCreated adds the error and loading
 * overlays, creates the request canceller and disposable set, then runs initData before initView.
 * onResume registers a connectivity receiver that records availability and calls onNetworkChanged
 * a second later. onDestroyView unregisters it and clears view state, and onDestroy detaches the
 * presenter and cancels requests.
 */
package com.solrono.ck.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.solrono.ck.R
import com.solrono.ck.api.CallCanceller
import com.solrono.ck.view.ErrorDataViewGroup
import com.solrono.ck.view.LoadingDialog
import com.solrono.ck.view.ToastManager
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable

/**
 * V is the view type the presenter attaches to; onCreate casts this fragment to V, so a subclass
 * must implement V.
 */
abstract class BaseFragment<V, P : WeakPresenter<V>, T : ViewBinding> : Fragment() {
    /**
     * 请求管理对象，页面销毁时统一取消
     */
    private var requestManager: CallCanceller? = null

    /**
     * 加载显示对话框
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created in onActivityCreated and disposed in onDestroyView, so subclasses can add to it only
     * between those two calls.
     */
    var disposables: CompositeDisposable? = null
        private set
    /**
     * UI界面实例（和Fragment界面绑定，简化操作）
     */
    var viewBinder: T? = null
        /**
         * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's
         * lifetime.
         */
        private set
    /**
     * MVP框架结构中的 Presenter 部分
     */
    var presenter: P? = null
        /**
         * Created and attached in onCreate, before any view exists, and detached in onDestroy.
         */
        private set
    /**
     * 用户请求出错的时候显示的视图
     */
    private var errorView: ErrorDataViewGroup? = null
    /**
     * 加载中显示的视图
     */
    private var loadingView: View? = null
    /**
     * 用来监听网络状态的接收器，网络变化的时候触发 onNetworkChanged 接口
     */
    private var networkReceiver: NetworkChangeReceive? = null

    /**
     * 错误类型，网络不可用的时候用来决定提示内容：1 表示网络断开了，建议检查网络之后重试；
     * 2 表示网络不太给力，建议稍后再试
     */
    private var networkErrorType = 0

    /**
     * 加载显示对话框的 handler 触发的操作
     */
    private val showDialogWhat = 0x1001


    /**
     * 隐藏加载显示对话框的 handler 触发的操作
     */
    private val dismissDialogWhat = 0x1002

    /**
     * 用于处理显示隐藏加载显示对话框的handler对象，这样可以在其他线程触发显示隐藏对话框
     */
    private val handler: Handler = object : Handler() {
        // The handler uses the looper of the thread that constructs the fragment, so messages sent
        // from other threads run the dialog code there.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            if (what == showDialogWhat) {
                // A show message must carry a String in obj, or the cast throws.
                showDialog(msg.obj as String)
            } else if (what == dismissDialogWhat) {
                dismissDialog()
            }
        }
    }

    /**
     * 记录本地网络是否可用
     */
    var networkAvailable = true

    /**
     * 创建受MVP管理的presenter对象
     *
     * @return 创建 P presenter对象
     */
    protected abstract fun createPresenter(): P

    /**
     * 创建当前界面对应的UI容器交互对象
     *
     * @return 当前页面视图UI绑定对象
     */
    protected abstract fun createViewBinder(): T

    /**
     * 初始化界面显示
     */
    protected abstract fun initView()

    /**
     * 初始化数据请求
     */
    protected abstract fun initData()
    /**
     * Override to give the loading view a parent; the default null leaves it inflated but never
     * attached.
     */
    open fun getLoadingContainer(): ViewGroup? {
        return null
    }

    /**
     * The default null skips creating the error view altogether.
     */
    open fun getErrorContainer(): ViewGroup? {
        return null
    }

    private fun addLoadingView() {
        // Inflated without a parent, so the root's XML layout params are dropped and addView
        // assigns the container's defaults.
        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading_view, null)

        // The listener only reports the click to analytics, but having one makes the overlay take
        // taps meant for the views beneath it.
        loadingView?.setOnClickListener { v: View? -> SensorsDataAutoTrackHelper.trackViewOnClick(v) }

        getLoadingContainer()?.addView(loadingView)

        loadingView?.visibility = View.GONE
    }

    private fun addErrorView() {
        if (getErrorContainer() != null) {
            // An existing error view is reused, and a new one is created only while the fragment
            // is attached to an activity.
            if (errorView == null) errorView = activity?.let { ErrorDataViewGroup(it) }
            errorView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            getErrorContainer()?.addView(errorView)
            errorView?.visibility = View.GONE
            // Tapping the error view re-runs the network check, which shows a toast while the
            // network is marked unavailable.
            errorView?.setOnGroupClickListener { checkNetworkError() }
        }
    }

    private fun initRequestManager() {
        this.requestManager = CallCanceller()
        this.disposables = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinder = createViewBinder()
        return viewBinder?.let {
            it.root
        }
    }

    /**
     * The canceller and disposable set exist before initData runs, so requests started there can
     * register with them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        addErrorView()
        addLoadingView()
        initRequestManager()
        initData()
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        if (presenter != null) {
            presenter!!.attach(this as V)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.detach()
        }
        // Cancels every call registered with the request manager during the fragment's life.
        requestManager!!.cancelAll()
        dismissDialog()
    }

    /**
     * Returns false with a toast only when the network is unavailable and the error type is 1 or
     * 2; for example, after the receiver sees no network it is 1, so the user is told the
     * connection dropped. Otherwise the type resets to 0 and the result is true.
     */
    open fun checkNetworkError(): Boolean {
        if (!this.networkAvailable) {
            if (this.networkErrorType == 1) {
                ToastManager.showWithDetail("似乎与网络断开了", "请检查网络设置并重试")
                return false
            } else if (this.networkErrorType == 2) {
                ToastManager.showWithDetail("您的网络好像不太给力", "请稍后再试")
                return false
            }
        }
        this.networkErrorType = 0
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Exceptions from unregistering are swallowed, so the view state below is still cleared.
        try {
            if (networkReceiver != null) {
                activity?.unregisterReceiver(networkReceiver)
            }
        } catch (e: Exception) {
        }
        networkReceiver = null
        errorView = null
        // Drops pending dialog messages and any delayed onNetworkChanged calls, so none run after
        // the view is gone.
        handler.removeCallbacksAndMessages(null)
        viewBinder = null
        // After this, anything added to the set is disposed at once, until onActivityCreated makes
        // a new one.
        disposables!!.dispose()
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // The loading overlay is hidden whenever the fragment pauses.
        loadingView?.visibility = View.GONE
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        try {
            // The receiver stays registered across pauses and is removed only in onDestroyView, so
            // this check keeps repeated resumes from registering it twice.
            if (networkReceiver == null) {
                networkReceiver = NetworkChangeReceive()
                activity?.registerReceiver(networkReceiver, filter)
            }
        } catch (e: Exception) {
            networkReceiver = NetworkChangeReceive()
            activity?.registerReceiver(networkReceiver, filter)
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * 用来监听网络状态的接收器，网络变化的时候记录网络是否可用，并触发 onNetworkChanged 接口
     *
     */
    inner class NetworkChangeReceive : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            //直接获取网络是否可用
            val connectivityManager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // The network counts as available only if there is an active network and it reports
            // itself available.
            val available = activeNetworkInfo != null && activeNetworkInfo.isAvailable
            networkAvailable = available
            // The type is set only on loss and is not cleared here when the network returns;
            // checkNetworkError resets it.
            if (!available) networkErrorType = 1
            // The callback is posted 1000 ms late on the shared handler, and onDestroyView removes
            // it if it is still pending.
            handler.postDelayed({
                onNetworkChanged(available)
            }, 1000)
        }
    }

    /**
     * 当网络连接状态变化之后的反馈信息
     *
     * @param available 网络是否可用
     */
    open fun onNetworkChanged(available: Boolean) {}

    /**
     * 隐藏加载显示对话框
     */
    open fun dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden, and exceptions are printed
        // rather than thrown.
        try {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示加载显示对话框
     */
    open fun showDialog(message: String?) {
        try {
            if (loadingDialog != null) {
                // One dialog is reused: an open one is dismissed before the new message is shown,
                // and it is created lazily on first use.
                loadingDialog!!.dismiss()
            } else {
                loadingDialog = LoadingDialog(context, R.style.NoBackGroundDialog)
            }
            loadingDialog!!.showMessage(message, false, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These overrides pass each visibility and lifecycle event to the analytics helper after the
     * superclass call.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
}
