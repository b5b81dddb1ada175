/*
 * Pairs an int icon with a permission name and description. The constructor, the only way to
 * create one, sets all three.
 */
package com.solrono.ck.mode;

public class Permission extends BaseBean {
    /**
     * The arguments are icon, name, then description. Name and description are both Strings, so
     * swapping them compiles and stores each in the other's field.
     */
    public Permission(int icon, String permissionName, String permissionDesc) {
        this.icon = icon;
        this.permissionName = permissionName;
        this.permissionDesc = permissionDesc;
    }

    private int icon;
    private String permissionName;

    private String permissionDesc;

    public int getIcon() {
        return icon;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public String getPermissionName() {
        return permissionName;
    }


    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }


}
