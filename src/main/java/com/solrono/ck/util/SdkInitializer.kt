package com.solrono.ck.util

import android.app.Application
import cn.jpush.android.api.JPushInterface
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.solrono.ck.R

/**
 * Starts the SDKs the app calls later: SensorsData (events, login, super properties; $AppClick
 * for the trackViewOnClick calls), JPush (registration id) and Shanyan (one-key login).
 */
object SdkInitializer {

    @JvmStatic
    fun init(app: Application) {
        val options = SAConfigOptions(app.getString(R.string.sensors_server_url))
            .setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_CLICK)
        SensorsDataAPI.startWithConfigOptions(app, options)
        JPushInterface.setDebugMode(false)
        JPushInterface.init(app)
        OneKeyLoginManager.getInstance().init(app)
    }
}
