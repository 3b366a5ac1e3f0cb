/*
 * Wraps a request failure with the server Result and keeps the cause's message. getErrorMessage
 * prefers the result's message and falls back to the request_error string when there is no result.
 */
package com.soltetec.newstar.provider.framework;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.sina.ggt.httpprovider.data.Result;

public class NBApiException extends Throwable {
    public Result result;

    public NBApiException(Throwable throwable, Result result) {
        super(throwable.getMessage(), throwable);
        this.result = result;
    }

    public String getErrorMessage() {
        return result != null
                ? result.message
                : NBApplication.getInstance().getString(R.string.request_error);
    }
}
