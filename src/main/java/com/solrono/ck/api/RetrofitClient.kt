package com.solrono.ck.api

import com.solrono.ck.http.ApiException
import com.solrono.ck.http.ApiResponse
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

object RetrofitClient {
    private val service: AppApiService by lazy {
        Retrofit.Builder()
            .baseUrl(ApiConfig.getBaseUrl())
            .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor()).build())
            .addConverterFactory(EnvelopeCheck)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(AppApiService::class.java)
    }

    fun service(): AppApiService = service

    /**
     * Turns an envelope that is not a success into ResultException, so it arrives at onError.
     */
    private object EnvelopeCheck : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            val next = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
            return Converter<ResponseBody, Any> { body ->
                next.convert(body)?.also {
                    if (it is ApiResponse<*> && !it.isSuccess) {
                        throw ApiException.ResultException(it.errorCode, it.message)
                    }
                }
            }
        }
    }
}
