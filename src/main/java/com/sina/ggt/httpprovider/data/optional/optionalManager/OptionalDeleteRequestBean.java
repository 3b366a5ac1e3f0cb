/*
 * A delete request for one group; stockList holds the stocks as a fastjson JSONArray rather than
 * as typed beans.
 */
package com.sina.ggt.httpprovider.data.optional.optionalManager;

import com.alibaba.fastjson.JSONArray;

public class OptionalDeleteRequestBean {
    public String groupName;
    public String deleteType;
    public String serverId;
    public JSONArray stockList;
    public String token;
}
