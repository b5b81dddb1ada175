/*
 * A text view that cycles through a list of strings with slide animations. setTextList shows the
 * first entry. Each showNext advances the index, plays the out animation, and in its end listener
 * swaps the text and plays the in animation.
 */
package com.solrono.ck.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatTextView

import com.solrono.ck.R

class AutoTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var textList: List<String> = emptyList()
    private var currentIndex = 0

    // 动画对象
    private var inAnimation: Animation? = AnimationUtils.loadAnimation(context, R.anim.slide_in)
    private var outAnimation: Animation? = AnimationUtils.loadAnimation(context, R.anim.slide_out)

    // 设置文本内容
    fun setTextList(newTextList: List<String>) {
        textList = newTextList
        // currentIndex is not reset here, so the next showNext continues from the old position,
        // taken modulo the new size.
        if (textList.isNotEmpty()) {
            text = textList[0]
        }
    }

    // 动画切换
    fun showNext() {
        if (textList.isEmpty()) return
        // The index wraps around: with 3 entries, index 2 advances to 0.
        currentIndex = (currentIndex + 1) % textList.size
        // Setting a new listener on each call replaces the previous one, so only the latest text
        // swap runs when the out animation ends.
        outAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) { }

            override fun onAnimationEnd(animation: Animation?) {
                // 设置新文本
                text = textList[currentIndex]
                // 开始进入动画
                startAnimation(inAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) { }
        })
        // 开始退出动画
        startAnimation(outAnimation)
    }

    init {
        // 初始化自定义属性
        setTextColor(Color.BLACK)  // 设置字体颜色
        // Plain float assignment to textSize is interpreted in sp.
        textSize = 12f  // 设置字体大小（单位sp）
    }
}
