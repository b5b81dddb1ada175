/*
 * The screen shown after a repayment, opened through Launcher.start with a plain intent that
 * carries no extras. All its behaviour is in initView, which wires three click handlers: going
 * back, opening the customer service web page, and opening the repay dialog. It loads no data of
 * its own.
 */
package com.solrono.ck.activity.repayment.result.view

import android.content.Context
import android.content.Intent
import com.solrono.ck.activity.repaymentresult.RepaymentResultPresenter
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.databinding.RepaymentResultBinding
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.PrefsManager

class RepaymentResultActivity : BaseActivity<Any, RepaymentResultPresenter, RepaymentResultBinding>() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, RepaymentResultActivity::class.java))
        }
    }

    override fun initData() {

    }

    override fun createPresenter(): RepaymentResultPresenter = RepaymentResultPresenter(this, compositeDisposable)

    override fun createBinding(): RepaymentResultBinding = RepaymentResultBinding.inflate(layoutInflater)

    override fun initView() {
        binding!!.backLayout.setOnClickListener { finish() }
        // The address is the stored h5Url with "/customer" appended, so the page depends on what
        // PrefsManager holds at the moment of the click.
        binding!!.customerServiceView.setOnClickListener { WebActivity.start(this@RepaymentResultActivity, PrefsManager.getInstance().h5Url + "/customer") }
        // The false argument is passed straight to DialogUtils.showRepayDialog.
        binding!!.repayView.setOnClickListener { DialogUtils.showRepayDialog(this@RepaymentResultActivity, false) }
    }
}
