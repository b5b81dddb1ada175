/*
 * Decides whether the device lacks a usable network. The return value is inverted: true means
 * unavailable. Below API 23 it asks the active NetworkInfo whether it is connected. From API 23 on
 * it inspects the active network's transports.
 */
package com.solrono.ck.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkUtils {

    /**
     * 判断网络是否存在
     * @param context Context 对象
     * @return Boolean 网络可用返回 false，不可用返回 true
     */
    fun isNetworkUnavailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 适用于API 23以下
            val networkInfo = connectivityManager.activeNetworkInfo
            // A null NetworkInfo, meaning no active network, counts as disconnected and yields
            // true.
            return !(networkInfo?.isConnected ?: false)
        } else {
            // 适用于API 23及以上
            val network = connectivityManager.activeNetwork ?: return true
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return true
            // Only Wi-Fi or cellular transports count as available. An active network that is, for
            // example, Ethernet-only has neither, so this returns true.
            return !(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        }
    }
}
