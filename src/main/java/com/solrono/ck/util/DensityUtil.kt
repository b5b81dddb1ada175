package com.solrono.ck.util

import android.content.Context

object DensityUtil {
    fun dp2px(context: Context?, dp: Int): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }
}
