/*
 * Screen with a back control, a button that opens the repayment result screen, three tabs that
 * only switch which indicator is selected, and three date labels each prefixed with a
 * repayment-day caption. initData does nothing, and nothing here calls the presenter.
 */
package com.solrono.ck.activity.repayment.detail.view

import android.content.Context
import android.content.Intent
import com.solrono.ck.activity.repaymentdetail.ListDetailPresenter
import com.solrono.ck.activity.repayment.result.view.RepaymentResultActivity
import com.solrono.ck.databinding.ActivityListDetailBinding
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.greenlist.presenter.formatDate

class ListDetailActivity : BaseActivity<Any, ListDetailPresenter, ActivityListDetailBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ListDetailActivity::class.java))
        }
    }

    override fun initView() {
        binding?.apply {
            backLayout.setOnClickListener {
                finish()
            }
            resultButton.setOnClickListener {
                RepaymentResultActivity.start(this@ListDetailActivity)
            }
            // The first tab starts selected. Each listener below selects its own indicator and
            // clears the other two, so exactly one indicator is selected at any time.
            firstTabIndicator.setSelected(true)
            firstTabButton.setOnClickListener {
                firstTabIndicator.setSelected(true)
                secondTabIndicator.setSelected(false)
                thirdTabIndicator.setSelected(false)
            }
            secondTabButton.setOnClickListener {
                firstTabIndicator.setSelected(false)
                secondTabIndicator.setSelected(true)
                thirdTabIndicator.setSelected(false)
            }
            thirdTabButton.setOnClickListener {
                firstTabIndicator.setSelected(false)
                secondTabIndicator.setSelected(false)
                thirdTabIndicator.setSelected(true)
            }

            // The three labels call formatDate with no argument, 50 and 80, and each shows
            // whatever formatDate returns for its value.
            firstDateText.setText("还款日：" + formatDate())
            secondDateText.setText("还款日：" + formatDate(50))
            thirdDateText.setText("还款日：" + formatDate(80))
        }
    }

    override fun initData() {

    }

    override fun createBinding(): ActivityListDetailBinding {
        return ActivityListDetailBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): ListDetailPresenter {
        return ListDetailPresenter(this, compositeDisposable)
    }
}
