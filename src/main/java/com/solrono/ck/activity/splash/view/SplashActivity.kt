/*
 * The full-screen splash screen with an empty layout. It hands all its logic to SplashPresenter,
 * which starts the agreement check as soon as the view is initialised.
 */
package com.solrono.ck.activity.splash.view

import com.solrono.ck.activity.splash.presenter.SplashPresenter
import com.solrono.ck.databinding.EmptyRelativeBinding
import com.solrono.ck.base.BaseActivity

/**
 * 开屏页面
 */
class SplashActivity : BaseActivity<Any, SplashPresenter, EmptyRelativeBinding>() {

    override fun createPresenter(): SplashPresenter = SplashPresenter(this, compositeDisposable)

    override fun createBinding(): EmptyRelativeBinding = EmptyRelativeBinding.inflate(layoutInflater)

    fun isFullScreen(): Boolean {
        return true
    }

    override fun initView() {
        // Runs on every view initialisation, and may finish this activity straight away when the
        // agreement is already accepted.
        mPresenter.checkAndShowDialog()
    }

    override fun initData() {
    }
}
