/*
 * Builds a fixed list of six permission explanations for the permission page and hands it to the
 * activity, wrapped in an adapter. It also records page-view, page-leave and button-click
 * analytics events. Tapping an entry first logs the click, then opens either the system
 * notification settings or the helper's permission settings screen. trackPageView stores a start
 * time that trackPageLeave subtracts, so the two are meant to be called in that order.
 */
package com.solrono.ck.activity.permission.presenter

import android.content.Intent
import android.provider.Settings
import com.solrono.ck.R
import com.solrono.ck.adapter.PermissionAdapter
import com.solrono.ck.activity.permission.view.PermissionActivity
import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.mode.Permission
import com.solrono.ck.util.EventTracker
import com.solrono.ck.util.PermissionUtils
import io.reactivex.disposables.CompositeDisposable

class PermissionPresenter(permissionActivity: PermissionActivity, disposable: CompositeDisposable?) : WeakPresenter<Any>() {

    /**
     * Every use of the activity goes through a safe call, so when this is null the list is never
     * handed over and the click handler only tracks.
     */
    private var activity: PermissionActivity? = permissionActivity
    /**
     * Holds milliseconds from the last trackPageView call.
     */
    private var viewStartTime: Long = 0

    fun loadPermissions() {
        val data = arrayListOf(
            Permission(
                R.drawable.ic_location_permission,
                "地理位置权限",
                "用于反欺诈、风险防控、反洗钱可疑交易识别以及满足地方金融机构的区域展业限制"
            ),
            Permission(
                R.drawable.ic_camera_permission,
                "访问相机权限",
                "用于金融推荐服务时，拍摄识别证件信息、人脸识别拍摄人像"
            ),
            Permission(
                R.drawable.ic_storage_permission,
                "访问文件存储权限",
                "用于金融推荐服务时，从手机相册上传识别证件信息"
            ),
            Permission(
                R.drawable.ic_calendar_permission,
                "访问日历权限",
                "为了保障您按期还款，通过日历提醒还款日期、还款金额。当您订阅还款提醒服务，您需要同意日历权限，以便我们可以写入日程"
            ),
            Permission(
                R.drawable.ic_contacts_permission,
                "访问通讯录权限",
                "用于金融推荐服务时，快速且准确地填入信息；如您拒绝，不会影响您正常使用产品功能"
            ),
            Permission(
                R.drawable.ic_notify_permission,
                "开启通知权限",
                "用于APP的消息提醒；开启后，可以随时掌握免费提额、审核结果、还款提醒等动态通知"
            )
        )
        // The string the adapter passes back is also the button name sent to tracking, so the
        // click is logged before any settings screen opens.
        val adapter = PermissionAdapter(data) { content ->
            trackButtonClick(content)
            // The notification entry opens the system notification settings; the others go through the permission helper
            if (content.contains("通知")) {
                // The package extra makes the system screen open on this app's own notification
                // settings.
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity?.packageName)
                activity?.startActivity(intent)
            } else {
                activity?.let {
                    PermissionUtils.PermissionChecker.openPermissionSettings(it)
                }
            }
        }
        activity?.setPermissionAdapter(adapter)
    }

    fun trackPageView() {
        viewStartTime = System.currentTimeMillis()
        EventTracker.event("PageView").apply {
            put("page_name", "应用权限管理")
            put("forward_page_name", "设置")
            track()
        }
    }

    fun trackPageLeave() {
        EventTracker.event("PageLeave").apply {
            put("page_name", "应用权限管理")
            // Integer division drops the remainder, so a visit of 4500 ms is reported as 4 seconds
            // and one under 1000 ms as 0.
            put("view_time", (System.currentTimeMillis() - viewStartTime) / 1000)
            put("forward_page_name", "设置")
            track()
        }
    }

    private fun trackButtonClick(buttonName: String) {
        EventTracker.event("PageButtonClick").apply {
            put("page_name", "应用权限管理")
            put("button_name", buttonName)
            track()
        }
    }
}
