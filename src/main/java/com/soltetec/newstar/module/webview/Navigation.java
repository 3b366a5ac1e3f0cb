/*
 * Holds the schema string a web page asks to navigate to.
 */
package com.soltetec.newstar.module.webview;

import org.json.JSONException;
import org.json.JSONObject;

import com.nortevio.logutil.LogUtil;

public class Navigation {

    public String schema;

    /**
     * Bad JSON or a missing schema key is logged and leaves schema null; a Navigation is always
     * returned.
     */
    public static Navigation parse(String jsonStr) {
        Navigation navigation = new Navigation();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            navigation.schema = jsonObject.getString("schema");
        } catch (JSONException e) {
            LogUtil.error("webview Navigation", e.getMessage());
        }
        return navigation;
    }
}
