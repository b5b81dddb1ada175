/*
 * Holds login result fields: authorization, phone, userId, and permissions and roleCode as lists
 * of strings. Unlike LoginBean, both lists are typed. toString prints every field, including the
 * authorization value.
 */
package com.solrono.ck.mode;

import java.util.List;

public class OneLogin extends BaseBean{
    /**
     * authorization : ${authorization}
     * permissions : ["app.repayment.center.creditCard.repay.auto","app.new.certification.certificationProgress","app.isRedis.isRedis", ...]
     * phone : ${phoneNumber}
     * roleCode : []
     * userId : ${userId}
     */

    private String authorization;
    /**
     * Lists start null and are stored by reference through the setters, so later changes to the
     * caller's list show here too.
     */
    private List<String> permissions;
    private String phone;
    private List<String> roleCode;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int userId;

    public String getAuthorization() {
        return authorization;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getRoleCode() {
        return roleCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoleCode(List<String> roleCode) {
        this.roleCode = roleCode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Lists print in List.toString form, so an empty roleCode shows as roleCode=[] and a null one
     * as roleCode=null.
     */
    @Override
    public String toString() {
        return "OneLogin{" +
                "authorization='" + authorization + '\'' +
                ", permissions=" + permissions +
                ", phone='" + phone + '\'' +
                ", roleCode=" + roleCode +
                ", userId=" + userId +
                '}';
    }
}
