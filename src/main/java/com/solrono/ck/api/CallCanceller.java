/*
 * Cancels each Retrofit call that is still referenced and not already cancelled.
 */
package com.solrono.ck.api;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import retrofit2.Call;

public class CallCanceller {
    private LinkedList<WeakReference<Call>> callRefs = new LinkedList<>();


    public void cancelAll() {
        for (WeakReference<Call> ref : callRefs) {
            // A collected Call yields null and is skipped; its entry stays in the list.
            Call call = ref.get();
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }
}
