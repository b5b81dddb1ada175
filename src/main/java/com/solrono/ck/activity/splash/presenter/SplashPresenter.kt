/*
 * Runs the splash agreement flow. If the agreement was already accepted, it goes straight to
 * MainActivity. Otherwise it shows a first dialog and keeps a second dialog in a field. Either
 * dialog can lead to MainActivity, and the second one can also close the splash screen instead.
 */
package com.solrono.ck.activity.splash.presenter

import android.content.Intent
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.activity.splash.view.SplashActivity
import com.solrono.ck.base.ConfigDialog
import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.PrefsManager
import io.reactivex.disposables.CompositeDisposable

/**
 * 开屏页面
 *
 */
class SplashPresenter(splashActivity: SplashActivity, disposable: CompositeDisposable?) : WeakPresenter<Any>() {

    private var activity: SplashActivity? = null

    init {
        activity = splashActivity
    }


    private var dialog: ConfigDialog? = null

    /**
     * Finishing after starting MainActivity removes the splash screen from the back stack, so
     * pressing back from main does not return here.
     */
    private fun openMainAndFinish() {
        activity?.apply {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * 处理开屏协议
     */
    fun checkAndShowDialog() {

        if (PrefsManager.getInstance().isAgreeAgreement) {
            openMainAndFinish()
            return
        }

        activity?.let {
            // The second callback reads the dialog field only when it runs. It therefore sees the
            // dialog assigned further down, provided the callback fires after this method returns.
            DialogUtils.showSplashDialog(it, {
                openMainAndFinish()
            }, {
                dialog?.show()
            })
        }

        activity?.apply {
            // The returned dialog is stored so the first dialog's fallback callback can show it.
            // Its own second callback closes the splash screen without opening MainActivity.
            dialog = DialogUtils.showSplashSecondDialog(this, {
                openMainAndFinish()
            }, {
                activity?.finish()
            })
        }
    }
}
