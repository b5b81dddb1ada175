package com.solrono.ck.activity.web.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.megvii.megcard.demo.util.ImageBinder
import com.solrono.ck.activity.code.view.OnlyGetCodeActivity
import com.solrono.ck.activity.permission.view.PermissionActivity
import com.solrono.ck.activity.test.view.TestActivity
import com.solrono.ck.activity.web.presenter.WebPresenter
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.databinding.WebPageBinding
import com.solrono.ck.util.LoginHelper
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.WebSettingsHelper
import org.json.JSONObject

/**
 * The H5 container: a page with the app's bridge handlers.
 */
class WebActivity : BaseActivity<Any, WebPresenter, WebPageBinding>() {

    companion object {
        fun start(context: Context, url: String?) = start(context, url, null)

        fun start(context: Context, url: String?, title: String?) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }

        /** tcJumpActivity: the page hands over the address to open. */
        fun launch(activity: Activity, data: String?) = start(activity, data)
    }

    override fun createBinding(): WebPageBinding = WebPageBinding.inflate(layoutInflater)

    override fun createPresenter(): WebPresenter = WebPresenter(this, compositeDisposable)

    override fun initView() {
        val webView = binding.webView
        binding.titleText.text = intent.getStringExtra("title")
        binding.contentA.setOnClickListener { if (webView.canGoBack()) webView.goBack() else finish() }
        binding.contentB.setOnClickListener { finish() }
        WebSettingsHelper.configure(webView.settings)
        webView.webViewClient = object : BridgeWebViewClient(webView) {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                if (mPresenter.isWhitelistUrl(url!!)) false else super.shouldOverrideUrlLoading(view, url)
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (intent.getStringExtra("title") == null) binding.titleText.text = title
            }
        }
        handler("tcLogin") { mPresenter.loginEvent() }
        handler("tcIdCardCapture") { JSONObject(it!!).run { mPresenter.onCapture(optInt("action"), optBoolean("isId")) } }
        handler("tcAddCalendar") { mPresenter.addBackCalendarDialog("true" == it) }
        handler("tcClearCache") { mPresenter.clearCache() }
        handler("tcGetContacts") { mPresenter.getContacts() }
        handler("tcLogout") { mPresenter.logoutToMain() }
        handler("tcUploadDeviceInfo") { mPresenter.uploadDeviceInfo() }
        handler("tcPersonalInfo") { OnlyGetCodeActivity.start(this, pageName(), PrefsManager.getInstance().phone != null) }
        handler("tcPermissionSetting") { startActivity(Intent(this, PermissionActivity::class.java)) }
        handler("tcDebugPage") { startActivity(Intent(this, TestActivity::class.java)) }
    }

    private fun handler(name: String, action: (String?) -> Unit) = binding.webView.registerHandler(name, object : BridgeHandler {
        override fun handler(data: String?, callBack: CallBackFunction) = action(data)
    })

    private fun pageName() = binding.titleText.text.toString()

    override fun initData() {
        binding.webView.loadUrl(intent.getStringExtra("url") ?: return)
    }

    fun notifyLoginResult() {
        LoginHelper.login(this, pageName()) { binding.webView.callHandler("tcLoginResult", PrefsManager.getInstance().token ?: "") { } }
    }

    fun notifyCameraUploaded() = binding.webView.callHandler("tcIdCardUploaded", "camera") { }

    fun notifyAlbumUploaded() = binding.webView.callHandler("tcIdCardUploaded", "album") { }

    fun onPhoneContactsResult(phone: String) = binding.webView.callHandler("tcPhoneContactsResult", phone) { }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val bytes = (data?.extras?.getBinder("cardimg_bitmap") as? ImageBinder)?.imageBytes
        if (requestCode == 100 && resultCode == RESULT_OK && bytes != null) {
            mPresenter.uploadIdCardBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
    }
}
