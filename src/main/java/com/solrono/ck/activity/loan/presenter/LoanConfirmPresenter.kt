package com.solrono.ck.activity.loan.presenter

import com.solrono.ck.activity.loan.view.LoanConfirmActivity
import com.solrono.ck.base.WeakPresenter
import io.reactivex.disposables.CompositeDisposable

class LoanConfirmPresenter(loanConfirmActivity: LoanConfirmActivity, disposables: CompositeDisposable?) : WeakPresenter<Any>()
