/*
 * Provides the shared base for the app's screens: it builds the view binding, attaches a
 * presenter, adds hidden error and empty views, sets up an optional toolbar and tracks the network
 * and the soft keyboard. onCreate fixes the order: binding, content view (which also runs
 * initToolbar), presenter, placeholder views, initCommon, then the subclass hooks initView and
 * initData. Click events on the toolbar, menu and placeholder views are reported to SensorsData. A
 * connectivity receiver registered in onResume updates networkAvailable and networkErrorType,
 * which checkNetworkAvailable later reads to show a toast. onDestroy releases what onCreate and
 * onResume set up, including the handler's pending messages.
 */
package com.solrono.ck.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.solrono.ck.R
import com.solrono.ck.api.CallCanceller
import com.solrono.ck.util.ActivityStack
import com.solrono.ck.util.LoginHelper
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.view.ErrorDataViewGroup
import com.solrono.ck.view.LoadingDialog
import com.solrono.ck.view.ToastManager
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable

/**
 * V is the view type the presenter is attached to, P the presenter and T the view binding made by
 * createBinding.
 */
abstract class BaseActivity<V, P : WeakPresenter<V>, T : ViewBinding> : AppCompatActivity() {

    /**
     * Only created when getContentContainer returns a container.
     */
    private var errorDataView: ErrorDataViewGroup? = null
    private var emptyView: View? = null
    private var networkErrorView: View? = null
    /**
     * Written by NetworkChangeReceive on every connectivity broadcast; starts as true until the
     * first broadcast arrives.
     */
    var networkAvailable = true

    /**
     * 0 means no pending error, 1 means the last broadcast reported no network;
     * checkNetworkAvailable also handles 2.
     */
    private var networkErrorType = 0

    /**
     * Created in initCommon and disposed in onDestroy, so it is only usable between those two
     * calls.
     */
    var compositeDisposable: CompositeDisposable? = null
        private set
    lateinit var binding: T
    lateinit var mPresenter: P

    /**
     * Stays null until the first onResume, and stays registered until onDestroy, including while
     * paused.
     */
    private var networkReceiver: NetworkChangeReceive? = null
    private var apiManager: CallCanceller? = null
    private var loadingDialog: LoadingDialog? = null
    private var titleView: TextView? = null
    private var rightTextView: TextView? = null
    private var backButton: ImageView? = null

    // Fragment
    private var currentFragment: Fragment? = null

    /**
     * Called once from onCreate, after setContentView.
     */
    protected abstract fun createPresenter(): P

    /**
     * The activity hands itself over as the view of type V.
     */
    private fun initPresenter() {
        mPresenter = createPresenter()
        mPresenter?.attach(this as V)
    }

    /**
     * Subclasses return the container that should hold the network error view; with null the view
     * is inflated but never shown on screen.
     */
    open fun getErrorContainer(): ViewGroup? {
        return null
    }

    open fun getEmptyContainer(): ViewGroup? {
        return null
    }

    /**
     * The view is inflated without a parent and starts hidden; its click only reports to tracking.
     */
    private fun initNetworkErrorView() {
        networkErrorView = LayoutInflater.from(this).inflate(R.layout.common_error_layout, null)
        networkErrorView?.setOnClickListener { onNetworkErrorClick(it) }
        getErrorContainer()?.addView(networkErrorView)
        networkErrorView?.visibility = View.GONE
    }

