package com.lorneza.data.result;

/**
 * The envelope of the quote HTTP APIs: {"code":0,"msg":"","data":{..}}; code 0 is success.
 */
public class FdResult<T> {
    public int code = -1;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
