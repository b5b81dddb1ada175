package com.solrono.ck.base

import java.lang.ref.WeakReference

/**
 * Holds its view weakly, so a presenter outliving its screen does not keep the screen alive.
 */
open class WeakPresenter<V> {
    private var viewRef: WeakReference<V>? = null

    fun attach(view: V) {
        viewRef = WeakReference(view)
    }

    fun detach() {
        viewRef?.clear()
        viewRef = null
    }
}
