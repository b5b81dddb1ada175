/*
 * Extends the JS-bridge WebView client to report page state through optional callbacks.
 * onLoadResource reports 1 or 0 when certain resource URLs load. onReceivedError records an error
 * code that onPageFinished hands to pageFinishedCallback and then clears. shouldOverrideUrlLoading
 * hands WeChat and Alipay scheme links to external apps and passes qiyukf links to qiyuCallback,
 * so none of these load inside the WebView.
 */
package com.solrono.ck.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.solrono.ck.view.ToastManager

/**
 * 主要是监听web页面加载状态和加载完成
 * @property pageFinishedCallback web页面加载完成状态回调
 * @property loadStateCallback 网页资源加载回调
 * @property qiyuCallback 拦截到 qiyukf 链接时回调该链接
 */
class PageLoadWebViewClient(
    view: BridgeWebView?,
    private val context: Context,
    private val pageFinishedCallback: ((Int) -> Unit)?,
    private val loadStateCallback: ((Int) -> Unit)?,
    private val qiyuCallback: ((String) -> Unit)?
) : BridgeWebViewClient(view) {
    //错误状态码记录
    private var errorCode = 0

    /**
     * 监听页面资源加载
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        when {
            // The branches are tested in order, so a URL matching both checks reports 1. `url!!`
            // throws if the WebView passes a null URL.
            url!!.contains("pages-auth-auth") || url.contains("yuyanmonitorl") -> {
                loadStateCallback?.invoke(1)
            }

            url.contains("xygj/index") -> {
                loadStateCallback?.invoke(0)
            }
        }
    }

    /**
     * 监听页面加载完毕
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Passes whatever onReceivedError recorded since the last finish. This is 0 both when
        // nothing failed and when the connection was refused.
        pageFinishedCallback?.invoke(errorCode)
        Log.e("AAAAAAAAA", "onPageFinished: 222222222222 ")
        // The reset comes after the callback so the next page load starts from 0 instead of
        // inheriting this page's error.
        errorCode = 0
    }

    /**
     * 监听错误信息的返回
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Below API 23 errorCode is never changed here and stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val errorDescription = error?.description
            // The mapping is: refused → 0, disconnected → 1, and anything else, including a null
            // description, → 2. A later error in the same load overwrites an earlier one.
            errorCode = when {
                "net::ERR_CONNECTION_REFUSED" == errorDescription -> 0
                "net::ERR_INTERNET_DISCONNECTED" == error?.description -> 1
                else -> 2
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url!!
        // Returning true in these branches stops the WebView from loading the scheme itself. If no
        // app handles the intent, startActivity throws and a toast is shown instead.
        if (url.startsWith("weixin://dl/business")) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            } catch (e: Exception) {
                ToastManager.show("抱歉，您尚未安装微信")
            }
            return true
        } else if (url.startsWith("alipay") || url.startsWith("alipays:")) { // 跳转支付宝
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            } catch (e: Exception) {
                ToastManager.show("抱歉，您尚未安装支付宝")
            }
            return true
        } else if (url.contains("qiyukf")) {
            Log.e("AAAAAAAAA", "shouldOverrideUrlLoading: 3333333333333 =${url}", )
            qiyuCallback?.invoke(url)
            return true
        }
        // All remaining URLs get the bridge client's default handling.
        return super.shouldOverrideUrlLoading(view, url)
    }
}
