package com.soltetec.plutostars.module.me;

/**
 * The logged-in user under its other name: the same UserHelper.
 */
public class UserManager {

    public static UserHelper getInstance() {
        return UserHelper.getInstance();
    }
}
