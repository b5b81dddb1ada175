package com.solrono.ck.activity.main.view

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.solrono.ck.R
import com.solrono.ck.activity.main.presenter.MainPresenter
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.databinding.MainTabBarBinding
import com.solrono.ck.mode.GoneLoadingEvent
import com.solrono.ck.mode.ListTabShowEvent
import com.solrono.ck.mode.ListTabSwitchEvent
import com.solrono.ck.mode.ShowOverlayEvent
import com.solrono.ck.util.CallbackHolder
import com.solrono.ck.util.RxBus
import com.solrono.ck.util.SingletonData
import com.solrono.ck.view.MainClickBottomButton

/**
 * The tab host: four bottom buttons switch the pages. The version answer's pureStatus 1 picks the
 * native pages, else the H5 ones; until it arrives the H5 home shows under a loading dialog.
 */
class MainActivity : BaseActivity<Any, MainPresenter, MainTabBarBinding>(), MainClickBottomButton.ClickChangeListener {

    private var isPure = false
    private var current: Fragment? = null
    private val tabs by lazy { listOf(binding.tabHome, binding.tabCategory, binding.tabCart, binding.tabMine) }

    /** Covers the tab bar while the H5 page shows its own overlay. */
    private val overlay by lazy {
        View(this).apply {
            setBackgroundColor(0x99000000.toInt())
            isClickable = true
            binding.root.addView(this, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0).apply {
                addRule(RelativeLayout.ALIGN_TOP, R.id.main_tab_bar)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })
        }
    }

    override fun createPresenter(): MainPresenter = MainPresenter(this, compositeDisposable)

    override fun createBinding(): MainTabBarBinding = MainTabBarBinding.inflate(layoutInflater)

    override fun initView() {
        tabs.forEach { it.setOnClickChange(this) }
        // The bill tab shows once the page or the login reports bills.
        binding.tabCart.visibility = View.GONE
        showTab(0)
    }

    override fun initData() {
        compositeDisposable?.apply {
            add(RxBus.subscribe(ListTabShowEvent::class.java, { mPresenter.setTabViewVisible(false, binding.tabCart) }))
            add(RxBus.subscribe(ListTabSwitchEvent::class.java, {
                binding.tabCart.visibility = View.VISIBLE
                binding.tabCart.select()
            }))
            add(RxBus.subscribe(GoneLoadingEvent::class.java, { dismissLoadingDialog() }))
            add(RxBus.subscribe(ShowOverlayEvent::class.java, { overlay.visibility = if (it.isShow) View.VISIBLE else View.GONE }))
        }
        showLoadingDialog("加载中")
        mPresenter.checkNewVersion({ mPresenter.checkLoginAndNotify() }) {
            isPure = it
            binding.tabCategory.visibility = if (it) View.GONE else View.VISIBLE
            if (it) showTab(SingletonData.instance.value)
        }
        mPresenter.reportStartupPops()
        mPresenter.reportOaidAndActivate()
    }

    private fun showTab(tab: Int) {
        SingletonData.instance.value = tab
        val page: Fragment = if (isPure) when (tab) {
            2 -> mPresenter.getTabFragment()
            3 -> mPresenter.getGreenFragment()
            else -> mPresenter.getGreenFirstFragment()
        } else when (tab) {
            1 -> mPresenter.getXinFragment()
            2 -> mPresenter.getListFragment()
            3 -> mPresenter.getMineFragment()
            else -> mPresenter.getHomeFragment()
        }
        current = page
        switchFragment(this, page, R.id.main_fragment_container, page.javaClass.simpleName + tab)
    }

    override fun onChange(v: View?) {
        tabs.filter { it != v }.forEach { it.deselect() }
        showTab(tabs.indexOf(v))
        mPresenter.reportTabClick(tabs.indexOf(v))
    }

    override fun doubleClick(v: View?) {
    }

    /** MainFragment starts its pickers and asks its permissions (codes 11–14) through this activity. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        current?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        current?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /** Back from a settings page, a waiting update download may start (DialogUtils.createUpdateDialog). */
    override fun onResume() {
        super.onResume()
        CallbackHolder.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        CallbackHolder.clearListeners()
        mPresenter.onDestroy()
    }
}
