/*
 * Runs a phone-number and SMS-code screen in one of two modes chosen by the launching intent. In
 * login mode the user types a number and ticks the agreement, then asks for a code. The view then
 * animates from the number row to the code row, and a finished code goes to loginByPhone. In
 * personal-info mode the number comes from PrefsManager, a code is requested at once, and a
 * finished code goes to queryPersonalInfo. The fields isFlipped, phone, pageStartTime and
 * codeStartTime are shared between the click handlers, toggleMode and the lifecycle callbacks,
 * which use the two timestamps to report how long each view was shown.
 */
package com.solrono.ck.activity.code.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.View

import com.solrono.ck.R
import com.solrono.ck.activity.code.prsenter.OnlyGetCodePresenter
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.ApiConfig
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.databinding.VerificationLoginBinding
import com.solrono.ck.util.ClickableLinkBuilder
import com.solrono.ck.util.KeyboardUtils
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.view.ToastManager
import com.solrono.ck.view.VerificationCodeView

class OnlyGetCodeActivity : BaseActivity<Any, OnlyGetCodePresenter, VerificationLoginBinding>() {
    /**
     * Both animators are built only in initAnimators, which runs only in login mode, and
     * toggleMode re-targets them on each flip; in personal-info mode they stay null.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null
    /**
     * False means the number-entry view is current, true means the code-entry view is; back
     * handling and the lifecycle tracking both branch on it.
     */
    private var isFlipped = false
    // 手机号
    private var phone: String? = null

    // 页面来源埋点
    private var forwardPageName: String? = "首页"
    // 是否是只获取验证码(个人信息管理)
    private var isOnlyGetCode = false
    // 注册埋点开始时间
    private var pageStartTime: Long = 0
    // 短信验证埋点开始时间
    private var codeStartTime: Long = 0

    override fun createBinding(): VerificationLoginBinding {
        return VerificationLoginBinding.inflate(layoutInflater)
    }

