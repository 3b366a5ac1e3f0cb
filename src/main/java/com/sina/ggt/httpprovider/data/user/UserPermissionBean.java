package com.sina.ggt.httpprovider.data.user;

/**
 * One function and the user's permission for it.
 */
public class UserPermissionBean {
    public String func;
    public int permission;
}
