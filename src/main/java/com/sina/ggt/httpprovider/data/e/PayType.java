package com.sina.ggt.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

/**
 * Payment channel of a charge, sent under the channel's own code.
 */
public enum PayType {
    @SerializedName("wx")
    WECHAT,
    @SerializedName("alipay")
    ALIPAY
}
