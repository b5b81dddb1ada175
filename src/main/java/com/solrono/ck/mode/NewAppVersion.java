/*
 * Describes one app package record: names, version strings, status values, times and a download
 * address. lastPackage points at another NewAppVersion of the same shape, so a record can carry a
 * predecessor, and that record its own. The chain ends where lastPackage is null. The class only
 * stores values; any choice about updating is made by the code that reads them.
 */
package com.solrono.ck.mode;

public class NewAppVersion extends BaseBean {
    /**
     * apkInfo : null
     * apkName : ck
     * apkVersion : 1.0.4
     * auditStatus : 1
     * channelType : 0
     * code : C202307032120296843227
     * createdTime : 1688372429
     * deleteStatus : 0
     * forceUpdate : 2
     * id : 6
     * lastApkVersion : 1.0.3
     * lastPackage : null
     * name : ck
     * pureStatus : 0
     * sourceType : 2
     * updatedTime : 1692594084
     */

    private String apkInfo;
    private String apkName;
    private String apkUrl;
    private String apkVersion;
    /**
     * auditStatus, channelType, code, createdTime, sourceType and updatedTime are Strings even
     * where the sample shows numbers, so compare them with equals, for example
     * "2".equals(getSourceType()).
     */
    private String auditStatus;
    private String channelType;
    private String code;
    private String createdTime;
    /**
     * deleteStatus, forceUpdate, id and pureStatus are ints, so compare them with == and read an
     * unset value as 0.
     */
    private int deleteStatus;
    private int forceUpdate;
    private int id;
    /**
     * Separate from lastPackage: this string can be set while lastPackage is null, as in the
     * sample.
     */
    private String lastApkVersion;
    /**
     * A self-referencing field. Code that walks the chain must stop at null, and Java
     * serialization of one record also writes every linked record.
     */
    private NewAppVersion lastPackage;
    private String name;
    private int pureStatus;
    private String sourceType;
    private String updatedTime;

    public String getApkInfo() {
        return apkInfo;
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getId() {
        return id;
    }

    public String getLastApkVersion() {
        return lastApkVersion;
    }

    /**
     * Returns the linked record itself, not a copy, so changes made through it show up in this
     * chain.
     */
    public NewAppVersion getLastPackage() {
        return lastPackage;
    }

    public String getName() {
        return name;
    }

    public int getPureStatus() {
        return pureStatus;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setApkInfo(String apkInfo) {
        this.apkInfo = apkInfo;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastApkVersion(String lastApkVersion) {
        this.lastApkVersion = lastApkVersion;
    }

    public void setLastPackage(NewAppVersion lastPackage) {
        this.lastPackage = lastPackage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPureStatus(int pureStatus) {
        this.pureStatus = pureStatus;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
