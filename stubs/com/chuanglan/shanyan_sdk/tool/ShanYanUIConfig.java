// Stand-in for the Shanyan one-key login SDK (a sign-in service): what the auth page shows.
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    private String title = "";
    private String loginButtonText = "本机号码一键登录";
    private CharSequence privacyText = "";
    private final List<View> customViews = new ArrayList<>();

    public ShanYanUIConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShanYanUIConfig setLoginButtonText(String text) {
        loginButtonText = text;
        return this;
    }

    public ShanYanUIConfig setPrivacyText(CharSequence text) {
        privacyText = text;
        return this;
    }

    /** Added below the page's own views; its click listener is the caller's. */
    public ShanYanUIConfig addCustomView(View view) {
        customViews.add(view);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getLoginButtonText() {
        return loginButtonText;
    }

    public CharSequence getPrivacyText() {
        return privacyText;
    }

    public List<View> getCustomViews() {
        return customViews;
    }
}
