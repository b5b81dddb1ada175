package com.solrono.ck.base

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * A dialog around one content view, built by DialogUtils.
 */
class ConfigDialog(context: Context, contentView: View, cancelable: Boolean = true) : Dialog(context) {
    init {
        setContentView(contentView)
        setCancelable(cancelable)
    }
}
