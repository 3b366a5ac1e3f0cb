package com.sina.ggt.httpprovider.data.user;

public class UserPermissionBean {
}
