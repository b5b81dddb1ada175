package com.solrono.ck.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/**
 * Two lines framing the wheel's centre row, where the selected item stops.
 */
class WheelItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.parseColor("#E4E7ED"); strokeWidth = 2f }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val half = (parent.getChildAt(0)?.height ?: return) / 2f
        val center = parent.height / 2f
        c.drawLine(0f, center - half, parent.width.toFloat(), center - half, paint)
        c.drawLine(0f, center + half, parent.width.toFloat(), center + half, paint)
    }
}
