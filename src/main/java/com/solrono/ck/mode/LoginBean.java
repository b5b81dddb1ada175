/*
 * Holds login result fields: authorization, billStatus, deviceCode, phone, userId and userMode,
 * plus permissions and roleCode kept as untyped Object. Every field is reached through plain
 * getters and setters, with no checks or defaults.
 */
package com.solrono.ck.mode;

/**
 * 登录返回的实体类，包含用户的一些基本信息以及授权Token等等
 *
 */
public class
LoginBean extends BaseBean {
    private String authorization;
    private String billStatus;
    private String deviceCode;
    /**
     * Typed as Object, so callers must check the runtime type before use; OneLogin keeps the same
     * field as List<String>.
     */
    private Object permissions;
    private String phone;
    private Object roleCode;
    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    private int userId;
    private String userMode;

    public String getAuthorization() {
        return authorization;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public Object getPermissions() {
        return permissions;
    }

    public String getPhone() {
        return phone;
    }

    public Object getRoleCode() {
        return roleCode;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserMode() {
        return userMode;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setPermissions(Object permissions) {
        this.permissions = permissions;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoleCode(Object roleCode) {
        this.roleCode = roleCode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserMode(String userMode) {
        this.userMode = userMode;
    }

}
