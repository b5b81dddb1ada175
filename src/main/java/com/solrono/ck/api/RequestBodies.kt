/*
 * Turns request models into application/json OkHttp bodies for AppApiService. Attribution and
 * version bodies copy model fields straight into a flat JSONObject, while toSignedBody hands any
 * parameter object to SignedParams and sends the encoded result with a signature. Because putOpt
 * skips null values, missing fields are omitted rather than sent as null.
 */
package com.solrono.ck.api

import android.text.TextUtils

import com.solrono.ck.mode.ChannelAttributionRequest
import com.solrono.ck.mode.GetVersionParams
import com.solrono.ck.util.SignedParams

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

object RequestBodies {
    fun toAttributionBody(channelAttributionRequest: ChannelAttributionRequest): RequestBody {
        val body = JSONObject().apply {
            putOpt("businessType", channelAttributionRequest.businessType)
            putOpt("convType", channelAttributionRequest.convType)
            putOpt("oaid", channelAttributionRequest.oaid)
            putOpt("ua", channelAttributionRequest.ua)
            // userId is added only when it is neither null nor empty, so an empty string is left
            // out instead of being sent.
            if (!TextUtils.isEmpty(channelAttributionRequest.userId)) {
                putOpt("userId", channelAttributionRequest.userId)
            }
        }
        return body.toString().toRequestBody("application/json".toMediaTypeOrNull())
    }

    fun toVersionBody(versionUploadParams: GetVersionParams): RequestBody {
        val body = JSONObject().apply {
            putOpt("channelType", versionUploadParams.channelType)
            putOpt("sourceType", versionUploadParams.sourceType)
            putOpt("apkVersion", versionUploadParams.apkVersion)
        }
        return body.toString().toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Wraps the encoded parameter object together with its signature.
     */
    fun <T> toSignedBody(param: T): RequestBody {
        // A new SignedParams is created for each body; the encoded request is put before the
        // signature is created.
        val signedParams = SignedParams()
        val body = JSONObject().apply {
            putOpt("h5Id", "YOUR_H5_ID")
            putOpt("requestParam", signedParams.encodeRequest(param))
            putOpt("signature", signedParams.createSignature())
        }
        return body.toString().toRequestBody("application/json".toMediaTypeOrNull())
    }
}
