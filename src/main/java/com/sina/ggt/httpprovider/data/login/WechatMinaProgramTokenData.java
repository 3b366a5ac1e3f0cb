/*
 * Wraps a response whose result carries a user profile with tokens. Numeric fields use boxed
 * Integer, so a value missing from the JSON stays null rather than becoming zero.
 */
package com.sina.ggt.httpprovider.data.login;

import java.util.List;

public class WechatMinaProgramTokenData {

    public Integer code;
    public WechatMinaProgramTokenBean result;
    public String msg;

    public static class WechatMinaProgramTokenBean {
        public Integer gender;
        public String nickname;
        public String phone;
        public String roomToken;
        public String headImage;
        public Integer serverId;
        public String token;
        public Integer userType;
        public String username;
        /**
         * Here tradeAccount is a list of plain strings, unlike the structured TradeAccount list on
         * User.
         */
        public List<String> tradeAccount;
    }
}