    @SuppressLint("NewApi")
    override fun initView() {
        // getStringExtra returns null when the extra is absent, which replaces the default page
        // name.
        isOnlyGetCode = intent.getBooleanExtra("isOnlyGetCode", false)
        forwardPageName = intent.getStringExtra("forwardPageName")
        // The agreement tick is kept as backImage.isSelected; the icon changes only while the
        // typed number passes validatePhone.
        binding.headerRow.setOnClickListener { view ->
            binding.backImage.isSelected = !binding.backImage.isSelected
            binding.agreementTip.visibility = if (binding.backImage.isSelected) View.INVISIBLE else View.VISIBLE
            if (validatePhone()) {
                binding.rightIcon.setImageResource(
                    if (binding.backImage.isSelected) R.drawable.btn_arrows else R.drawable.send_code_icon
                )
            }
            if (binding.backImage.isSelected)
                mPresenter.trackAgreementCheck()
        }
        // If the presenter reports a code already sent for this number, the view flips without a
        // new request; otherwise a code is requested only with the agreement ticked and a valid
        // number.
        binding.rightIcon.setOnClickListener { view ->
            if (validatePhone(true) && mPresenter.isCodeSentFor(binding.idInput.text.toString())) {
                binding.actionText.text = mPresenter.formatPhone(binding.idInput.text.toString())
                mPresenter.trackVerifyLoginClick()
                toggleMode()
                return@setOnClickListener
            }
            if (binding.backImage.isSelected && validatePhone(true)) {
                binding.codeView.requestFocus()
                mPresenter.trackVerifyLoginClick()
                binding.actionText.text = mPresenter.formatPhone(binding.idInput.text.toString())
                // 获取验证码
                mPresenter.checkCaptchaDestroy(phone!!)
            }
        }
        binding.footerRow.setOnClickListener { view -> onBackPressed() }
        // Resending is ignored while the presenter's countdown runs and reuses the last stored
        // phone.
        binding.hintText.setOnClickListener { view ->
            if (!mPresenter.isCounting()) {
                mPresenter.trackResendClick()
                // 获取验证码
                mPresenter.checkCaptchaDestroy(phone!!)
            }
        }
        // Clearing the text also fires onTextChanged, which hides this row for empty input as
        // well.
        binding.codeRow.setOnClickListener { view ->
            binding.idInput.setText("")
            binding.idInput.requestFocus()
            binding.idInput.isFocusableInTouchMode = true
            binding.idInput.isFocusable = true
            binding.codeRow.visibility = View.GONE
        }

        binding.idInput.postDelayed({ KeyboardUtils.showKeyboard(binding.idInput) }, 100)
        binding.idInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear row shows only while the field has text. The arrow icon needs both a
                // valid number and the ticked agreement; any other case shows the send-code icon.
                if (s?.length!! > 0) binding.codeRow.visibility = View.VISIBLE
                else binding.codeRow.visibility = View.GONE
                if (validatePhone() && binding.backImage.isSelected)
                    binding.rightIcon.setImageResource(
                        if (binding.backImage.isSelected) R.drawable.btn_arrows else R.drawable.send_code_icon
                    )
                else binding.rightIcon.setImageResource(R.drawable.send_code_icon)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.codeView.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onCodeChanged(view: View?, code: String?) {}

            override fun onCodeFinish(view: View?, code: String?) {
                // The mode flag from the intent decides whether a finished code queries personal
                // info or logs in.
                if (isOnlyGetCode)
                //  查询个人信息
                    mPresenter.queryPersonalInfo(code!!)
                else
                //  登录
                    mPresenter.loginByPhone(phone!!, code!!)
            }
        })

        mPresenter.showHint()
        // Personal-info mode shows the code row directly, with no flip, and requests the code for
        // the stored number straight away.
        if (isOnlyGetCode) {
            binding.helperText.text = "个人信息管理"
            binding.actionRow.visibility = View.GONE
            binding.inputRow.visibility = View.VISIBLE
            phone = PrefsManager.getInstance().phone
            mPresenter.requestPhoneCode(phone!!)
            binding.nameInput.postDelayed({ hideCodeInput() }, 200)
            binding.actionText.text = mPresenter.formatPhone(phone!!)
        } else {
            // Login mode starts on the number view and needs the animators and camera distance
            // before the first toggleMode.
            binding.nameInput.visibility = View.GONE
            initAnimators()
            applyCameraDistance()
        }
        val agreementNewSpan = ClickableLinkBuilder.getInstance().createClickSpan("/agreementNew")
        val agreementOldSpan = ClickableLinkBuilder.getInstance().createClickSpan("/agreementOld")
        ClickableLinkBuilder.getInstance().setTextClickCallback { url ->
            WebActivity.start(this@OnlyGetCodeActivity, ApiConfig.primaryUrl + url)
        }

        val headerSpannable = SpannableString("已阅读并同意《注册协议》和《隐私政策》")
        // Offsets follow the fixed text. "已阅读并同意" is 6 characters, so 6..12 covers 《注册协议》, index
        // 12 is 和, and 13..19 covers 《隐私政策》. Any change to the string needs new offsets.
        headerSpannable.setSpan(agreementNewSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        headerSpannable.setSpan(agreementOldSpan, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.headerText.movementMethod = LinkMovementMethod.getInstance()
        binding.headerText.text = headerSpannable

        val hint = SpannableString("请输入本人实名的手机号")
        // The second argument makes 18 a dp value, so the hint size scales with screen density.
        hint.setSpan(AbsoluteSizeSpan(18, true), 0, hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.idInput.hint = SpannedString(hint)
    }

    /**
     * isFlipped is set before the animators start, so the end listener reads the new state. Moving
     * forward reports the register page's time and starts the verify timer. Moving back reports
     * the verify time, sets the source name to the SMS page and restarts the register timer. For
     * example, pageStartTime 1000 and a flip at 6000 report 5000 ms.
     */
    private fun toggleMode() {
        if (!isFlipped) {
            isFlipped = true
            showAnimator!!.setTarget(binding.actionRow)
            hideAnimator!!.setTarget(binding.inputRow)
            showAnimator!!.start()
            hideAnimator!!.start()
            mPresenter.trackPageLeaveRegister(forwardPageName, System.currentTimeMillis() - pageStartTime)
            codeStartTime = System.currentTimeMillis()
            mPresenter.trackPageViewVerify()
        } else {
            isFlipped = false
            showAnimator!!.setTarget(binding.inputRow)
            hideAnimator!!.setTarget(binding.actionRow)
            showAnimator!!.start()
            hideAnimator!!.start()
            mPresenter.trackPageLeaveVerify(System.currentTimeMillis() - codeStartTime)
            forwardPageName = "短信验证"
            pageStartTime = System.currentTimeMillis()
            mPresenter.trackPageViewRegister(forwardPageName)
        }
        // Any digits typed into the code view are dropped on every flip, in both directions.
        binding.codeView.reset()
    }

    /**
     * Only showAnimator has a listener. At start it makes both rows visible so both can animate;
     * at end it hides whichever row isFlipped says is not current.
     */
    private fun initAnimators() {
        showAnimator = AnimatorInflater.loadAnimator(this, R.animator.slide_in_to_left) as AnimatorSet
        hideAnimator = AnimatorInflater.loadAnimator(this, R.animator.slide_out_to_right) as AnimatorSet
        if (showAnimator != null)
            showAnimator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    binding.inputRow.visibility = View.VISIBLE
                    binding.actionRow.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Back on the number view, focus and the keyboard return to the number field
                    // and the title is reset.
                    if (!isFlipped) {
                        binding.inputRow.visibility = View.GONE
                        binding.actionRow.visibility = View.VISIBLE
                        binding.idInput.requestFocus()
                        // 设置Focusable为true
                        binding.idInput.isFocusableInTouchMode = true
                        binding.idInput.isFocusable = true
                        KeyboardUtils.showKeyboard(binding.idInput)
                        binding.helperText.text = "注册登录"
                    } else {
                        binding.helperText.text = "短信验证"
                        binding.inputRow.visibility = View.VISIBLE
                        binding.actionRow.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Spaces are removed first, so "138 0013 8000" becomes "13800138000": it starts with 1 and has
     * 11 characters, so it passes and is stored in phone. A failed check leaves phone as it was
     * and shows a toast only when show is true.
     */
    private fun validatePhone(show: Boolean = false): Boolean {
        val phoneText = binding.idInput.text.toString().replace(Regex(" "), "")
        if (phoneText.startsWith("1") && phoneText.length >= 11) {
            phone = phoneText
            return true
        }
        if (show)
            ToastManager.showWithDetail("请输入正确的手机号")
        return false
    }

    private fun applyCameraDistance() {
        // The value scales with density; at density 3 it is 48000 pixels, and both animated rows
        // get the same value.
        val distance = 16000 * resources.displayMetrics.density
        binding.actionRow.cameraDistance = distance
        binding.inputRow.cameraDistance = distance
    }

    /**
     * Personal-info mode always closes. Login mode first flips back from the code view and closes
     * only from the number view.
     */
    override fun onBackPressed() {
        if (isOnlyGetCode)
            finish()
        else {
            if (isFlipped)
                toggleMode()
            else finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter's countdown is stopped once the screen is destroyed.
        mPresenter.cancelCountdown()
    }

    override fun createPresenter(): OnlyGetCodePresenter {
        return OnlyGetCodePresenter(this, compositeDisposable)
    }

    override fun initData() {}

    /**
     * Runs 200 ms after personal-info setup; it hides nameInput and empties the code view.
     */
    private fun hideCodeInput() {
        KeyboardUtils.showKeyboard(binding.nameInput)
        binding.nameInput.visibility = View.GONE
        binding.codeView.clear()
    }

    /**
     * 界面切换
     */
    fun flipView() {
        // Public entry that performs the same flip as the in-screen controls.
        toggleMode()
    }

    /**
     * Returning to the number view also stops the countdown, so a new number starts fresh. The
     * personal-info mode has no number view (and no animators): it only stops the countdown.
     */
    fun flipAndReset() {
        if (!isOnlyGetCode) toggleMode()
        mPresenter.cancelCountdown()
    }

    fun showErrorTip(tip: String) {
        // hintText doubles as the resend control, so this tip and the countdown text overwrite
        // each other.
        binding.hintText.setText(tip)
        binding.hintText.setTextColor(Color.parseColor("#FF7E40"))
    }

    fun showCountdown(time: String) {
        binding.hintText.setText(time)
        binding.hintText.setTextColor(Color.parseColor("#858B9C"))
    }

    fun setHintText(spannableString: SpannedString) {
        // Replaces the sized hint built at the end of initView.
        binding.idInput.hint = spannableString
    }

    companion object {
        /**
         * Starts the OnlyGetCodeActivity with the source page name and mode.
         */
        fun start(context: Context, forwardPageName: String, isOnlyGetCode: Boolean) {
            val intent = Intent(context, OnlyGetCodeActivity::class.java)
                .apply {
                    // These keys must match the ones read at the start of initView.
                    putExtra("isOnlyGetCode", isOnlyGetCode)
                    putExtra("forwardPageName", forwardPageName)
                }
            context.startActivity(intent)
        }
    }

    fun isSwipeBackEnabled(): Boolean = true

    override fun onPause() {
        super.onPause()
        // Reports the time spent on whichever view is current when the screen leaves the
        // foreground.
        if (isFlipped)
            mPresenter.trackPageLeaveVerify(System.currentTimeMillis() - codeStartTime)
        else mPresenter.trackPageLeaveRegister(forwardPageName, System.currentTimeMillis() - pageStartTime)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the timer for the current view, so each foreground period is reported on its
        // own. On first display this replaces the initial 0 in pageStartTime before any toggle
        // reads it.
        if (isFlipped) {
            codeStartTime = System.currentTimeMillis()
            mPresenter.trackPageViewVerify()
        } else {
            pageStartTime = System.currentTimeMillis()
            mPresenter.trackPageViewRegister(forwardPageName)
        }
    }


}
