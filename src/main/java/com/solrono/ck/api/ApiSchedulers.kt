/*
 * Moves API observables' subscription work onto the RxJava IO pool and delivers their results on
 * the Android main thread.
 */
package com.solrono.ck.api

import com.solrono.ck.http.ApiResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ApiSchedulers {
    fun <T> Observable<ApiResponse<T>>.applySchedulers(): Observable<ApiResponse<T>> =
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
