package com.nortevio.retrofit2.exception;

import java.io.IOException;

/**
 * A failed request as a subscriber sees it: a code and a message to show.
 */
public class ApiException extends RuntimeException {

    /** No answer from the server. */
    public static final int CODE_NETWORK = -1;
    /** Anything else that is not an HTTP status. */
    public static final int CODE_UNKNOWN = -2;

    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException from(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        }
        if (throwable instanceof RetrofitException) {
            RetrofitException e = (RetrofitException) throwable;
            if (e.getKind() == RetrofitException.Kind.HTTP) {
                return new ApiException(e.getCode(), e.getMessage(), e);
            }
            if (e.getKind() == RetrofitException.Kind.NETWORK) {
                return new ApiException(CODE_NETWORK, e.getMessage(), e);
            }
        }
        if (throwable instanceof IOException) {
            return new ApiException(CODE_NETWORK, throwable.getMessage(), throwable);
        }
        return new ApiException(CODE_UNKNOWN, throwable == null ? null : throwable.getMessage(), throwable);
    }
}
