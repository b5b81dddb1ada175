package com.solrono.ck.fragment.green.presenter

import android.animation.Animator
import android.animation.ValueAnimator
import android.widget.TextView

/**
 * Counts from the number now shown to target, both cut to Int. Text "12.7" and target 40.9 count
 * 12 to 40; text that isn't numeric starts at 0.
 */
fun TextView.animateNumber(
    target: Number,
    duration: Long = 1000,
    formatter: (Number) -> String = { it.toString() }
) {
    val animator = ValueAnimator.ofInt(
        text.toString().toDoubleOrNull()?.toInt() ?: 0,
        target.toInt()
    ).apply {
        setDuration(duration)
        addUpdateListener { updateAnimatedText(this@animateNumber, formatter, it) }
        addListener(object : Animator.AnimatorListener {
            // Writes target itself through formatter, so a fraction dropped while counting is
            // shown at the end.
            override fun onAnimationEnd(animation: Animator) {
                setText(formatter(target))
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }
    animator.start()
}

private fun updateAnimatedText(
    textView: TextView,
    formatter: (Number) -> String,
    animator: ValueAnimator
) {
    // ofInt only yields Int values, so this cast holds.
    val animatedValue = animator.animatedValue as Int
    textView.text = formatter(animatedValue)
}
