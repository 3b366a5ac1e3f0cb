package com.soltetec.newstar.provider.framework;

import com.sina.ggt.httpprovider.data.Result;

/**
 * A failed request with the server's Result, as {@link NBApiException}.
 */
public class NBException extends NBApiException {

    public NBException(Throwable throwable, Result result) {
        super(throwable, result);
    }
}
