/*
 * Lists the web page actions, each tied to the integer code the page sends, with matching string
 * names for Gson.
 */
package com.soltetec.newstar.module.webview;

import com.google.gson.annotations.SerializedName;

public enum ActionType {
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    Buy(1),
    @SerializedName("2")
    RecogniseSuccess(2),
    @SerializedName("3")
    RiskAccessSuccess(3),
    @SerializedName("4")
    ABORT_Risk_Access(4),
    @SerializedName("5")
    Login(5),
    @SerializedName("6")
    ShowImage(6),
    @SerializedName("7")
    bindPhone(7),
    @SerializedName("8")
    QuoteDetail(8),
    @SerializedName("9")
    PublisherDetail(9),
    @SerializedName("10")
    PlateList(10);

    private int code;

    ActionType(int code) {
        this.code = code;
    }

    /**
     * Scans every value for a matching code; an unknown code such as 11 or -1 gives None rather
     * than null.
     */
    public static ActionType fromCode(int code) {
        for (ActionType value : ActionType.values()) {
            if (code == value.getCode()) {
                return value;
            }
        }
        return None;
    }

    public int getCode() {
        return code;
    }
}
