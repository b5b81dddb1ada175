/*
 * Gathers device, host app and SDK identity into one map for the init telemetry event. It reads
 * the phone's build fields and the host package's info through the Context given to the
 * constructor, and adds the session token and a fresh random zid.
 */
package app.telemetry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceInfo {

    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    private String getBrand() {
        return Build.BRAND;
    }

    private String getModel() {
        return Build.MODEL;
    }

    private String getOsVersion() {
        return "Android_" + Build.VERSION.RELEASE;
    }

    private String getHostAppPackage() {
        // The empty string is kept if the package lookup fails.
        String mPackName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mPackName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mPackName;
    }

    private String getAppVersion() {
        // An empty string results only from a failed lookup. A found package can still give a null
        // versionName if its manifest sets none.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The name, type and version getters all return the same string.
     */
    private String getSdkName() {
        return "MegIDCardQuality 5.4.2.1A";
    }

    private String getSdkType() {
        return "MegIDCardQuality 5.4.2.1A";
    }

    private String getSdkVersion() {
        return "MegIDCardQuality 5.4.2.1A";
    }

    public Map<String, Object> collectParams() {
        Map<String, Object> params = new HashMap<>();
        // zid is a new random UUID on every call, so two calls never share it.
        params.put("zid", UUID.randomUUID().toString());
        // 添加用户信息
        params.put("user_brand", getBrand()); // 获取品牌
        params.put("user_model", getModel());
        params.put("user_os", getOsVersion());
        // sdk信息
        params.put("sdk_version", getSdkVersion());
        params.put("sdk_name", getSdkName());
        params.put("sdk_type", getSdkType());
        params.put("log_id", 1);
        params.put("sdk_language", "ch");
        params.put("platform", "faceid");
        // 添加调用方信息
        params.put("host_app", getHostAppPackage());
        params.put("host_app_version", getAppVersion());
        // This is the same token the config and attribute maps add, so the events of one session
        // can be joined until BizToken.reset.
        params.put("biz_token", BizToken.getToken());
        params.put("purity_version", 0);
        params.put("did_v2", DeviceIdUtil.getDidV2(context));

        return  params;
    }
}
