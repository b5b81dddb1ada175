/*
 * Presenter for the repayment fragment, built on WeakPresenter with an Any view type and no
 * members of its own.
 */
package com.solrono.ck.greenlist.presenter

import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.repayment.fragment.RepaymentFragment

class RepaymentPresenter (repaymentFragment: RepaymentFragment, disposables: io.reactivex.disposables.CompositeDisposable?) : WeakPresenter<Any> () {





}
