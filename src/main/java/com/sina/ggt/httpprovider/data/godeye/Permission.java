package com.sina.ggt.httpprovider.data.godeye;

/**
 * Whether the user may use stock diagnosis.
 */
public class Permission {
    public boolean hasPermission;
}
