/*
 * Builds the request object for a charge creation call. method is fixed to "charges.create", and
 * data carries the order number, amount, pay channel, app id and a text description. build takes
 * the amount from the goods price and builds the description from the user and the goods.
 */
package com.sina.ggt.httpprovider.data;

import com.nortevio.domain.DomainManager;
import com.sina.ggt.httpprovider.data.e.PayType;

import java.util.HashMap;

public class ChargeCreateParams {
    public String method = "charges.create";
    public Data data;

    public static ChargeCreateParams build(String order_no, PayType channel, Goods goods, User user) {
        ChargeCreateParams params = new ChargeCreateParams();
        Data data = new Data();
        // subject and body get the same text: the user's uid and nickname, then the goods name.
        data.subject = data.body = "用户 " + user.uid + " " + user.nickname + " 购买 " + goods.name;
        data.amount = goods.price;
        data.order_no = order_no;
        data.channel = channel;
        HashMap app = new HashMap();
        // The app id entry is picked from DomainManager.testMode when build runs, so changing that
        // flag later does not alter params already built.
        app.put("id", DomainManager.testMode ? "YOUR_PINGPP_TEST_APP_ID" : "YOUR_PINGPP_LIVE_APP_ID");
        data.app = app;
        params.data = data;
        return params;
    }

    public static class Data {
        public String order_no;//交易订单号
        public String subject;
        public String body;
        public int amount;//消费金额
        public HashMap app; //ping++app.id
        /**
         * build always replaces this WECHAT default with its channel argument; currency stays
         * "cny".
         */
        public PayType channel = PayType.WECHAT;
        public HashMap extra;
        public String currency = "cny";
    }
}
