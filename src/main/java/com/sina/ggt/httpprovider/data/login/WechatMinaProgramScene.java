/*
 * Wraps a response whose code, message and single string result come straight from JSON.
 */
package com.sina.ggt.httpprovider.data.login;

public class WechatMinaProgramScene {

    public String msg;
    public Integer code;
    public String result;
}
