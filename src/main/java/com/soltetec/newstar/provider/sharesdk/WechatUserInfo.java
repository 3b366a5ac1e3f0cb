/*
 * Plain holder for a WeChat profile filled by ShareSdkHandler; only nickName has an explicit Gson
 * name, which matches the field name.
 */
package com.soltetec.newstar.provider.sharesdk;

import com.google.gson.annotations.SerializedName;

public class WechatUserInfo {
    public String unionId;
    public String openId;
    @SerializedName("nickName")
    public String nickName;
    public String avatar;
    public String sex;
    public String city;
    public String province;
    public String country;
    public String token;
}
