/*
 * A debug screen for choosing which backend environment the app talks to and for opening arbitrary
 * pages in WebActivity. initView wires every button: each one writes a flag through PrefsManager
 * and then calls showEnvironment to redraw the label from the stored values, or starts a web page
 * or the presenter's route dialog. Both inputs start filled with the stored domain name.
 */
package com.solrono.ck.activity.test.view

import android.annotation.SuppressLint
import android.text.Html
import com.solrono.ck.activity.test.presenter.TestPresenter
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.databinding.InputFormBinding
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.util.PrefsManager

class TestActivity : BaseActivity<Any, TestPresenter, InputFormBinding>() {

    /**
     * Only feeds the test-environment label text: a set type flag gives "V1", and anything else
     * gives "V2".
     */
    private fun getApiVersion(): String {
        return if (PrefsManager.getInstance().isTypeFlag) "V1" else "V2"
    }

    fun isTranslucent(): Boolean {
        return true
    }

    override fun createPresenter(): TestPresenter {
        return TestPresenter(this, compositeDisposable)
    }

    override fun createBinding(): InputFormBinding {
        return InputFormBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    @SuppressLint("NewApi", "Range")
    override fun initView() {


        binding.secondButton.setOnClickListener {
            val url = binding.secondInput.text.toString().trim()
            // Relative paths are resolved against the current domain
            val fullUrl = if (url.startsWith("http")) url
            else PrefsManager.getInstance().domainName + url
            // A relative path is joined with no separator added, so the slash must come from the
            // stored domain or the typed path. Any input starting with "http", including https,
            // passes through unchanged.
            WebActivity.start(this@TestActivity, fullUrl)
        }

        binding.confirmButton.setOnClickListener { mPresenter.showRouteDialog() }
        binding.cancelButton.setOnClickListener { setDisplayFlag(false) }

        // Draws the label once at startup so it shows the stored settings before any button is
        // pressed.
        showEnvironment()

        binding.input.setText(PrefsManager.getInstance().domainName)
        binding.secondInput.setText(PrefsManager.getInstance().domainName)
        binding.firstButton.setOnClickListener { setDisplayFlag(true) }
        binding.thirdButton.setOnClickListener {
            // The online flag is persisted first so the label redraw below reads the new value.
            PrefsManager.getInstance().setEnvironmentOnline(true)
            setEnvironmentFlag(true)
        }
        binding.fourthButton.setOnClickListener {
            PrefsManager.getInstance().setEnvironmentOnline(false)
            setEnvironmentFlag(false)
        }
    }
    /**
     * Replaces whatever the second input holds with the domain plus the path, using plain
     * concatenation.
     */
    fun fillUrl(path: String) {
        binding.secondInput.setText(PrefsManager.getInstance().domainName + path)
    }

    /** The label naming the current environment, shown again whenever a flag changes. */
    private fun showEnvironment() {
        // Read by its raw key, so the label reflects whatever is stored under
        // "environment_online".
        val flag = PrefsManager.getInstance().getBoolean("environment_online", false)
        val msg = StringBuffer()
        val envName = if (flag) "线上" else "测试${getApiVersion()}环境"
        val domain = PrefsManager.getInstance().domainName

        // A domain that doesn't start with "https", plain http included, is labelled local
        // whatever the online flag says.
        msg.append(
            "当前环境是：<font color='#00FF00'>" +
                    (if (!domain.startsWith("https")) "本地环境" else envName) + "</font>"
        )
        // fromHtml turns the font tag into colour, so the environment name shows in green.
        binding.label.text = Html.fromHtml(msg.toString())
    }

    private fun setEnvironmentFlag(b: Boolean) {
        showEnvironment()
    }


    /**
     * Stores the flag and then redraws the label from the stored settings.
     */
    private fun setDisplayFlag(b: Boolean) {
        PrefsManager.getInstance().putBoolean("type_flag", b)
        showEnvironment()
    }
}
