package com.solrono.ck.util

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

/**
 * The one-key login page: title, login button, agreement text and the "other way" action.
 */
object OneKeyLoginUi {

    fun buildAuthUiConfig(context: Context, callback: OtherLoginCallback): ShanYanUIConfig {
        val otherLogin = TextView(context)
        otherLogin.text = "使用其他方式登录"
        otherLogin.gravity = Gravity.CENTER
        otherLogin.setOnClickListener { callback.onClick() }
        return ShanYanUIConfig()
            .setTitle("一键登录")
            .setLoginButtonText("本机号码一键登录")
            .setPrivacyText("已阅读并同意《注册协议》和《隐私政策》")
            .addCustomView(otherLogin)
    }
}
