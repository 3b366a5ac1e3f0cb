/*
 * Wraps a nested result whose status code 0 means success; isSuccess is false when result or
 * status is null.
 */
package com.sina.ggt.httpprovider.data;

public class SinaResult<T> {

    public Result<T> result;

    public boolean isSuccess() {
        return result != null && result.status != null && result.status.code == 0;
    }

    public static class Result<T> {
        public Status status;
        public T data;
    }

    public static class Status {
        public int code;
    }

}
