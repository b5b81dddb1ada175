/*
 * Holds version data as plain fields: a version string, a text note, a download address and an int
 * forceUpdate value. They are read and written through accessors with no checks.
 */
package com.solrono.ck.mode;

public class AppVersion extends BaseBean {
    /**
     * apkInfo :
     * apkVersion : 1.0.8
     * forceUpdate : 1
     */
    private String apkInfo;
    /**
     * Not in the sample above; like every field here, it stays null until its setter runs.
     */
    private String apkUrl;
    private String apkVersion;
    private int forceUpdate;

    public String getApkInfo() {
        return apkInfo;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setApkInfo(String apkInfo) {
        this.apkInfo = apkInfo;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

}
