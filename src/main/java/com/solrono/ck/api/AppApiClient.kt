/*
 * Wraps each AppApiService endpoint in a method that builds the request body, makes the call
 * through RetrofitClient.service() and applies applySchedulers, so callers receive their
 * ApiResponse on the main thread. Most calls hand a model object to RequestBodies.toSignedBody,
 * pairing the caller's arguments with two reads of the current time in milliseconds. Attribution
 * and version checks send plain JSON bodies instead, and the two image uploads send multipart JPEG
 * parts. The class keeps no state between calls. In the one-tap login flow, getOneLoginPhone
 * yields the OneLoginGetPhoneBean whose phone and uuId oneLogin then sends.
 */
package com.solrono.ck.api

import android.graphics.Bitmap

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.solrono.ck.api.ApiSchedulers.applySchedulers
import com.solrono.ck.http.ApiResponse
import com.solrono.ck.mode.CalenderRequestParam
import com.solrono.ck.mode.ChannelAttributionRequest
import com.solrono.ck.mode.CodeBean
import com.solrono.ck.mode.CodeRequestParam
import com.solrono.ck.mode.GetInfoRequestParam
import com.solrono.ck.mode.GetVersionParams
import com.solrono.ck.mode.LockPhoneRequestParam
import com.solrono.ck.mode.LoginBean
import com.solrono.ck.mode.MyInfo
import com.solrono.ck.mode.NewAppVersion
import com.solrono.ck.mode.OneLoginGetPhoneBean
import com.solrono.ck.mode.OneLoginRequest
import com.solrono.ck.mode.TokenRequest
import com.solrono.ck.mode.UploadBean
import com.solrono.ck.mode.UserInfo

import io.reactivex.Observable

import java.io.ByteArrayOutputStream
import java.io.File

