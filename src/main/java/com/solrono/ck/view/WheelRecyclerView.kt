/*
 * A RecyclerView wheel picker built on WheelLayoutManager, a snap helper, vertical padding and an
 * item decoration. The selection is whatever position the layout manager reports at the middle.
 * When scrolling settles, that position goes to the listener, provided setOnItemSelectedListener
 * has registered the scroll listener. Scrolling to an index goes through one shared
 * ScrollToPositionTask, run at once if the view is laid out and posted otherwise. setItems builds
 * a WheelAdapter, and the item text is looked up through the adapter's getRealPosition.
 */
package com.solrono.ck.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.solrono.ck.R
import com.solrono.ck.adapter.WheelAdapter

class WheelRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val wheelLayoutManager = WheelLayoutManager(context)
    private val scrollListener = ScrollListener()
    /**
     * Starts at -1 so that the first idle state always counts as a change.
     */
    private var selectedIndex = -1
    private var onItemSelectedListener: ((Int) -> Unit)? = null

    private var items: List<String> = emptyList()

    /**
     * Shared by every scroll request; while false, ScrollToPositionTask always jumps without
     * animation.
     */
    private var smoothScrollEnabled = true

    private inner class ScrollListener : OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Acts only when scrolling has stopped, so intermediate positions are never reported.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val newIndex = wheelLayoutManager.getCenterPosition()
                if (newIndex != selectedIndex) {
                    selectedIndex = newIndex
                    if (items.isNotEmpty()) {
                        // 当前选中的项
                        val currentItem = getSelectedItem()
                         // A null or empty text at the middle sends the wheel to the last item,
                         // and this index is not reported to the listener.
                         if (currentItem.isNullOrEmpty()) {
                            scrollToIndex(items.size-1) // 滚动至到最后一项
                            return
                        }
                    }


                    // 通知监听器当前选中状态
                    onItemSelectedListener?.invoke(newIndex)

                }
            }
        }
    }
    // 滚动到指定位置的任务，平滑滚动出错时改为直接滚动
    inner class ScrollToPositionTask : Runnable {
        private var targetPosition: Int = 0
        private var smoothScroll: Boolean = true

        fun setSmoothScroll(smoothScroll: Boolean) {
            this.smoothScroll = smoothScroll
        }

        fun setTargetPosition(position: Int) {
            targetPosition = position
        }

        override fun run() {
            if (!smoothScrollEnabled) {
                scrollToPosition(targetPosition)
                return
            }
            try {
                // 先尝试平滑滚动到指定位置的中央
                if (smoothScroll) {
                    val smoothScroller = CenterSmoothScroller(context)
                    smoothScroller.setTargetPosition(targetPosition)
                    layoutManager?.startSmoothScroll(smoothScroller)
                } else {
                    scrollToPosition(targetPosition)
                }
            } catch (e: Exception) {
                smoothScrollEnabled = false
                // 平滑滚动出错时暂时禁止平滑滚动，改为直接滚动到指定位置
                scrollToPosition(targetPosition)
                // 300 毫秒后恢复平滑滚动状态
                postDelayed({ smoothScrollEnabled = true }, 300)
            }
        }

        inner class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                // Ignores snapPreference and centers the view in the box. Example: a view at
                // 100..200 (center 150) in a box at 0..600 (center 300) returns 150.
                val viewCenter = viewStart + (viewEnd - viewStart) / 2
                val boxCenter = boxStart + (boxEnd - boxStart) / 2
                return boxCenter - viewCenter
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel; at 480 dpi that is about 0.104 ms.
                return 50f / displayMetrics.densityDpi
            }
        }
    }


    /**
     * A single instance, so removeCallbacks before each reuse leaves only the latest target
     * pending.
     */
    private val scrollTask = ScrollToPositionTask()

    fun scrollToIndex(index: Int, smoothScroll: Boolean = true) {
        // Out-of-range indexes are ignored, and so is every index while there is no adapter.
        if (index >= 0 && index < (adapter?.itemCount ?: 0)) {
            removeCallbacks(scrollTask)
            scrollTask.setTargetPosition(index)
            scrollTask.setSmoothScroll(smoothScroll && smoothScrollEnabled)

            // Before layout there is nothing to scroll, so the task waits for the next frame.
            if (isLaidOut) {
                scrollTask.run()
            } else {
                // 如果未布局完成，等布局后执行
                post(scrollTask)
            }
        }
    }

    /**
     * Builds a new adapter on each call. Example: 5 items and defaultIndex 9 give index 4.
     */
    fun setItems(items: List<String>, defaultIndex: Int = 0)
    {
        this.items = items
        val adapter = WheelAdapter(items)
        adapter.setSelectedPosition(defaultIndex.coerceIn(0, items.size-1))
        setAdapter(adapter)
        // 设置默认选中项到中心位置
        setSelectedPosition(defaultIndex.coerceIn(0, items.size-1))
    }

    // 获取当前选中项的真实索引
    fun getRealSelectedPosition(): Int {
        val adapter = adapter as? WheelAdapter
        // Falls back to the layout position when the adapter is not a WheelAdapter.
        return adapter?.getRealPosition(getSelectedPosition()) ?: getSelectedPosition()
    }

    // 获取选中项的文本
    fun getSelectedItem(): String? {
        val adapter = adapter as? WheelAdapter
        // getOrNull gives null when the real position falls outside the data.
        return if (adapter == null) null
        else adapter.getData().getOrNull(adapter.getRealPosition(getSelectedPosition()))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 移除滚动任务
        removeCallbacks(scrollTask)
    }

    init {
        layoutManager = wheelLayoutManager

        setHasFixedSize(true)
        setNestedScrollingEnabled(false)

        overScrollMode = View.OVER_SCROLL_NEVER

        // Snapping lets scrolls come to rest on an item rather than between items.
        WheelSnapHelper().attachToRecyclerView(this)

        val padding = resources.getDimensionPixelSize(R.dimen.wheel_padding)
        setPadding(0, padding, 0, padding)
        // With clipping off, items draw inside the top and bottom padding.
        setClipToPadding(false)

        addItemDecoration(WheelItemDecoration())
    }

    fun getSelectedPosition(): Int {
        return wheelLayoutManager.getCenterPosition()
    }

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        this.onItemSelectedListener = listener

        // Idle detection, and so listener callbacks, start only once this is called.
        addOnScrollListener(scrollListener)
    }

    fun setSelectedPosition(position: Int) {
        if (position == wheelLayoutManager.getCenterPosition()) return

        // With no adapter, maxPosition is 1, so every position clamps to 0. Example: 10 items and
        // position 12 give 9.
        val maxPosition = adapter?.itemCount ?: 1
        val smoothPosition = position.coerceIn(0, maxPosition - 1)

        // Sets the center first so that getSelectedPosition reports the target before the scroll
        // ends.
        wheelLayoutManager.setCenterPosition(smoothPosition)

        // 通知 Adapter 更新选中状态
        (adapter as? WheelAdapter)?.setSelectedPosition(smoothPosition)

        // Uses the layout manager's default smooth scroller, not CenterSmoothScroller.
        smoothScrollToPosition(smoothPosition)
    }
}
