/*
 * Carries channelType, sourceType and apkVersion and prints them with toString. There are two
 * constructors, and the two-argument form leaves channelType null.
 */
package com.solrono.ck.mode;

public class GetVersionParams extends BaseBean {
    /**
     * channelType : 渠道类型
     * sourceType : 资方类型
     * apkVersion : 更新版本号
     */
    private String channelType;
    private String sourceType;
    private String apkVersion;

    public GetVersionParams(String channelType, String sourceType, String apkVersion) {
        this.channelType = channelType;
        this.sourceType = sourceType;
        this.apkVersion = apkVersion;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Each value is quoted, so a null prints as 'null'. For example, new GetVersionParams("2",
     * "1.0.4") gives GetVersionParams{channelType='null', sourceType='2', apkVersion='1.0.4'}.
     */
    @Override
    public String toString() {
        return "GetVersionParams{" +
                "channelType='" + channelType + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", apkVersion='" + apkVersion + '\'' +
                '}';
    }

    /**
     * Here the first parameter is sourceType, not channelType as in the three-argument form.
     */
    public GetVersionParams(String sourceType, String apkVersion) {
        this.sourceType = sourceType;
        this.apkVersion = apkVersion;
    }
}
