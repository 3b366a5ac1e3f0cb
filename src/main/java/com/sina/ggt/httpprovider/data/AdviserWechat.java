package com.sina.ggt.httpprovider.data;

/**
 * 投顾微信: the adviser's WeChat id and QR code.
 */
public class AdviserWechat {
    public String wechat;
    public String qrcodeUrl;
}
