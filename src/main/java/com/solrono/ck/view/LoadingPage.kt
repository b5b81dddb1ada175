/*
 * A FrameLayout whose every constructor inflates the loading layout into itself; it has no state
 * or behavior of its own.
 */
package com.solrono.ck.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.solrono.ck.R

class LoadingPage : FrameLayout {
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
        // Passing `this` as the root attaches the inflated views as children.
        inflate(context, R.layout.view_loading_page, this)
    }


}
