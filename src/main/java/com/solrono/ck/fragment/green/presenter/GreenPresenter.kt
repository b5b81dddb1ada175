package com.solrono.ck.fragment.green.presenter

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

    private fun ignoreError(t: Throwable) {
    }

    /**
     * Keeps the first 3 and the last 4 of an 11-character phone, e.g. "abcdefghijk" becomes
     * "abc****hijk 你好". Needs at least 11 characters.
     */
    private fun showMaskedPhone(apiResponse: ApiResponse<*>) {
        // Null data or null phone shows nothing.
        if (apiResponse.data != null && (apiResponse.data as UserInfo).phone != null) {
            fragment?.let {
                val cphone: String = (apiResponse.data as UserInfo).phone
                val stringBuffer = StringBuffer(cphone.substring(0, 3))
                stringBuffer.append("****")
                stringBuffer.append(cphone.substring(7, 11))
                stringBuffer.append(" ").append("你好")
                it.showUserMsg(stringBuffer.toString())
            }
        }
    }

    fun loadUserInfo() {
        // The error handler does nothing, so a failed load leaves the greeting unchanged.
        val subscription = AppApiClient().getUserInfo().subscribe({ apiResponse: ApiResponse<*> ->
            this.showMaskedPhone(
                apiResponse
            )
        }) { throwable: Throwable -> this.ignoreError(throwable) }
        disposable?.add(subscription)
    }
}
