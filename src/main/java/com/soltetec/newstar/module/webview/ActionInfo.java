/*
 * Turns a JSON string from the web page into an action type, an optional data object and an
 * optional url read from that data.
 */
package com.soltetec.newstar.module.webview;

import org.json.JSONException;
import org.json.JSONObject;

import com.nortevio.logutil.LogUtil;

public class ActionInfo {

    public ActionType actionType;
    public JSONObject data;
    public String url;

    public ActionInfo() {
        actionType = ActionType.None;
    }

    /**
     * Never returns null. On bad JSON, a missing actionType or a data value that is not an object,
     * it logs and returns what was filled so far, starting from type None.
     */
    public static ActionInfo parse(String jsonStr) {
        ActionInfo actionInfo = new ActionInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            actionInfo.actionType = ActionType.fromCode(jsonObject.getInt("actionType"));
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                actionInfo.data = data;
                if (data != null && data.has("url")) {
                    actionInfo.url = data.getString("url");
                }
            }
        } catch (JSONException e) {
            LogUtil.error("webview ActionInfo", e.getMessage());
        }
        return actionInfo;
    }
}
