/*
 * Makes a fling snap to the position from WheelLayoutManager's getCenterPosition, whatever the
 * velocity; other layout managers get -1, meaning no snap target.
 */
package com.solrono.ck.view

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

class WheelSnapHelper : LinearSnapHelper() {
    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        return if (layoutManager is WheelLayoutManager) layoutManager.getCenterPosition()
        else -1
    }
}
