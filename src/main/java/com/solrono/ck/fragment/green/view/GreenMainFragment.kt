/*
 * Shows a profile-style screen whose rows open web pages under the stored h5Url. It also shows a
 * user message that is refreshed each time the fragment resumes. On resume, a missing stored token
 * clears the message; otherwise GreenPresenter is asked to load user info. The public showUserMsg
 * writes into the same text view. initData wires each row to a private click handler, and
 * createPresenter hands the presenter this fragment plus the base class's disposables.
 */
package com.solrono.ck.fragment.green.view

import android.text.TextUtils
import android.view.View
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.base.BaseFragment
import com.solrono.ck.databinding.GreenMainBinding
import com.solrono.ck.fragment.green.presenter.GreenPresenter
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.LoginHelper
import com.solrono.ck.util.PrefsManager

class GreenMainFragment(type: Int = 0)
    : BaseFragment<Any, GreenPresenter, GreenMainBinding>() {

    override fun createViewBinder(): GreenMainBinding {
        return GreenMainBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }

    fun showUserMsg(userMsg: String) {
        viewBinder?.textUserMsg?.text = userMsg
    }

    override fun onResume() {
        super.onResume()
        // Login is judged by the stored "token" string: null and empty both count as logged out,
        // so the message is blanked instead of keeping a previous user's text.
        if (TextUtils.isEmpty(PrefsManager.getInstance().getString("token", null))) {
            viewBinder?.textUserMsg?.text = ""
        } else {
            presenter?.loadUserInfo()
        }
    }

    override fun initData() {
        // Every row binding is nullable, so a layout without that row simply gets no listener;
        // each handler is a method reference that ignores the clicked View.
        viewBinder?.let {
            it.layoutKefu?.setOnClickListener(::onKefuClick)
        }
        viewBinder?.let {
            it.layoutPersonSafe?.setOnClickListener(::onSettingClick)
        }
        viewBinder?.let {
            it.layoutPersonalInfo?.setOnClickListener(::onPersonInfoClick)
        }
        viewBinder?.let {
            it.layoutOtherShareInfo?.setOnClickListener(::onOtherShareClick)
        }
        viewBinder?.let {
            it.layoutAbout?.setOnClickListener(::onAboutClick)
        }
    }

    override fun createPresenter(): GreenPresenter {
        return GreenPresenter(this, disposables)
    }

    private fun onKefuClick(view: View) {
        kefu()
    }

    private fun onSettingClick(view: View) {
        // code is 1 when no token property is stored and 0 otherwise, e.g. a logged-in user opens
        // h5Url + "/pscSetting?code=0".
        val code =
            if (PrefsManager.getInstance() == null || PrefsManager.getInstance().token == null) 1 else 0
        activity?.let {
            WebActivity.start(
                it,
                PrefsManager.getInstance().h5Url + "/pscSetting?code=$code"
            )
        }
    }

    private fun onPersonInfoClick(view: View) {
        activity?.let {
            WebActivity.start(
                it,
                PrefsManager.getInstance().h5Url + "/personInfoList"
            )
        }
    }

    private fun onOtherShareClick(view: View) {
        activity?.let {
            WebActivity.start(
                it,
                PrefsManager.getInstance().h5Url + "/otherInfoShareList"
            )
        }
    }


    private fun onAboutClick(view: View) {
        activity?.let {
            WebActivity.start(
                it,
                PrefsManager.getInstance().h5Url + "/pscAbout"
            )
        }
    }


    private fun kefu() {
        // The customer-service dialog requires login: with no token, login starts with an empty
        // callback and the method returns, so the dialog does not open after login succeeds until
        // the row is tapped again.
        if (TextUtils.isEmpty(PrefsManager.getInstance().getString("token", null))) {
            activity?.let {
                LoginHelper.login(it) { }
            }
            return
        }
        activity?.let {
            DialogUtils.showOnlineKefuDialog(it)
        }
    }

}
