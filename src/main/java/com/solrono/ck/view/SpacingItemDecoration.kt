/*
 * Gives every RecyclerView item 10 dp of empty space above and below, turning dp into pixels with
 * the screen density.
 */
package com.solrono.ck.view

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    private fun dpToPx(dp: Int, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // The product is truncated, so 10 dp at density 2.75 gives 27 px.
        return (dp * scale).toInt()
    }

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        outRect.top = dpToPx(10, parent.context)
        outRect.bottom = dpToPx(10, parent.context)
    }
}
