/*
 * Hosts the permission list. It asks its presenter to load the list in initData and receives the
 * adapter back through setPermissionAdapter. It forwards resume and pause to the presenter so that
 * each visible stretch is timed.
 */
package com.solrono.ck.activity.permission.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrono.ck.adapter.PermissionAdapter
import com.solrono.ck.activity.permission.presenter.PermissionPresenter
import com.solrono.ck.base.BaseActivity
import com.solrono.ck.databinding.RecyclerPanelBinding

class PermissionActivity : BaseActivity<Any, PermissionPresenter, RecyclerPanelBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PermissionActivity::class.java))
        }
    }

    /**
     * Each resume restarts the timer, so the leave event sent from onPause covers only the latest
     * visible stretch, not the total time since the screen opened.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.trackPageView()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.trackPageLeave()
    }

    val isSwipeBackEnabled: Boolean
        get() = true

    override fun initData() {
        mPresenter.loadPermissions()
    }

    @SuppressLint("NewApi")
    override fun initView() {
        binding.bottomBar.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Called back by the presenter. The LinearLayoutManager lays the rows out vertically, and
     * without a layout manager the RecyclerView shows no items.
     */
    fun setPermissionAdapter(adapter: PermissionAdapter) {
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
    }

    override fun createBinding(): RecyclerPanelBinding {
        return RecyclerPanelBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): PermissionPresenter {
        return PermissionPresenter(this, compositeDisposable)
    }
}
