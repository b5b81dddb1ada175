/*
 * Shows one custom-styled Toast that is kept in companion-object state and reused across calls.
 * showToast is the entry point. With no toast yet, it builds one through showNewToast and
 * createToast. With a toast present, it either replaces the toast because the style changed,
 * rewrites the cached views in place because the message or icon changed, or just shows it again.
 * applyStyle sets the background, position and font for each style. It relies on the views that
 * createToast stored, so the update path only works after a toast has been created.
 */
package com.solrono.ck.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.solrono.ck.R
import com.solrono.ck.activity.CkApp
import com.solrono.ck.util.DensityUtil

/**
 * 统一 Toast 管理器，样式一致，支持信息更新
 */
class ToastManager {
    companion object ToastPresenter {
        /**
         * Once set, this stays non-null for later calls, so the same Toast and views are reused;
         * only a style change in showToast replaces it.
         */
        private var toast: Toast? = null
        private var toastView: View? = null
        private var messageView: TextView? = null
        private var detailView: TextView? = null
        private var extraView: TextView? = null
        private var icon: ImageView? = null
        /**
         * lastMessage and lastIcon hold what the toast currently shows and decide in showToast
         * whether to update or only reshow.
         */
        private var lastMessage: String? = null
        private var lastIcon: Int = 0
        /**
         * Written at the end of every showToast call that passes the early return, from
         * currentTime.
         */
        private var lastShowTime: Long = 0
        private var currentTime: Long = 0
        /**
         * Style of the current toast; a call with a different style rebuilds the toast.
         */
        private var style = 0

        /**
         * 显示一个普通 Toast 提示
         */
        fun show(message: String?) {
            // A null message is passed on as empty, so the empty check in showToast shows nothing.
            // Plain messages use style 3, the dark centred box.
            showToast(CkApp.getInstance(), message ?: "", 0, null, 3)
        }

        /**
         * 显示带详情的 Toast 提示
         */
        fun showWithDetail(message: String?, detail: String? = null) {
            // Uses the default style 0 (bottom position) and no icon.
            showToast(CkApp.getInstance(), message ?: "", 0, detail)
        }

        /**
         * 统一的 showToast 实现，支持信息更新
         * @param context 上下文
         * @param message 主提示
         * @param iconRes 图标资源
         * @param detail 详情文本
         * @param style 样式编号（1:居中, 2:顶部加粗, 3:中间深色提示框, 其他:底部）
         */
        fun showToast(context: Context?, message: String, iconRes: Int, detail: String? = null, style: Int = 0) {
            // A null context or a null or empty message returns without touching any state.
            if (context == null || TextUtils.isEmpty(message)) return
            if (toast == null) {
                this.style = style
                showNewToast(context, message, iconRes, detail, style)
            } else {
                // currentTime is refreshed only on this branch, not when a toast is first created.
                currentTime = System.currentTimeMillis()
                // Only the message, icon and style are compared, so a call that changes just the
                // detail, with the same message, icon and style, is not applied.
                if (message != lastMessage || iconRes != lastIcon || this.style != style) {
                    // 信息变了，更新内容
                    if (this.style != style) {
                        // Rebuilding inflates fresh views. Without it, the white text colour set
                        // by style 3 would stay, because the other styles never set a colour.
                        toast!!.cancel()
                        toast = null
                        this.style = style
                        showNewToast(context, message, iconRes, detail, style)
                    } else {
                        lastMessage = message
                        lastIcon = iconRes
                        // Same style: the existing views are rewritten in place with the new
                        // message, detail and icon.
                        messageView!!.text = message
                        if (detail != null && !detail.isEmpty()) {
                            detailView!!.visibility = View.VISIBLE
                            detailView!!.text = detail
                        } else {
                            detailView!!.visibility = View.GONE
                        }
                        if (iconRes != 0) {
                            icon!!.visibility = View.VISIBLE
                            extraView!!.visibility = View.VISIBLE
                            icon!!.setImageResource(iconRes)
                        } else {
                            icon!!.visibility = View.GONE
                            extraView!!.visibility = View.GONE
                        }
                        // Gravity and background are set again before showing, so the toast keeps
                        // its style's position.
                        applyStyle(style, context)
                        toast!!.show()
                    }
                } else if ((currentTime - lastShowTime) > 0) {
                    // 信息没变，重新应用样式并显示
                    applyStyle(style, context)
                    // Identical content is shown again only if at least 1 ms has passed, e.g.
                    // currentTime 1000 and lastShowTime 1000 gives 0, so nothing is shown.
                    toast!!.show()
                }
            }
            // On the creation path currentTime was not refreshed. It still holds the previous
            // update's time, or 0 on the very first call, and replaces the timestamp that
            // showNewToast just wrote.
            lastShowTime = currentTime
        }
        /**
         * 根据样式调整 Toast 背景、位置和文字样式
         * @param style 样式编号
         * @param context 上下文
         */
        private fun applyStyle(style: Int, context: Context?) {
            // Style 2 is bold at the top, style 3 is dark with white text near the centre, style 1
            // is near the centre, and any other value is at the bottom.
            when (style) {
                2 -> {
                    toastView?.setBackgroundResource(R.drawable.toast_bottom_rounded_bg_medium)
                    // Placed 44 dp below the top edge.
                    toast?.setGravity(Gravity.TOP, 0, DensityUtil.dp2px(context, 44))
                    messageView?.setTypeface(null, Typeface.BOLD) // 加粗

                }
                3 -> {
                    messageView?.setTypeface(null, Typeface.NORMAL) // 不加粗
                    toastView?.setBackgroundResource(R.drawable.toast_center_dark_bg)
                    // Vertically centred, then moved 38 dp up by the negative offset.
                    toast?.setGravity(Gravity.CENTER_VERTICAL, 0, DensityUtil.dp2px(context, -38))
                    messageView?.setTextColor(Color.parseColor("#FFFFFF"))
                }
                else -> {
                    messageView?.setTypeface(null, Typeface.NORMAL)
                    toastView?.setBackgroundResource(R.drawable.toast_bottom_rounded_bg)
                    if (style == 1) {
                        toast?.setGravity(Gravity.CENTER_VERTICAL, 0, DensityUtil.dp2px(context, -38))
                    } else {
                        // Placed 48 dp above the bottom edge.
                        toast?.setGravity(Gravity.BOTTOM, 0, DensityUtil.dp2px(context, 48))
                    }
                }
            }

        }
        /**
         * 创建并配置新的 Toast 实例，然后显示
         */
        private fun showNewToast(context: Context?, message: String, iconRes: Int, detail: String?, style: Int) {
            toast = if (context == null) null else createToast(context, message, iconRes, detail)
            applyStyle(style, context)
            toast?.show()
            // Records what is shown so that the next showToast call can compare against it.
            lastMessage = message
            lastIcon = iconRes
            lastShowTime = System.currentTimeMillis()
        }

        private fun createToast(context: Context, message: String, iconRes: Int, detail: String?): Toast {
            // Inflated with no parent, so the root's layout_ attributes are not applied. The found
            // views are cached in the fields for later in-place updates.
            toastView = LayoutInflater.from(context).inflate(R.layout.toast_custom_layout, null)
            messageView = toastView!!.findViewById<TextView>(R.id.toast_message)
            detailView = toastView!!.findViewById<TextView>(R.id.toast_detail)
            extraView = toastView!!.findViewById<TextView>(R.id.toast_extra_info)
            icon = toastView!!.findViewById<ImageView>(R.id.toast_icon)
            messageView!!.text = message

            // 图标逻辑
            if (iconRes != 0) {
                icon!!.visibility = View.VISIBLE
                extraView!!.visibility = View.VISIBLE
                icon!!.setImageResource(iconRes)
            } else {
                icon!!.visibility = View.GONE
                extraView!!.visibility = View.GONE
            }

            // 详情逻辑
            if (detail != null && !detail.isEmpty()) {
                detailView!!.visibility = View.VISIBLE
                detailView!!.text = detail
            } else {
                detailView!!.visibility = View.GONE
            }
            // Each toast made here shows for Toast.LENGTH_SHORT with the inflated custom view.
            val toast = Toast(context)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = toastView
            return toast
        }
    }
}
