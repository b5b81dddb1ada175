/*
 * Offers a route picker for testing. It parses a built-in JSON table of paths and display names
 * into Routers objects and shows them in a dialog. The route the user picks is passed back to the
 * activity through fillUrl. Nothing is fetched from outside, so the list changes only when the
 * string does.
 */
package com.solrono.ck.activity.test.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrono.ck.activity.test.view.TestActivity
import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.mode.Routers
import com.solrono.ck.util.DialogUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * 测试
 *
 */
class TestPresenter(testActivity: TestActivity, disposable: CompositeDisposable?) : WeakPresenter<Any>() {

    private var activity: TestActivity? = null

    init {
        activity = testActivity
    }

    /**
     * Holds a JSON array of objects with "path" and "name" keys, which Gson maps onto Routers. The
     * "/customer" entry is the same suffix that the repayment result screen appends to h5Url.
     */
    private var routeJson: String = "[\n" +
            "{\"path\":\"/\",\"name\":\"首页\"},\n" +
            "{\"path\":\"/phone\",\"name\":\"注册登录\"},\n" +
            "{\"path\":\"/code\",\"name\":\"短信验证\"},\n" +
            "{\"path\":\"/codea\",\"name\":\"短信验证\"},\n" +
            "{\"path\":\"/ocrIndex\",\"name\":\"身份证照\"},\n" +
            "{\"path\":\"/authentication\",\"name\":\"实名认证\"},\n" +
            "{\"path\":\"/creditList\",\"name\":\"激活额度\"},\n" +
            "{\"path\":\"/info\",\"name\":\"基本信息\"},\n" +
            "{\"path\":\"/face\",\"name\":\"活体检测\"},\n" +
            "{\"path\":\"/loanIndex\",\"name\":\"借款确认\"},\n" +
            "{\"path\":\"/loanAgreement\",\"name\":\"借款协议\"},\n" +
            "{\"path\":\"/contractsList\",\"name\":\"借款协议\"},\n" +
            "{\"path\":\"/ocrLoading\",\"name\":\"loading\"},\n" +
            "{\"path\":\"/hkResult\",\"name\":\"还款结果\"},\n" +
            "{\"path\":\"/jkResult\",\"name\":\"借款结果\"},\n" +
            "{\"path\":\"/sxResult\",\"name\":\"审核结果\"},\n" +
            "{\"path\":\"/pscIndex\",\"name\":\"我的\"},\n" +
            "{\"path\":\"/pscAbout\",\"name\":\"关于我们\"},\n" +
            "{\"path\":\"/agreement\",\"name\":\"用户协议\"},\n" +
            "{\"path\":\"/agreementAuth\",\"name\":\"个人信息查询及使用授权书\"},\n" +
            "{\"path\":\"/agreementNew\",\"name\":\"注册协议\"},\n" +
            "{\"path\":\"/agreementOld\",\"name\":\"金融服务基本功能个人信息处理规则\"},\n" +
            "{\"path\":\"/agreementUser\",\"name\":\"一键登录用户协议\"},\n" +
            "{\"path\":\"/pscSetting\",\"name\":\"设置\"},\n" +
            "{\"path\":\"/account\",\"name\":\"账号管理\"},\n" +
            "{\"path\":\"/logOffOne\",\"name\":\"注销申请\"},\n" +
            "{\"path\":\"/logOffTwo\",\"name\":\"注销原因\"},\n" +
            "{\"path\":\"/logOffThree\",\"name\":\"注销验证\"},\n" +
            "{\"path\":\"/logOffOk\",\"name\":\"注销申请完成\"},\n" +
            "{\"path\":\"/personInfoList\",\"name\":\"个人信息收集清单\"},\n" +
            "{\"path\":\"/otherInfoShareList\",\"name\":\"第三方信息共享清单\"},\n" +
            "{\"path\":\"/myInfoManager\",\"name\":\"个人信息管理\"},\n" +
            "{\"path\":\"/billIndex\",\"name\":\"账单\"},\n" +
            "{\"path\":\"/billDetail\",\"name\":\"账单详情\"},\n" +
            "{\"path\":\"/infoCode\",\"name\":\"个人信息管理\"}, \n" +
            "{\"path\":\"/billSub\",\"name\":\"确认还款\"},\n" +
            "{\"path\":\"/customer\",\"name\":\"客服\"} \n" +
            "]"

    /**
     * The anonymous TypeToken subclass keeps the generic List<Routers?> type past erasure. This
     * lets Gson build Routers elements instead of generic maps.
     */
    class RouteListType : TypeToken<List<Routers?>?>()


    fun showRouteDialog() {
        val listType = RouteListType().type
        /**
         * The string is parsed again on every call. If it held malformed JSON, Gson would throw
         * here, before any dialog is shown.
         */
        val list = Gson().fromJson<List<Routers>>(routeJson, listType)

        /**
         * activity!! throws if the reference is null when the dialog is opened. The callback uses
         * a safe call instead, so a selection made after the reference becomes null is ignored.
         */
        DialogUtils.showRouterDialog(activity!!, list) {
            activity?.fillUrl(it)
        }
    }
}
