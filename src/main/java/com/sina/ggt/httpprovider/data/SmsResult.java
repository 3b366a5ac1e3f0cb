package com.sina.ggt.httpprovider.data;

/**
 * Answer of an SMS code request: code 1 for sent, and the token that the login sends back with the
 * code.
 */
public class SmsResult {
    public int code;
    public String msg;
    public String token;
}
