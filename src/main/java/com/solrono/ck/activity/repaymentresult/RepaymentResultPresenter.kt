/*
 * Declares an empty presenter for the repayment result screen with no fields or methods.
 */
package com.solrono.ck.activity.repaymentresult

import com.solrono.ck.activity.repayment.result.view.RepaymentResultActivity
import com.solrono.ck.base.WeakPresenter
import io.reactivex.disposables.CompositeDisposable

class RepaymentResultPresenter(repaymentResultActivity: RepaymentResultActivity, disposables: CompositeDisposable?) : WeakPresenter<Any>() {
}
