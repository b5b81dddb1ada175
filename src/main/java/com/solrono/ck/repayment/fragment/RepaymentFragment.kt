/*
 * Repayment screen that gets its presenter and view binding from the base class's factory methods
 * and fills in the view in initData. It wires the detail button and picks which blocks to show by
 * comparing the stored phone number with one fixed number. That number shows the two repayment
 * sections, and every other account sees the default image and text. It also writes a labelled
 * repayment date.
 */
package com.solrono.ck.repayment.fragment

import android.view.View

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solrono.ck.activity.repayment.detail.view.ListDetailActivity
import com.solrono.ck.base.BaseFragment
import com.solrono.ck.databinding.RepaymentBinding
import com.solrono.ck.greenlist.presenter.RepaymentPresenter
import com.solrono.ck.greenlist.presenter.formatDate
import com.solrono.ck.util.PrefsManager

class RepaymentFragment(position: Int = 0) :
    BaseFragment<Any, RepaymentPresenter, RepaymentBinding> (){

    /**
     * Opens the detail screen only while attached to an activity, then reports the click to
     * Sensors analytics.
     */
    @SensorsDataInstrumented
    private fun openDetailOnClick(view: View) {
        activity?.let { ListDetailActivity.start(it) }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun createPresenter(): RepaymentPresenter {
        // Hands the base class's disposables container to the presenter so its subscriptions are
        // collected there.
        return RepaymentPresenter(this, disposables)
    }

    override fun createViewBinder(): RepaymentBinding {
        return RepaymentBinding.inflate(layoutInflater)
    }

    override fun initData() {
        viewBinder?.ivOpenDetail?.setOnClickListener(this::openDetailOnClick)

        // One fixed account gets the alternate layout
        if("19900000000" == PrefsManager.getInstance().phone){
            viewBinder?.ivDefault?.visibility = View.GONE
            viewBinder?.llRepaymentFirst?.visibility = View.VISIBLE
            viewBinder?.llRepaymentSecond?.visibility = View.VISIBLE
            viewBinder?.tvDefault?.visibility = View.GONE
        }else{
            // Every other account sees the default image and text, with both repayment sections
            // hidden.
            viewBinder?.ivDefault?.visibility = View.VISIBLE
            viewBinder?.tvDefault?.visibility = View.VISIBLE
            viewBinder?.llRepaymentFirst?.visibility = View.GONE
            viewBinder?.llRepaymentSecond?.visibility = View.GONE

        }


        // The date text comes from formatDate in the presenter package, after the fixed label.
        viewBinder?.tvRepaymentDate?.setText("还款日：" + formatDate())


    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
    }
}
