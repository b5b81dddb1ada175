// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk), a sign-in service that
// is not served here. One-key login is offered only when the device reports its own phone number
// (TelephonyManager line 1); the auth page is a dialog over the current screen, and its login
// button hands the token "onekey:<phone>", which the backend stand-in resolves to that number.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private Context appContext;
    private Activity currentActivity;
    private ShanYanUIConfig config = new ShanYanUIConfig();
    private ActionListener actionListener;
    private LoginActivityStatusListener statusListener;
    private Dialog authPage;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the application and follows which screen is in front, to host the auth page. */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        currentActivity = null;
        authPage = null;
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) { currentActivity = a; }
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) { if (a == currentActivity) currentActivity = null; }
        });
    }

    private String devicePhone() {
        if (appContext == null) return null;
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        // The listener is called at once on the caller's thread. Shanyan instead answers later,
        // once its pre-fetch over the carrier network completes.
        if (devicePhone() != null) listener.getPhoneInfoStatus(1022, "预取号成功");
        else listener.getPhoneInfoStatus(1023, "无法获取本机号码");
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        // The landscape config is ignored, and the portrait one (or a blank default when null)
        // styles every page. Shanyan applies the landscape config when the screen is in landscape.
        config = portrait != null ? portrait : new ShanYanUIConfig();
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setLoginActivityStatusListener(LoginActivityStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Opens the auth page on the next main-loop turn. Its login button hands code 1000 with the
     * token (closing the page first when finishOnLogin); closing it otherwise hands 1011.
     */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String phone = devicePhone();
        Activity host = currentActivity;
        if (phone == null || host == null) {
            openListener.getOpenLoginAuthStatus(1023, "一键登录不可用");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> showAuthPage(host, phone, finishOnLogin, openListener, loginListener));
    }

    private void showAuthPage(Activity host, String phone, boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(48, 48, 48, 48);
        TextView title = new TextView(host);
        title.setText(config.getTitle());
        TextView number = new TextView(host);
        number.setText(phone.length() >= 11 ? phone.substring(0, phone.length() - 8) + "****" + phone.substring(phone.length() - 4) : phone);
        Button login = new Button(host);
        login.setText(config.getLoginButtonText());
        CheckBox agree = new CheckBox(host);
        agree.setText(config.getPrivacyText());
        page.addView(title);
        page.addView(number);
        page.addView(login);
        page.addView(agree);
        for (View v : config.getCustomViews()) {
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            page.addView(v);
        }
        Dialog dialog = new Dialog(host);
        dialog.setContentView(page);
        boolean[] loggedIn = {false};
        agree.setOnCheckedChangeListener((b, checked) -> action(2, checked ? 1 : 0, checked ? "协议已勾选" : "协议未勾选"));
        login.setOnClickListener(v -> {
            if (!agree.isChecked()) {
                action(3, 0, "协议未勾选");
                return;
            }
            action(3, 1, "一键登录");
            if (authPage != dialog) return;
            String result;
            try {
                result = new JSONObject().put("token", "onekey:" + phone).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            loggedIn[0] = true;
            if (finishOnLogin) finishAuthActivity();
            loginListener.getOneKeyLoginStatus(1000, result);
        });
        dialog.setOnDismissListener(d -> {
            if (authPage == dialog) authPage = null;
            if (!loggedIn[0]) loginListener.getOneKeyLoginStatus(1011, "{\"message\":\"用户取消\"}");
            if (statusListener != null) statusListener.onActivityDestroyed(host);
        });
        authPage = dialog;
        dialog.show();
        if (statusListener != null) statusListener.onActivityCreated(host);
        openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
    }

    private void action(int type, int action, String desc) {
        if (actionListener != null) actionListener.onAction(type, action, desc);
    }

    public void finishAuthActivity() {
        Dialog page = authPage;
        authPage = null;
        if (page != null) page.dismiss();
    }
}