    /**
     * Only records the click with SensorsData; it triggers no retry.
     */
    @SensorsDataInstrumented
    private fun onNetworkErrorClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Same pattern as the network error view, for getEmptyContainer.
     */
    private fun initEmptyView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_layout, null).apply {
            this.setOnClickListener { onEmptyClick(it) }
        }
        getEmptyContainer()?.addView(emptyView)
        emptyView?.visibility = View.GONE
    }

    @SensorsDataInstrumented
    private fun onEmptyClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun detachPresenter() {
        mPresenter?.detach()
    }

    /**
     * A non-null container gets a full-size ErrorDataViewGroup added to it by initErrorDataView.
     */
    open fun getContentContainer(): ViewGroup? {
        return null
    }

    /**
     * Reuses an existing errorDataView if one was already built; tapping it runs
     * checkNetworkAvailable and ignores the result.
     */
    private fun initErrorDataView() {
        getContentContainer()?.let {
            if (errorDataView == null) {
                errorDataView = ErrorDataViewGroup(this)
            }
            errorDataView?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            getContentContainer()?.addView(errorDataView)
            errorDataView?.visibility = View.GONE
            errorDataView?.let {
                it.setOnGroupClickListener { checkNetworkAvailable() }
            }
        }
    }

    /**
     * The listener runs on every global layout pass, so onKeyboardShown or onKeyboardHidden may
     * fire many times in a row.
     */
    private fun addKeyboardListener() {
        val v = window.decorView.rootView
        v.viewTreeObserver.addOnGlobalLayoutListener {
            val displayHeight = v.rootView.height
            val outRect = Rect()
            v.getWindowVisibleDisplayFrame(outRect)
            // Example: root height 2000 and visible frame 0 to 1200 give 800, which is above 2000
            // / 4 = 500.
            val keyboardHeight = displayHeight - (outRect.bottom - outRect.top)
            // The keyboard counts as shown once it covers more than a quarter of the screen
            if (keyboardHeight > (displayHeight / 4)) {
                onKeyboardShown()
            } else {
                onKeyboardHidden()
            }
        }
    }

    open fun onKeyboardShown() {

    }

    open fun onKeyboardHidden() {

    }

    /**
     * Not open, so the check in onCreate depends only on the agreement flag.
     */
    fun needLogin(): Boolean {
        return true
    }

    /**
     * Must run before onDestroy, which uses apiManager and compositeDisposable with !!.
     */
    private fun initCommon() {
        ActivityStack.getInstance().push(this)
        apiManager = CallCanceller()
        compositeDisposable = CompositeDisposable()
    }

    /**
     * All three overloads rebuild the toolbar after the content is set.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initToolbar()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        initToolbar()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        initToolbar()
    }

    /**
     * Does nothing unless hasToolbar is overridden to return true.
     */
    open fun initToolbar() {
        if (!hasToolbar()) {
            return
        }
        // With a toolbar, the layout must contain toolbar, title_tv, back_layout,
        // right_layout_right_tv and iv_back, or these casts throw.
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        titleView = findViewById<View>(R.id.title_tv) as TextView
        val relativeLayout = findViewById<View>(R.id.back_layout) as RelativeLayout
        rightTextView = findViewById<View>(R.id.right_layout_right_tv) as TextView
        backButton = findViewById<View>(R.id.iv_back) as ImageView

        // 0 means no title resource, so the title stays as the layout defines it.
        getTitleRes().takeIf { it != 0 }?.let {
            titleView!!.setText(it)
        }
        // The text goes to right_layout_right_tv, the view the click listener below is set on.
        val rightTextView = this.rightTextView!!

        // The right text only becomes visible when a positive resource id is returned.
        getRightTextRes().takeIf { it > 0 }?.let {
            rightTextView.visibility = View.VISIBLE
            rightTextView.setText(it)
        }

        // Only replaces the navigation icon when a non-zero resource is given.
        getNavigationIconRes().takeIf { it != 0 }?.let { toolbar.setNavigationIcon(it) }
        this.rightTextView?.setOnClickListener {
            onRightTextClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        backButton?.setOnClickListener {
            onBackClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    /**
     * Runs after initView, as the last subclass hook before the keyboard listener is added.
     */
    protected abstract fun initData()

    open fun getNavigationIconRes(): Int {
        return 0
    }

    open fun getTitleRes(): Int {
        return 0
    }

    open fun getRightTextRes(): Int {
        return 0
    }

    open fun onRightTextClick() {

    }

    open fun onBackClick() {

    }

    protected abstract fun initView()

    /**
     * The order matters. The binding is created before setContentView, which also sets up the
     * toolbar. The presenter is attached, and initCommon creates apiManager and
     * compositeDisposable, before initView and initData, so both hooks can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        preSetContentView()
        setContentView(binding.root)
        initPresenter()
        // Phone info is only requested once the user has agreed to the agreement stored in
        // PrefsManager.
        if (needLogin() && PrefsManager.getInstance().isAgreeAgreement) {
            LoginHelper.getPhoneInfo()
        }
        initErrorDataView()
        initEmptyView()
        initNetworkErrorView()
        initCommon()
        initView()
        initData()
        // Added after the subclass hooks, so they have already built the view tree before keyboard
        // changes are reported.
        addKeyboardListener()
        //设置状态栏透明
        if (useTransparentStatusBar()) {
            // The flags let content draw under the status bar and ask for dark status bar icons.
            window.statusBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val decorView: View = window.decorView
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        }
    }

    open fun useTransparentStatusBar(): Boolean {
        return false
    }

    /**
     * Runs after the binding exists but before setContentView, so the window can still be set up
     * here.
     */
    open fun preSetContentView() {

    }

    /**
     * Called first in onCreate; binding is lateinit until then.
     */
    protected abstract fun createBinding(): T

    open fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Undoes onCreate and onResume: presenter, activity stack, pending calls, receiver,
     * disposables, dialog and handler messages.
     */
    override fun onDestroy() {
        super.onDestroy()
        detachPresenter()
        ActivityStack.getInstance().remove(this)
        apiManager!!.cancelAll()
        networkReceiver?.let {
            unregisterReceiver(it)
        }
        compositeDisposable!!.dispose()
        dismissLoadingDialog()
        // Drops any onNetworkChanged still waiting from the receiver's one-second delay, and any
        // queued dialog messages.
        handler.removeCallbacksAndMessages(null)
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home; the superclass is still called and
        // its result returned.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        val p = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return p
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The null check keeps the receiver from being registered again on later resumes.
     */
    override fun onResume() {
        super.onResume()
        if (networkReceiver == null) {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            networkReceiver = NetworkChangeReceive()
            registerReceiver(networkReceiver, filter)
        }
    }

    /**
     * Inner class, so it can write to the activity's fields and post to its handler.
     */
    inner class NetworkChangeReceive : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // No active network or one that is not available both count as offline.
            val isNetworkAvailable = networkInfo != null && networkInfo.isAvailable
            this@BaseActivity.networkAvailable = isNetworkAvailable
            // A connected broadcast leaves the type as it was; only checkNetworkAvailable clears
            // it.
            if (!isNetworkAvailable) networkErrorType = 1
            // The subclass is told one second later, on the main thread through handler.
            handler.postDelayed({ onNetworkChanged(isNetworkAvailable) }, 1000)
        }
    }

    open fun onNetworkChanged(networkAvailable: Boolean) {
    }

    private val showWhat = 4097
    private val dismissWhat = 4098

    /**
     * Messages with showWhat must carry the tip as a String in obj, or the cast throws.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            if (what == showWhat) {
                showLoadingDialog(msg.obj as String)
            } else if (what == dismissWhat) {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * The dialog is built once with the loadingdialogstyle theme; later calls dismiss it and show
     * it again with the new tip.
     */
    open fun showLoadingDialog(tip: String?) {
        try {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            } else {
                loadingDialog = LoadingDialog(this, R.style.loadingdialogstyle)
            }
            loadingDialog!!.showMessage(tip, false, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Safe to call before any dialog was created, since a null dialog is skipped.
     */
    open fun dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: switching to A adds it under tabDes; switching to B hides A and adds B; switching
     * back to A hides B and shows A.
     */
    fun switchFragment(
        activity: FragmentActivity,
        fragment: Fragment,
        rootId: Int,
        tabDes: String
    ) {
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        //隐藏当前Fragment
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
        }
        // A fragment not yet added but whose tag already exists in the manager replaces whatever
        // is in rootId.
        if (!fragment.isAdded) {
            //Fragment没有没添加则先添加
            val taggedFragment = activity.supportFragmentManager.findFragmentByTag(tabDes)
            if (taggedFragment == null) {
                transaction.add(rootId, fragment, tabDes)
            } else {
                transaction.replace(rootId, fragment, tabDes)
            }
        } else {
            //Fragment已经添加则显示
            transaction.show(fragment)
        }
        // commit is asynchronous, but currentFragment is updated at once so the next switch hides
        // the right fragment.
        transaction.commit()
        currentFragment = fragment
    }

    /**
     * Returns false and shows a toast only when offline with type 1 or 2; otherwise clears the
     * type and returns true.
     */
    open fun checkNetworkAvailable(): Boolean {
        if (!networkAvailable) {
            if (networkErrorType == 1) {
                ToastManager.showWithDetail("似乎与网络断开了", "请检查网络设置并重试")
                return false
            } else if (networkErrorType == 2) {
                ToastManager.showWithDetail("您的网络好像不太给力", "请稍后再试")
                return false
            }
        }
        networkErrorType = 0
        return true
    }
}
