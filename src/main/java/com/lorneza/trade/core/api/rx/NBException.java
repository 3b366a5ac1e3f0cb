package com.lorneza.trade.core.api.rx;

import com.sina.ggt.httpprovider.data.Result;

/**
 * A failed trade request: the original failure and the server's answer (code and message).
 */
public class NBException extends RuntimeException {
    public final Result errorResult;

    public NBException(Throwable cause, Result errorResult) {
        super(errorResult != null ? errorResult.message : null, cause);
        this.errorResult = errorResult;
    }
}
