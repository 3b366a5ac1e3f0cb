/*
 * Holds phone-login data as eight plain strings, including an access token, timestamp, random
 * value and signature.
 */
package com.sina.ggt.httpprovider.data.login;

public class LanChuangPhoneData {

    public String appId;
    public String accessToken;
    public String device;
    public String telecom;
    public String timestamp;
    public String randoms;
    public String version;
    public String sign;
}
