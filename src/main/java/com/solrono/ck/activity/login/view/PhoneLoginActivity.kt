/*
 * Runs a phone-number and SMS-code login screen: the user enters a number, requests a code, enters
 * the code and submits. Each step is gated by input checks and by logoImage's selected state,
 * which stands for acceptance of the agreement. Click handlers set up in initView validate the
 * inputs into phoneNumber and verifyCode, then call PhoneLoginPresenter: checkCaptchaDestroy from
 * the send-code path and loginByPhone from submit. The countdown and resend methods only swap the
 * text and visibility of two labels. onResume records a start time and onPause reports the elapsed
 * time, with isCodeStage choosing between SMS-page and register-page events.
 */
package com.solrono.ck.activity.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.solrono.ck.activity.login.presenter.PhoneLoginPresenter
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.ApiConfig
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.databinding.LoginFormBinding
import com.solrono.ck.util.ClickableLinkBuilder
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.KeyboardUtils
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.view.ToastManager

class PhoneLoginActivity : BaseActivity<Any, PhoneLoginPresenter, LoginFormBinding>() {
    /**
     * Chooses which timing pair onResume and onPause use; while false, pageStartTime and the
     * register-page events are used.
     */
    private var isCodeStage = false
    private var pageStartTime = 0L
    private var smsPageStartTime = 0L
    /**
     * Written only when checkPhone passes, so a phoneNumber!! read after a true checkPhone finds
     * it set; verifyCode is set the same way by checkCode.
     */
    private var phoneNumber: String? = null
    private var verifyCode: String? = null
    /**
     * Replaced in initView by the forwardPageName extra, which is null if the activity was
     * launched without that extra.
     */
    private var pageName: String? = "首页"

