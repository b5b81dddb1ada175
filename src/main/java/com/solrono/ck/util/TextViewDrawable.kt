/*
 * Places a drawable at the start of the TextView and sets its gap to the text, converting dp to
 * px.
 */
package com.solrono.ck.util

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun TextView.setDrawableWithPadding(@DrawableRes resId: Int, paddingDp: Int = 8) {
    val drawable: Drawable? = ContextCompat.getDrawable(context, resId)
    // Example: 8 dp at density 2.75 gives 22 px; toInt truncates any fraction.
    val px = (paddingDp * resources.displayMetrics.density).toInt()
    // 设置 drawable
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    // 设置 padding
    compoundDrawablePadding = px
}