import kotlin.random.Random

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class AppApiClient {
    /**
     * Each call reads the clock anew, so the two timestamps passed into one request can differ by
     * a millisecond if the clock ticks between them.
     */
    private fun currentTimestamp(): String = System.currentTimeMillis().toString()

    /**
     * Signed request to captchaDestroy carrying only the phone and two fresh timestamps.
     */
    fun checkCaptchaDestroy(phone: String): Observable<ApiResponse<CodeBean>> = RetrofitClient.service()
        .captchaDestroy(RequestBodies.toSignedBody(CodeRequestParam(phone, currentTimestamp(), currentTimestamp())))
        .applySchedulers()

    /**
     * Goes through toAttributionBody rather than toSignedBody, so the five values travel as plain
     * JSON fields, and an empty userId is left out of the body.
     */
    fun requestChannelAttribution(
        businessType: String,
        convType: String,
        oaid: String,
        ua: String,
        userId: String,
    ): Observable<ApiResponse<String>> = RetrofitClient.service()
        .requestBusinessInfo(RequestBodies.toAttributionBody(ChannelAttributionRequest(businessType, convType, oaid, ua, userId)))
        .applySchedulers()

    /**
     * Unlike checkCaptchaDestroy, this also passes the SensorsData anonymous ID as a fourth
     * CodeRequestParam argument.
     */
    fun sendCaptcha(phone: String): Observable<ApiResponse<CodeBean>> = RetrofitClient.service()
        .captcha(
            RequestBodies.toSignedBody(
                CodeRequestParam(
                    phone,
                    currentTimestamp(),
                    currentTimestamp(),
                    SensorsDataAPI.sharedInstance().anonymousId,
                ),
            ),
        )
        .applySchedulers()

    /**
     * Takes no user argument: the body carries only the two timestamps, so the user looked up is
     * not chosen here.
     */
    fun getUserInfo(): Observable<ApiResponse<UserInfo>> = RetrofitClient.service()
        .findUserById(RequestBodies.toSignedBody(CalenderRequestParam(currentTimestamp(), currentTimestamp())))
        .applySchedulers()

    /**
     * Streams the file itself as the part body under form field file, labelled image/jpeg whatever
     * its real format; type becomes the last segment of the OCR path.
     */
    fun uploadImageFile(file: File, type: String): Observable<ApiResponse<UploadBean>> {
        val body = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        // The name gets a five-digit random prefix from 10000 to 99999, so photo.jpg might be sent
        // as 48213photo.jpg.
        val part = MultipartBody.Part.createFormData("file", "${Random.nextInt(10000, 100000)}" + file.name, body)
        return RetrofitClient.service().identifyOcr(part, type).applySchedulers()
    }

    fun uploadBitmap(bitmap: Bitmap, type: String): Observable<ApiResponse<UploadBean>> {
        val stream = ByteArrayOutputStream()
        // The whole bitmap is encoded in memory as JPEG at quality 100 before upload, so a large
        // bitmap yields a large byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val body = stream.toByteArray().toRequestBody("image/jpeg".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData(
            "file",
            "${Random.nextInt(10000, 100000)}${System.currentTimeMillis()}.jpeg",
            body,
        )
        return RetrofitClient.service().identifyOcr(part, type).applySchedulers()
    }

    /**
     * Signed request passing the phone to the lock-phone endpoint; the response payload is a plain
     * string.
     */
    fun lockPhone(phone: String): Observable<ApiResponse<String>> = RetrofitClient.service()
        .lockPhoneRequest(RequestBodies.toSignedBody(LockPhoneRequestParam(phone, currentTimestamp(), currentTimestamp())))
        .applySchedulers()

    /**
     * The caller builds GetVersionParams; toVersionBody sends its channel, source and APK version
     * unsigned.
     */
    fun checkAppVersion(versionParams: GetVersionParams): Observable<ApiResponse<NewAppVersion>> = RetrofitClient.service()
        .queryFreshVersion(RequestBodies.toVersionBody(versionParams))
        .applySchedulers()

    /**
     * Sends the phone and uuId taken from getOneLoginPhone's result together with registrationId
     * and the SensorsData anonymous ID.
     */
    fun oneLogin(data: OneLoginGetPhoneBean,registrationId: String): Observable<ApiResponse<LoginBean>> = RetrofitClient.service().login(
        RequestBodies.toSignedBody(
            OneLoginRequest(
                data.phone,
                data.uuId,
                currentTimestamp(),
                currentTimestamp(),
                registrationId,
                SensorsDataAPI.sharedInstance().anonymousId
            ),
        ),
    ).applySchedulers()

    /**
     * The token is sent signed, and the emitted bean is the input oneLogin expects.
     */
    fun getOneLoginPhone(token: String): Observable<ApiResponse<OneLoginGetPhoneBean>> = RetrofitClient.service()
        .oneLoginPhone(RequestBodies.toSignedBody(TokenRequest(token, currentTimestamp(), currentTimestamp())))
        .applySchedulers()

    /**
     * The code is the only caller value sent, alongside the two timestamps.
     */
    fun getPersonalInfo(code: String): Observable<ApiResponse<MyInfo>> = RetrofitClient.service()
        .findPersonalInfo(RequestBodies.toSignedBody(GetInfoRequestParam(code, currentTimestamp(), currentTimestamp())))
        .applySchedulers()

    /**
     * Reuses CodeRequestParam with six arguments (phone, two timestamps, code, registrationId,
     * anonymous ID) and yields the same LoginBean type as oneLogin.
     */
    fun loginWithCode(phone: String, code: String,registrationId: String): Observable<ApiResponse<LoginBean>> = RetrofitClient.service()
        .loginCheckCode(
            RequestBodies.toSignedBody(
                CodeRequestParam(
                    phone,
                    currentTimestamp(),
                    currentTimestamp(),
                    code,
                    registrationId,
                    SensorsDataAPI.sharedInstance().anonymousId
                ),
            ),
        )
        .applySchedulers()
}
