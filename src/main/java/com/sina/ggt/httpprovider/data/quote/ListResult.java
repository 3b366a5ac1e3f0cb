/*
 * Generic wrapper that reads a list under any of three keys and reports empty for both a missing
 * and a zero-length list.
 */
package com.sina.ggt.httpprovider.data.quote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 返回结果包含列表 统一处理
 *
 */

public class ListResult<T> {

    @SerializedName(value = "list", alternate = {"lists", "data"})
    public List<T> list;

    public List<T> getList() {
        return list;
    }

    public boolean isListEmpty() {
        return list == null || list.size() == 0;
    }
}
