/*
 * A vertical LinearLayoutManager that reshapes items like a wheel. After every layout pass and
 * every vertical scroll it scales each child by its distance from the vertical middle. It also
 * gives the text of children near the middle the selected color and records the adapter position
 * of the child found there. WheelRecyclerView reads that position as its selection through
 * getCenterPosition.
 */
package com.solrono.ck.view

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrono.ck.R
import kotlin.math.abs

class WheelLayoutManager(context: Context) : 
    LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    /**
     * The last child found near the middle. setCenterPosition overrides it until the next layout
     * pass or scroll.
     */
    private var centerPosition = 0
    /**
     * The scale of a child whose center lies at the top or bottom edge.
     */
    private var minScale = 0.5f

    // 定义颜色常量
    private val selectedColor = Color.parseColor("#02B147")
    private val normalColor = Color.parseColor("#C5CAD5")

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        updateItemScales()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        updateItemScales()
        return scrolled
        
    }

    private fun updateItemScales() {
        // Uses the full height, padding included.
        val centerY = height / 2f

        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenterY = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            val offset = abs(centerY - childCenterY)
            // Example: height 600 gives centerY 300, and a child centered at 150 gives offset 150,
            // so scale = 1 - 0.5 * 0.5 = 0.75. At offset 300 the scale is 0.5, and children
            // further out shrink below minScale.
            val scale = 1f - (offset / centerY) * (1f - minScale)

            child.scaleX = scale
            child.scaleY = scale

            // Children without this id are still scaled; only the color step is skipped.
            val textView = child.findViewById<TextView>(R.id.textView)
            // The threshold is a third of half the height, 100 px for height 600. If several
            // children fall inside it, the last one in child order wins, and if none does,
            // centerPosition keeps its old value.
            if (offset < centerY / 3) {
                centerPosition = getPosition(child)
                textView?.setTextColor(selectedColor)  // 选中时绿色
            } else {
                textView?.setTextColor(normalColor)    // 未选中时灰色
            }
        }
    }

    fun getCenterPosition(): Int = centerPosition
    
    fun setCenterPosition(position: Int) {
        centerPosition = position
    }
}
