/*
 * Inflates an error layout into this FrameLayout and forwards taps on its retry button to a
 * listener set by the caller.
 */
package com.solrono.ck.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.solrono.ck.R

class ErrorDataViewGroup : FrameLayout {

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
        inflate(context, R.layout.layout_error_viewgroup, this)
        var btRetry: TextView? = findViewById(R.id.bt_erro_view_show_retry)
        // The button is looked up by ID and silently gets no listener if the layout lacks it.
        btRetry?.setOnClickListener {
            mListener()
        }

    }

    /**
     * This must be set before the retry button is tapped; otherwise the click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: () -> Unit
    fun setOnGroupClickListener(listener: () -> Unit) {
        this.mListener = listener
    }
}
