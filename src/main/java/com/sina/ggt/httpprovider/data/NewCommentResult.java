/*
 * Carries a list of live comments with the reply's code, messages and timestamp; isSuccess and
 * isNewSuccess test code for 0 and 1.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewCommentResult {

    public int code;
    public List<NewLiveComment> list;
    public String msg;
    public String message;
    @SerializedName("timestamp")
    public long timestamp;

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isNewSuccess() {
        return code == 1;
    }
}
