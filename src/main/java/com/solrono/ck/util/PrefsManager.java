package com.solrono.ck.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.solrono.ck.activity.CkApp;
import com.solrono.ck.mode.LoginBean;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide preferences on the application context's SharedPreferences.
 */
public class PrefsManager {
    private static final PrefsManager instance = new PrefsManager();

    public static PrefsManager getInstance() {
        return instance;
    }

    /**
     * Looked up on each use (the framework caches it), so no Context is held here.
     */
    private SharedPreferences prefs() {
        return CkApp.getInstance().getSharedPreferences("ck_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public String getToken() {
        return getString("token", null);
    }

    /**
     * The privacy agreement counts as given once show_user_agreement is false.
     */
    public boolean isAgreeAgreement() {
        return !getBoolean("show_user_agreement", true);
    }

    public String getH5Url() {
        return getString("h5_url", "https://h5.service.example");
    }

    public String getBaseUrl() {
        return getString("base_url", "https://api-qa.service.example/");
    }

    public String getDomainName() {
        return getH5Url();
    }

    public boolean isTypeFlag() {
        return getBoolean("type_flag", false);
    }

    public void setEnvironmentOnline(Boolean online) {
        putBoolean("environment_online", online);
        CkEnvironment.getInstance().setEnvironment(online ? CkEnvironment.Environment.ONLINE : CkEnvironment.Environment.QA);
    }

    /**
     * Stores the session: the token under "token", which AuthInterceptor reads.
     */
    public void saveLoginInfo(LoginBean bean) {
        if (bean == null) {
            return;
        }
        prefs().edit().putString("token", bean.getAuthorization())
                .putString("phone", bean.getPhone())
                .putString("userId", String.valueOf(bean.getUserId()))
                .putString("deviceCode", bean.getDeviceCode())
                .apply();
    }

    public void clearLoginInfo() {
        prefs().edit().remove("token").remove("phone").remove("userId").remove("deviceCode")
                .remove("loginPhoneNumber").apply();
    }

    public String getPhone() {
        return getString("phone", null);
    }

    public String getLoginPhoneNumber() {
        return getString("loginPhoneNumber", null);
    }

    public void setLoginPhoneNumber(String phone) {
        putString("loginPhoneNumber", phone);
    }

    public String getDeviceCode() {
        return getString("deviceCode", null);
    }

    public void setDeviceCode(String deviceCode) {
        putString("deviceCode", deviceCode);
    }

    public String getOaid() {
        return getString("oaid", null);
    }

    public void setOaid(String oaid) {
        putString("oaid", oaid);
    }

    public String getUserId() {
        return getString("userId", null);
    }

    public void setUa(String ua) {
        putString("ua", ua);
    }

    public long getTime() {
        return prefs().getLong("notify_time", 0L);
    }

    public void setTime(long time) {
        prefs().edit().putLong("notify_time", time).apply();
    }

    public boolean isCanDismiss() {
        return getBoolean("can_dismiss", false);
    }

    public void setCanDismiss(boolean canDismiss) {
        putBoolean("can_dismiss", canDismiss);
    }

    public void setOcrCalendar(boolean added) {
        putBoolean("ocr_calendar", added);
    }

    public void setSetInfoCalendar(boolean added) {
        putBoolean("set_info_calendar", added);
    }

    /**
     * The startup dialogs' button names, kept until reportStartupPops replays them.
     */
    public void saveSensors(List<?> names) {
        putString("sensors", new Gson().toJson(names));
    }

    public <T> ArrayList<T> loadSensors(ArrayList<T> list, Class<T> clazz) {
        String json = getString("sensors", null);
        if (json != null) {
            Gson gson = new Gson();
            for (JsonElement element : gson.fromJson(json, JsonArray.class)) {
                list.add(gson.fromJson(element, clazz));
            }
        }
        return list;
    }

    public void removeSensors() {
        remove("sensors");
    }
}
