/*
 * Declares an empty presenter for the list detail screen that holds no state or methods.
 */
package com.solrono.ck.activity.repaymentdetail

import com.solrono.ck.activity.repayment.detail.view.ListDetailActivity
import com.solrono.ck.base.WeakPresenter
import io.reactivex.disposables.CompositeDisposable

class ListDetailPresenter(listDetailActivity: ListDetailActivity, disposables: CompositeDisposable?) : WeakPresenter<Any>() {
}
