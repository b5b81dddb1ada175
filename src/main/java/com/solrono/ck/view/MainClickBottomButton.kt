/*
 * A bottom navigation tab that inflates a layout with an icon and a title, takes its normal and
 * checked icon backgrounds, title and initial checked state from XML attributes, and switches
 * between two looks. A tap on the container calls select(), which shows the selected background
 * and text color and then calls onChange on the ClickChangeListener. select() also calls
 * doubleClick when two select() calls come within 300 ms. For the tab titled 风险检测, select() runs
 * only after a login flow leaves a token, and a dialog comes first if the agreement has not been
 * accepted. deselect() restores the normal look and calls no listener.
 */
package com.solrono.ck.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrono.ck.R
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.LoginHelper
import com.solrono.ck.util.PrefsManager

class MainClickBottomButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var clickChangeListener: ClickChangeListener? = null
    private var normalBackgroundRes: Int = 0
    private var selectedBackgroundRes: Int = 0
    /**
     * Title from android:text, applied in updateViewState.
     */
    private var text: CharSequence? = null
    /**
     * Only the initial state from XML; select() and deselect() never change it.
     */
    private var selected: Boolean = false
    private var container: LinearLayout? = null
    private var icon: ImageView? = null
    private var titleView: TextView? = null

    // 双击检测相关变量
    private var lastClickTime: Long = 0
    private val doubleClickInterval: Long = 300L // 双击时间间隔阈值（毫秒）

    /**
     * When true, select() changes the look and checks for a double click but skips onChange.
     */
    private var suppressChange = false

    private var homeClickCount = 0

    /**
     * initView must run first so that icon and titleView exist when readAttributes calls
     * updateViewState; with no attrs both backgrounds stay 0.
     */
    init {
        initView()
        attrs?.let { readAttributes(it) }
    }

    fun deselect() {
        icon?.setBackgroundResource(normalBackgroundRes)
        titleView?.setTextColor(Color.parseColor("#C5CAD5"))
    }

    /**
     * Uses uptime, so changes to the wall clock do not affect the interval. Example: a previous
     * select at 1000 ms and this one at 1250 ms give 250 < 300, so doubleClick fires before
     * onChange, and it fires even when suppressChange is set.
     */
    fun select() {
        val currentTime = SystemClock.uptimeMillis()

        // 双击检测逻辑
        if (currentTime - lastClickTime < doubleClickInterval) {
            // 双击事件触发
           clickChangeListener?.doubleClick(this)
        }

        // 仅在首页按钮时更新双击计数
        if (titleView?.text == "首页") {
            if (currentTime - lastClickTime < doubleClickInterval) {
                homeClickCount++
            } else {
                homeClickCount = 0 // 重置非快速点击
            }
        }

        // Updated on every select(), whatever the title, so the interval is always measured
        // between consecutive select() calls on this view.
        lastClickTime = currentTime // 更新点击时间

        icon?.setBackgroundResource(selectedBackgroundRes)
        titleView?.setTextColor(Color.parseColor("#02B85B"))

        if (!suppressChange) {
            clickChangeListener?.onChange(this)
        }
    }

    fun setOnClickChange(listener: ClickChangeListener) {
        clickChangeListener = listener
    }

    private fun initView() {
        inflate(context, R.layout.view_bottom_button, this)
        container = findViewById(R.id.container)
        icon = findViewById(R.id.icon)
        titleView = findViewById(R.id.title)

        // The listener is set on the inner container, not on this FrameLayout, so taps outside the
        // container do not select the tab.
        container?.setOnClickListener {
            // 在点击回调外部处理双击累加
            if ("首页" == titleView?.text) {
                homeClickCount++
            }
            if ("风险检测" == titleView?.text){
                // 检查是否已同意协议，如果没有则先弹出授权弹框
                val activity = context as Activity
                if (!PrefsManager.getInstance().isAgreeAgreement()) {
                    // The first lambda starts the login, and the second lambda does nothing.
                    DialogUtils.showSplashDialog(activity, {
                        // select() runs only if a token exists, so without one the tab keeps its
                        // look and no listener fires.
                        val loginCallback: (() -> Unit) = {
                            if (PrefsManager.getInstance()?.getToken() != null) {
                                select()
                            }
                        }
                        LoginHelper.login(activity, "风险检测", loginCallback)
                    }, {
                    })
                } else {
                    val callback: (() -> Unit) = {
                        // 判断是否获取到了 Token
                        if (PrefsManager.getInstance()?.getToken() != null) {
                            // 登录成功才切换底部导航栏的选中状态
                            select()
                        }
                    }
                    LoginHelper.login(activity, "风险检测", callback)
                }
            }else {
                // Every other title selects at once, with no login check.
                select()
            }
        }
    }

    /**
     * The typed array is recycled in finally, even if reading an attribute throws.
     */
    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainClickBottomButton)
        try {
            // A missing background yields 0, which clears the icon background.
            normalBackgroundRes = typedArray.getResourceId(R.styleable.MainClickBottomButton_mcbNormalBackground, 0)
            selectedBackgroundRes = typedArray.getResourceId(R.styleable.MainClickBottomButton_mcbCheckedBackground, 0)
            text = typedArray.getText(R.styleable.MainClickBottomButton_android_text)
            selected = typedArray.getBoolean(R.styleable.MainClickBottomButton_mcbChecked, false)

            updateViewState()
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Reads the selected field, so it shows the XML checked state, not later select() calls.
     */
    private fun updateViewState() {
        if (selected) {
            titleView?.setTextColor(Color.parseColor("#02B85B"))
            icon?.setBackgroundResource(selectedBackgroundRes)
        } else {
            titleView?.setTextColor(Color.parseColor("#C5CAD5"))
            icon?.setBackgroundResource(normalBackgroundRes)
        }
        titleView?.text = text
    }

    /**
     * onChange comes after every unsuppressed select(); doubleClick comes for fast repeats.
     */
    interface ClickChangeListener {
        fun onChange(v: View?)
        fun doubleClick(v: View?)
    }
}
