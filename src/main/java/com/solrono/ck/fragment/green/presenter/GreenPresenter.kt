/*
 * Fetches the current user's info, masks the phone number into a greeting for the fragment, and
 * adds a TextView extension that counts a number up or down to a target. loadUserInfo subscribes
 * to the API call and adds the subscription to the CompositeDisposable passed in, so the holder of
 * that container can dispose it. A successful response goes to showMaskedPhone, and errors are
 * dropped silently. animateNumber runs a ValueAnimator that calls updateAnimatedText on each
 * frame, then writes the exact formatted target when the animation ends.
 */
package com.solrono.ck.fragment.green.presenter

import android.animation.Animator
import android.animation.ValueAnimator
import android.widget.TextView
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.fragment.green.view.GreenMainFragment
import com.solrono.ck.http.ApiResponse
import com.solrono.ck.mode.UserInfo

import io.reactivex.disposables.CompositeDisposable

class GreenPresenter(greenMainFragment: GreenMainFragment, disposable: CompositeDisposable?) :
    WeakPresenter<Any>() {
    private var fragment: GreenMainFragment? = null
    private var disposable: CompositeDisposable? = null

    init {
        this.fragment = greenMainFragment
        this.disposable = disposable
    }

    /**
     * Deliberately empty, so a failed request leaves the UI unchanged.
     */
    private fun ignoreError(t: Throwable) {
    }

    private fun showMaskedPhone(apiResponse: ApiResponse<*>) {
        if (apiResponse.data != null && (apiResponse.data as UserInfo).phone != null) {
            fragment?.let {
                val cphone: String = (apiResponse.data as UserInfo).phone
                // Expects an 11-character number: keeps the first three and last four characters,
                // e.g. "13812345678" becomes "138****5678"; a shorter string makes substring
                // throw.
                val stringBuffer = StringBuffer(cphone.substring(0, 3))
                stringBuffer.append("****")
                stringBuffer.append(cphone.substring(7, 11))
                stringBuffer.append(" ").append("你好")
                it.showUserMsg(stringBuffer.toString())
            }
        }
    }

    fun loadUserInfo() {
        val subscription = AppApiClient().getUserInfo().subscribe({ apiResponse: ApiResponse<*> ->
            this.showMaskedPhone(
                apiResponse
            )
        }) { throwable: Throwable -> this.ignoreError(throwable) }
        // If no container was supplied, the subscription is not tracked anywhere.
        disposable?.add(subscription)
    }
}

fun TextView.animateNumber(
    target: Number,
    duration: Long = 1000,
    formatter: (Number) -> String = { it.toString() }
) {
    // The start value comes from the current text, truncated, e.g. "12.7" starts at 12, and
    // non-numeric text starts at 0; the target is also truncated for the animation itself.
    val animator = ValueAnimator.ofInt(
        text.toString().toDoubleOrNull()?.toInt() ?: 0,
        target.toInt()
    ).apply {
        setDuration(duration)
        addUpdateListener { updateAnimatedText(this@animateNumber, formatter, it) }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Sets the untruncated target at the end, so a target of 99.9 animates to 99 but
                // finally shows 99.9.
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
    // The animator was built with ofInt, so the value is always an Int.
    val animatedValue = animator.animatedValue as Int
    textView.text = formatter(animatedValue)
}
