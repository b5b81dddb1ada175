/*
 * Shows a loan confirmation screen. The submit button is marked selected only after the user has
 * both picked a loan use and ticked the agreement box. initView wires every click handler and
 * turns the agreement sentence into a link that opens a page under ApiConfig.primaryUrl in
 * WebActivity. The two boolean fields are the state shared by the loan-use dialog callback and the
 * agreement toggle, and each of them recomputes the submit button's selected state. Tapping submit
 * shows the repay dialog whatever that state is.
 */
package com.solrono.ck.activity.loan.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.ApiConfig
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.databinding.LoanConfirmBinding
import com.solrono.ck.util.ClickableLinkBuilder
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.activity.loan.presenter.LoanConfirmPresenter

class LoanConfirmActivity :
    BaseActivity<Any, LoanConfirmPresenter, LoanConfirmBinding>() {
    /**
     * Set to true once a loan use is chosen in the dialog; no code here sets it back to false.
     */
    private var loanUsePicked = false
    /**
     * Flipped by each tap on the agreement check view and mirrored in that view's selected state.
     */
    private var agreed = false

    override fun createPresenter(): LoanConfirmPresenter = LoanConfirmPresenter(this, compositeDisposable)

    override fun createBinding(): LoanConfirmBinding = LoanConfirmBinding.inflate(layoutInflater)

    override fun initView() {
        binding?.backLayout?.setOnClickListener {
            onCloseClick()
        }
        binding?.loanPlanLayout?.setOnClickListener {
            onLoanPlanClick()
        }
        binding?.loanUseLayout?.setOnClickListener {
            onLoanUseClick()
        }

        // The span carries this relative path; the callback registered next receives it and
        // prepends ApiConfig.primaryUrl before opening WebActivity.
        val agreementLink = ClickableLinkBuilder.getInstance().createClickSpan("/contractsList?&isTestUser=true")
        ClickableLinkBuilder.getInstance().setTextClickCallback { path ->
            WebActivity.start(this@LoanConfirmActivity, ApiConfig.primaryUrl + path)
        }
        val agreementText = "您已阅读并同意《借款合同》"
        val span = SpannableString(agreementText)
        // Index 7 is where 《 begins, after the seven-character lead-in, so only 《借款合同》 up to the
        // end of the string is clickable.
        span.setSpan(agreementLink, 7, agreementText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        binding!!.agreementTextView.movementMethod = LinkMovementMethod.getInstance()
        binding?.agreementTextView?.text = span

        binding?.agreeCheckView?.setOnClickListener {
            onAgreeClick()
        }
        binding?.submitButton?.setOnClickListener {
            onSubmitClick()
        }
    }

    override fun initData() {
    }

    private fun onCloseClick() {
        this.finish()
    }

    private fun onLoanPlanClick() {
        DialogUtils.showLoanPlanDialog(this)
    }

    private fun onLoanUseClick() {
        DialogUtils.showLoanUseDialog(this) {
            binding?.loanUseText?.text = it
            binding?.loanUseText?.setTextColor(Color.parseColor("#ff111a34"))
            loanUsePicked = true
            // Same rule as onAgreeClick: both flags must be true, e.g. a use picked before
            // agreeing leaves the button unselected until the box is ticked.
            binding?.submitButton?.isSelected = (agreed && loanUsePicked)
        }
    }

    private fun onAgreeClick() {
        agreed = !agreed
        binding?.agreeCheckView?.isSelected = agreed
        binding?.submitButton?.isSelected = (agreed && loanUsePicked)
    }

    private fun onSubmitClick() {
        DialogUtils.showRepayDialog(this, true)
    }

    companion object {
        /**
         * Plain launch with no extras; the screen reads no intent data.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoanConfirmActivity::class.java)
            context.startActivity(intent)
        }
    }
}
