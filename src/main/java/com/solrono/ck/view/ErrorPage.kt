/*
 * A FrameLayout overlay for page status. Every constructor inflates the same layout and wires the
 * reload icon to the stored retry listener. showState chooses the icon, message and reload
 * visibility from a state code. The codes 1, 2 and others line up with the values
 * PageLoadWebViewClient reports.
 */
package com.solrono.ck.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.solrono.ck.R

/**
 * 主要用于显示页面的状态信息:
 * 1.网络异常  2.加载失败  其他:隐藏
 *
 */
class ErrorPage : FrameLayout {

    private var iconView: ImageView? = null
    private var messageView: TextView? = null
    private var retryIcon: ImageView? = null
    private var retryListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.view_error_page, this)
        iconView = findViewById(R.id.iv_error)
        messageView = findViewById(R.id.tv_error_msg)
        retryIcon = findViewById(R.id.iv_reload)
        retryIcon?.setOnClickListener {
            // Does nothing until a listener has been stored by showState(1, ...).
            retryListener?.invoke()
        }
    }

    fun showState(state: Int, retryLister: (() -> Unit)?) {
        when (state) {
            1 -> {
                // The listener is stored only for state 1. State 2 hides the reload icon and keeps
                // whatever listener was stored earlier.
                this.retryListener = retryLister
                iconView?.setImageResource(R.drawable.ic_web_no_netwatk)
                retryIcon?.visibility = VISIBLE
                messageView?.setText("暂无网络")
                visibility = VISIBLE
            }

            2 -> {
                messageView?.setText("加载失败")
                retryIcon?.visibility = GONE
                iconView?.setImageResource(R.drawable.ic_web_erro)
                visibility = VISIBLE
            }

            else -> {
                // Any other code, such as 0, hides the whole page.
                visibility = GONE
            }
        }
    }
}
