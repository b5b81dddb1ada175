/*
 * Holds a login reply carrying a phone and uuId plus status fields. operateFlag is a boolean that
 * can be tested directly. destroyFlag is a string, so it is compared as text, for example
 * "true".equals(getDestroyFlag()).
 */
package com.solrono.ck.mode;

// 动态验证码登录正常返回：{"destroyFlag":"true","message":"登录成功","operateFlag":true,"phone":"${phoneNumber}","uuId":"${uuId}"}
// {"destroyAt":-1,"destroyFlag":"false","message":"验证码错误","operateFlag":false,"phone":"","uuId":"${uuId}"}
public class OneLoginGetPhoneBean extends BaseBean {
    /**
     * Kept as a String even though one sample sends -1 as a number, so parse it before any numeric
     * use.
     */
    private String destroyAt;
    private String destroyFlag;
    private String message;
    private boolean operateFlag;
    private String phone;
    private String uuId;

    public String getDestroyAt() {
        return destroyAt;
    }

    public String getDestroyFlag() {
        return destroyFlag;
    }

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public String getUuId() {
        return uuId;
    }

    /**
     * The boolean getter uses the is prefix, so code looking for getOperateFlag will not find it.
     */
    public boolean isOperateFlag() {
        return operateFlag;
    }

    public void setDestroyAt(String destroyAt) {
        this.destroyAt = destroyAt;
    }

    public void setDestroyFlag(String destroyFlag) {
        this.destroyFlag = destroyFlag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperateFlag(boolean operateFlag) {
        this.operateFlag = operateFlag;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    @Override
    public String toString() {
        return "OneLoginGetPhoneBean{" +
                "destroyFlag='" + destroyFlag + '\'' +
                ", message='" + message + '\'' +
                ", operateFlag=" + operateFlag +
                ", phone='" + phone + '\'' +
                ", uuId='" + uuId + '\'' +
                '}';
    }
}
