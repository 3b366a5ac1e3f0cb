/*
 * Generic response envelope with two success tests: isSuccess means code 0, and isNewSuccess means
 * code 1.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class Result<T> {

    @SerializedName("timestamp")
    public long timestamp;
    public String msg;
    public int code;
    public T data;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isNewSuccess() {
        return code == 1;
    }

}
