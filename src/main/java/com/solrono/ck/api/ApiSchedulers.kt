package com.solrono.ck.api

import com.solrono.ck.http.ApiResponse

import io.reactivex.l

object ApiSchedulers {
    /**
     * Subscription and result delivery each get their own scheduler for every client call.
     */
    fun <T> l<ApiResponse<T>>.applySchedulers(): l<ApiResponse<T>> =
        subscribeOn(io.reactivex.d0.a.b())
            .observeOn(io.reactivex.x.b.a.a())
}
