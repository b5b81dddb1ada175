/*
 * Declares the Retrofit endpoints that AppApiClient calls, each a POST returning an RxJava
 * Observable of ApiResponse around the expected payload. Most take a prebuilt JSON RequestBody
 * from RequestBodies, and only identifyOcr is multipart. Paths are relative to the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.solrono.ck.api

import com.solrono.ck.http.ApiResponse
import com.solrono.ck.mode.CodeBean
import com.solrono.ck.mode.LoginBean
import com.solrono.ck.mode.MyInfo
import com.solrono.ck.mode.NewAppVersion
import com.solrono.ck.mode.OneLoginGetPhoneBean
import com.solrono.ck.mode.UploadBean
import com.solrono.ck.mode.UserInfo

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface AppApiService {
    @POST("tcdc/app/captcha")
    fun captcha(@Body body: RequestBody): Observable<ApiResponse<CodeBean>>

    @POST("tcdc/app/business/gui-yin")
    fun requestBusinessInfo(@Body body: RequestBody): Observable<ApiResponse<String>>

    @POST("tcdc/app/captcha-destroy")
    fun captchaDestroy(@Body body: RequestBody): Observable<ApiResponse<CodeBean>>

    @POST("tcdc/user-info/findOneById")
    fun findUserById(@Body body: RequestBody): Observable<ApiResponse<UserInfo>>

    /**
     * The file part carries its own form name, and type is substituted into the {type} segment, so
     * a type of front posts to tcdc/app/ocr/identify/ks/front.
     */
    @Multipart
    @POST("tcdc/app/ocr/identify/ks/{type}")
    fun identifyOcr(@Part file: MultipartBody.Part, @Path("type") type: String): Observable<ApiResponse<UploadBean>>

    @POST("tcdc/app/lock-phone")
    fun lockPhoneRequest(@Body body: RequestBody): Observable<ApiResponse<String>>

    /**
     * Its body comes from RequestBodies.toVersionBody, not the signed wrapper.
     */
    @POST("tcdc/app/apk/query-fresh/v1")
    fun queryFreshVersion(@Body newParams: RequestBody): Observable<ApiResponse<NewAppVersion>>

    @POST("tcdc/app/login")
    fun login(@Body body: RequestBody): Observable<ApiResponse<LoginBean>>

    @POST("tcdc/app/one-login-phone")
    fun oneLoginPhone(@Body body: RequestBody): Observable<ApiResponse<OneLoginGetPhoneBean>>

    @POST("tcdc/user-info/personal/findOne")
    fun findPersonalInfo(@Body body: RequestBody): Observable<ApiResponse<MyInfo>>

    @POST("tcdc/app/login-check-code")
    fun loginCheckCode(@Body body: RequestBody): Observable<ApiResponse<LoginBean>>
}
