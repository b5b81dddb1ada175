/*
 * Holds a version string, an int upgrade value, a remark and a download address. There is no
 * constructor, so a new instance has null strings and 0 until its setters run.
 */
package com.solrono.ck.mode;

/**
 * @Description : 应用升级信息
 */
public class Initialize extends BaseBean {
    //版本号
    private String version;
    //升级信息
    private int upgrade;
    //升级日志
    private String remark;
    //升级地址
    private String appUrl;

    public String getAppUrl() {
        return appUrl;
    }

    public String getRemark() {
        return remark;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public String getVersion() {
        return version;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
