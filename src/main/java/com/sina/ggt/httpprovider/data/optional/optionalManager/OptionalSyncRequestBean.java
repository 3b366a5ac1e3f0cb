/*
 * A sync request carrying token and serverId, with the whole payload held as a fastjson JSONArray.
 */
package com.sina.ggt.httpprovider.data.optional.optionalManager;

import com.alibaba.fastjson.JSONArray;

public class OptionalSyncRequestBean {
    public String token;
    public JSONArray json;
    public String serverId;
}
