/*
 * Builds ClickableSpans that forward a type string to one shared click callback and report the
 * click to Sensors auto-tracking. The builder is reached through a lazily created holder
 * singleton, so every caller shares the same instance, and a later setTextClickCallback replaces
 * the callback for spans created earlier too.
 */
package com.solrono.ck.util

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ClickableLinkBuilder {

    /** 点击回调 */
    private var textClickCallback: ((String) -> Unit)? = null

    /**
     * 创建可点击的 Span
     */
    fun createClickSpan(type: String): ClickableSpan {
        // Each span keeps only its type string and reads textClickCallback when clicked, not when
        // it is created, so a span made before any callback is set still works once one is set.
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                textClickCallback?.invoke(type)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The span colour is set to #FF7E40 and the underline is removed, replacing the
                // link style TextView would otherwise draw.
                ds.color = Color.parseColor("#FF7E40")
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * 设置点击回调
     */
    fun setTextClickCallback(callback: (String) -> Unit): ClickableLinkBuilder {
        textClickCallback = callback
        // Returns this, so creating a span can follow the setter in a single chain.
        return this
    }

    companion object {
        fun getInstance(): ClickableLinkBuilder = Holder.instance

        /**
         * The holder object is initialised on first access, so the instance is created on the
         * first getInstance call.
         */
        private object Holder {
            val instance = ClickableLinkBuilder()
        }
    }
}
