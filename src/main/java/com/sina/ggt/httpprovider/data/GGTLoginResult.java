package com.sina.ggt.httpprovider.data;

/**
 * Answer of a login or of a user-info request: the user, with code 1 for success.
 */
public class GGTLoginResult extends Result<User> {
}
