/*
 * Opens WebActivity from the given activity at ApiConfig.primaryUrl with each received string
 * appended directly, so the string must be a relative path.
 */
package com.solrono.ck.util

import android.app.Activity
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.ApiConfig

internal class SplashWebListener(private val activity: Activity) : (String) -> Unit {

    override fun invoke(it: String) {
        WebActivity.start(activity, ApiConfig.primaryUrl + it)
    }

}