    companion object {
        fun start(context: Context, forwardPageName: String) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra("forwardPageName", forwardPageName)
            context.startActivity(intent)
        }
    }

    /**
     * Removes plain spaces and accepts any string that starts with 1 and is at least 11 characters
     * long, e.g. "138 0013 8000" becomes "13800138000" and passes. Only a passing check stores
     * phoneNumber, and the toast appears only when isWarn is true.
     */
    private fun checkPhone(isWarn: Boolean): Boolean {
        val phone = binding.phoneInput.text.toString().replace(" ".toRegex(), "")
        if (phone.startsWith("1") && phone.length >= 11) {
            phoneNumber = phone
            return true
        }
        if (isWarn) ToastManager.show("请输入正确的手机号")
        return false
    }

    /**
     * Strips spaces the same way and needs at least six characters; unlike checkPhone, it always
     * toasts on failure.
     */
    private fun checkCode(): Boolean {
        val code = binding.codeInput.text.toString().replace(" ".toRegex(), "")
        if (code.length >= 6) {
            verifyCode = code
            return true
        }
        ToastManager.show("请输入正确的验证码")
        return false
    }

    override fun createPresenter(): PhoneLoginPresenter {
        return PhoneLoginPresenter(this, compositeDisposable)
    }

    override fun createBinding(): LoginFormBinding {
        return LoginFormBinding.inflate(layoutInflater)
    }

    fun canSwipeBack(): Boolean {
        return true
    }


    fun showResendButton() {
        binding.sendCodeText.visibility = View.VISIBLE
        binding.countdownText.visibility = View.GONE
    }

    /**
     * Cancels the presenter's running countdown before showing the countdown label, and hides the
     * resend label so only one of the two is left visible.
     */
    fun showCountdown() {
        mPresenter.cancelCountDown()
        binding.countdownText.visibility = View.VISIBLE
        binding.sendCodeText.visibility = View.GONE
    }

    fun showResendText(tip: String) {
        binding.sendCodeText.text = tip
        binding.sendCodeText.visibility = View.VISIBLE
        binding.countdownText.visibility = View.GONE
    }

    fun updateCountdown(time: String) {
        binding.countdownText.text = time
    }

    @SuppressLint("NewApi")
    override fun initView() {
        pageName = intent.getStringExtra("forwardPageName")
        // 初始化时如果有存储过手机号直接填充
        val savePhoneNum = PrefsManager.getInstance().loginPhoneNumber
        if (savePhoneNum != null) {
            binding.phoneInput.setText(savePhoneNum)
            binding.phoneInput.setSelection(savePhoneNum.length)
        }
        // Flips the agreement state; only a switch to selected is tracked.
        binding.phoneRow.setOnClickListener {
            binding.logoImage.isSelected = !binding.logoImage.isSelected
            if (binding.logoImage.isSelected) {
                mPresenter.trackAgreementClick()
            }
        }
        binding.titleText.setOnClickListener { onBackPressed() }
        // The watcher below shows codeRow while phoneInput has text, so tapping it clears the
        // number, refocuses the field and hides the row. passwordRow does the same for codeInput.
        binding.codeRow.setOnClickListener {
            binding.phoneInput.setText("")
            binding.phoneInput.requestFocus()
            binding.phoneInput.isFocusableInTouchMode = true
            binding.phoneInput.isFocusable = true
            binding.codeRow.visibility = View.GONE
        }
        binding.passwordRow.setOnClickListener {
            binding.codeInput.setText("")
            binding.codeInput.requestFocus()
            binding.codeInput.isFocusableInTouchMode = true
            binding.codeInput.isFocusable = true
            binding.passwordRow.visibility = View.GONE
        }
        // Opening the keyboard is deferred by 100 ms instead of running directly inside initView.
        binding.phoneInput.postDelayed(
            { KeyboardUtils.showKeyboard(binding.phoneInput) },
            100
        )
        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.isNotEmpty()!!) {
                    binding.codeRow.visibility = View.VISIBLE
                } else {
                    binding.codeRow.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.isNotEmpty()!!) {
                    binding.passwordRow.visibility = View.VISIBLE
                } else {
                    binding.passwordRow.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The phone must pass first. If the presenter reports a code already sent to this number,
        // only the click is tracked and no new request is made.
        binding.sendCodeText.setOnClickListener {
            if (!checkPhone(true)) return@setOnClickListener
            // isCodeSentTo receives the raw field text with its spaces, not the stripped
            // phoneNumber.
            if (checkPhone(true) && mPresenter.isCodeSentTo(binding.phoneInput.getText().toString())) {
                mPresenter.trackLoginClick()
                return@setOnClickListener
            }
            // With the agreement accepted, the request goes straight out. Otherwise the dialog's
            // confirm callback marks it accepted, tracks it, re-checks the phone and then makes
            // the same call.
            if (binding.logoImage.isSelected) {
                mPresenter.trackLoginClick()
                mPresenter.checkCaptchaDestroy(phoneNumber!!)
            } else {
                DialogUtils.showLoginAgreeDialog(
                    this@PhoneLoginActivity
                ) {
                    binding.logoImage.isSelected = true
                    mPresenter.trackAgreementClick()
                    if (checkPhone(true)) {
                        mPresenter.trackLoginClick()
                        mPresenter.checkCaptchaDestroy(
                            phoneNumber!!
                        )
                    }
                }
            }
        }
        // The phone is checked first. If the agreement is not yet accepted, the dialog's confirm
        // path requests a code rather than logging in, and this click ends there.
        binding.submitText.setOnClickListener {
            if (!checkPhone(true)) return@setOnClickListener
            if (!binding.logoImage.isSelected) {
                DialogUtils.showLoginAgreeDialog(
                    this@PhoneLoginActivity
                ) {
                    binding.logoImage.isSelected = true
                    mPresenter.trackAgreementClick()
                    if (checkPhone(
                            true
                        )
                    ) {
                        mPresenter.trackLoginClick()
                        mPresenter.checkCaptchaDestroy(
                            phoneNumber!!
                        )
                    }
                }
                return@setOnClickListener
            }
            // The code is checked only after the phone and the agreement, so its toast can appear
            // only once those two pass.
            if (!checkCode()) return@setOnClickListener
            if (!binding.logoImage.isSelected) {
                DialogUtils.showLoginAgreeDialog(
                    this@PhoneLoginActivity
                ) {
                    binding.logoImage.isSelected = true
                    mPresenter.trackAgreementClick()
                    if (checkPhone(
                            true
                        )
                    ) {
                        mPresenter.trackLoginClick()
                        mPresenter.checkCaptchaDestroy(
                            phoneNumber!!
                        )
                    }
                }
                return@setOnClickListener
            } else {
                // Reached only after checkPhone and checkCode have both passed, so phoneNumber and
                // verifyCode hold the stripped inputs.
                mPresenter.loginByPhone(phoneNumber!!, verifyCode!!)
            }
        }

        val span1: ClickableSpan = ClickableLinkBuilder.getInstance().createClickSpan("/agreementNew")
        val span2: ClickableSpan = ClickableLinkBuilder.getInstance().createClickSpan("/agreementOld")
        // The callback turns a link string into ApiConfig.primaryUrl + link and opens it in
        // WebActivity.
        ClickableLinkBuilder.getInstance()
            .setTextClickCallback { link: String ->
                WebActivity.start(this@PhoneLoginActivity, ApiConfig.primaryUrl + link)
            }
        val s = "已阅读并同意《注册协议》和《隐私政策》"
        val text = SpannableString(s)
        // The offsets index the 19-character sentence: 6 until 12 covers 《注册协议》 and 13 until 19
        // covers 《隐私政策》. Any change to the sentence means recounting both ranges.
        text.setSpan(span1, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(span2, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the TextView does not deliver taps to its ClickableSpans.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        binding.agreementText.text = text

        //输入框的hint大小
        val spanTels = SpannableString("请输入本人实名的手机号")
        val spanCode = SpannableString("请输入验证码")
        // One 18 dp size span (true means dip units) is applied to both hints, and each hint is
        // wrapped in a SpannedString before it is assigned.
        val absoluteSizeSpan = AbsoluteSizeSpan(18, true)
        spanTels.setSpan(absoluteSizeSpan, 0, spanTels.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colors characters 3 to 6, "本人实名", black. The end index 7 is exclusive.
        spanTels.setSpan(ForegroundColorSpan(Color.BLACK), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.phoneInput.hint = SpannedString(spanTels)
        spanCode.setSpan(absoluteSizeSpan, 0, spanCode.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.codeInput.hint = SpannedString(spanCode)
    }

    override fun initData() {}

    /**
     * Stops the presenter countdown after the base class teardown, so it does not keep running
     * once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.cancelCountDown()
    }

    /**
     * Reports the time since the matching onResume. For example, resumed at 1,000 ms and paused at
     * 4,500 ms reports 3,500.
     */
    override fun onPause() {
        super.onPause()
        if (isCodeStage) {
            mPresenter.trackSmsPageLeave(System.currentTimeMillis() - smsPageStartTime)
        } else {
            mPresenter.trackRegisterPageLeave(pageName, System.currentTimeMillis() - pageStartTime)
        }
    }

    /**
     * Restarts the timer on every resume, so each visible period is reported separately rather
     * than as a total since creation.
     */
    override fun onResume() {
        super.onResume()
        if (isCodeStage) {
            smsPageStartTime = System.currentTimeMillis()
            mPresenter.trackSmsPageView()
        } else {
            pageStartTime = System.currentTimeMillis()
            mPresenter.trackRegisterPageView(pageName)
        }
    }
}
