package com.solrono.ck.fragment.green.presenter

import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.fragment.green.view.GreenFirstFragment
import io.reactivex.disposables.CompositeDisposable
import java.text.NumberFormat
import kotlin.random.Random

class GreenFirstPresenter(greenFirstFragment: GreenFirstFragment, disposables: CompositeDisposable?) :
    WeakPresenter<Any?>() {
    private val prefixes = listOf("130", "133", "135", "136", "138", "139", "150", "152", "158", "166", "177", "186", "188", "199")

    /**
     * count lines of recent loans for the home ticker: a masked phone ("138****1234") and an
     * amount in thousands up to the 145,000 the home page offers.
     */
    fun getScrollTexts(count: Int): List<String>? = List(count) {
        val phone = prefixes.random() + "****" + Random.nextInt(10000).toString().padStart(4, '0')
        "用户" + phone + "成功借款" + NumberFormat.getNumberInstance().format(Random.nextInt(1, 146) * 1000) + "元"
    }
}
