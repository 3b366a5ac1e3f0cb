/*
 * Holds a user profile mapped by Gson, with @Expose choosing which fields take part when Gson is
 * set to honour only exposed fields. Fields marked serialize = false are filled when parsing but
 * left out when the object is written back to JSON. Unmarked fields are skipped in both
 * directions. Nested types carry account, trading-account and attachment details.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sina.ggt.httpprovider.data.e.Sex;

import java.util.List;

public class User {

    /**
     * Like every field marked serialize = false below, this is read from JSON but omitted from
     * serialized output.
     */
    @Expose(serialize = false)
    public String username;
    @Expose
    public String uid;
    @Expose(serialize = false)
    public String token;
    @Expose
    public String roomToken;
    @Expose
    public String phone;
    @Expose(serialize = false)
    public long id;
    @Expose
    @SerializedName(value = "nickname", alternate = {"nickName"})
    public String nickname;
    @Expose(serialize = false)
    public String headImage;
    @Expose(serialize = false)
    public String unionid;
    @Expose(serialize = false)
    public String email;

    @Expose(serialize = false)
    public String wechatId;
    @Expose(serialize = false)
    public String source;
    @Expose(serialize = false)
    public String group;

    @Expose(serialize = false)
    public String grade;

    @Expose(serialize = false)
    public String platform;
    @Expose(serialize = false)
    public int channelId;

    @Expose(serialize = false)
    public String brokerCode;
    @Expose(serialize = false)
    public int userType;

    @Expose
    public String createdAt;
    @Expose
    public String updatedAt;
    @Expose
    public boolean hasRiskAssessment;
    @Expose
    public Sex gender;
    @Expose
    public String status;
    @Expose
    public long serviceId;
    @Expose
    public boolean hasRecognise;
    @Expose
    public int followChange;
    @Expose
    public String weiboId;

    @Expose
    public String eduToken;
    @Expose
    public String eduUid;
    @Expose
    public String openId;
    @Expose
    public long createTime;

    public AccountInfo accountInfo;

    public List<TradeAccount> tradeAccount;

    public Attachment attachment;

    @Expose
    public String activityId;

    class AccountInfo {

        public String account;
        public String status;
        public String cusUid;

    }

    public class TradeAccount {

        public String account;
        public String openMarket;
        public int accountType;
        public String cardNo;
    }

    public class Attachment {

        public String investWechat;
        public String businessType;
    }
}
