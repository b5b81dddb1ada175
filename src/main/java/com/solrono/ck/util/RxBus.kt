/*
 * Relays events through one PublishSubject. Subscribers filter by class and receive only events
 * sent after they subscribe, on the main thread.
 */
package com.solrono.ck.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object RxBus {
    private val bus: PublishSubject<Any> = PublishSubject.create()

    fun send(event: Any) {
        bus.onNext(event)
    }

    private fun <T> toObservable(tClass: Class<T>): Observable<T> {
        // ofType also delivers subclasses of tClass. observeOn moves delivery to the main thread,
        // so send can be called from any thread.
        return bus.ofType(tClass).observeOn(AndroidSchedulers.mainThread())
    }

    fun <T> subscribe(
        eventType: Class<T>,
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit) = {}
    ): Disposable {
        return toObservable(eventType).subscribe(
            { onNext.invoke(it) },
            { onError.invoke(it) })
    }
}
