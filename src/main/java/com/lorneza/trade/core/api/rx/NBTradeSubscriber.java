/*
 * Adapts an RxJava Subscriber of TradeResult into smaller hooks for subclasses to override. onNext
 * routes each result by status: two statuses go to onPayExpired, three go to onNeedLogin, 0 goes
 * to onSuccess, and any other status becomes an NBException passed to onError(NBException). The
 * final onError(Throwable) sends stream failures to that same hook, building a Result from an HTTP
 * error body when one can be read.
 */
package com.lorneza.trade.core.api.rx;

import android.text.TextUtils;
import android.util.Log;

import com.nortevio.retrofit2.adapter.RetrofitException;
import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.TradeResult;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class NBTradeSubscriber<T> extends Subscriber<TradeResult<T>> {

    public void onSuccess(TradeResult<T> result) {
        Log.d("NBTradeSubscriber", "--onError");
    }

    public void onError(NBException exception) {
        Log.d("NBTradeSubscriber", "--onError");
    }

    protected void onTokenExpired() {

    }

    protected void onNeedLogin() {

    }

    protected void onPayExpired() {

    }

    public void onCompleted() {
        //do nothing
    }

    /**
     * Starts from a Result with code 1 and may replace it with a parsed error body or an
     * NBException's own result; whatever happens while parsing, the finally block calls
     * onError(NBException) once, and anything that hook throws is caught and printed.
     */
    public final void onError(Throwable e) {
        Result result = new Result();
        result.code = 1;
        try {

            e.printStackTrace();
            boolean needParseErrorBody = e instanceof HttpException || e instanceof RetrofitException;
            String errorBody = null;
            if (needParseErrorBody) {
                try {
                    Response errorResponse = null;
                    ResponseBody errBody = null;
                    if( e instanceof HttpException ){
                        errorResponse = ((HttpException)e).response();
                        errBody = errorResponse.errorBody();
                    }else if( e instanceof RetrofitException ){
                        // A RetrofitException without a response leaves errBody null, so the
                        // default Result is kept.
                        if( ((RetrofitException) e).getResponse() != null ){
                            errorResponse = ((RetrofitException) e).getResponse();
                            errBody = errorResponse.errorBody();
                        }
                    }
                    if (errBody != null) {
                        // string() reads and consumes the body; an IOException here also leaves
                        // the default Result.
                        errorBody = errBody.string();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else if (e instanceof NBException) {
                result = ((NBException) e).errorResult;
            }
            if (!TextUtils.isEmpty(errorBody)) {
                // A non-empty body is parsed as JSON into a Result; if parsing throws, the outer
                // catch keeps the Result chosen before.
                result = new Gson().fromJson(errorBody, Result.class);
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        } finally {
            try {
                onError(new NBException(e, result));
            } catch (Throwable e3) {
                e3.printStackTrace();
            }
        }
    }

    public final void onNext(TradeResult<T> tradeResult) {
        // These statuses are checked first, so they never reach onSuccess or onError.
        if (tradeResult.status == 1101 || tradeResult.status == 1102) {
            onPayExpired();
            return;
        }
        if (tradeResult.status == 1401 || tradeResult.status == 1001 || tradeResult.status == 1002) {
            onNeedLogin();
            return;
        }

        // For example, status 7 with info "x" yields a Result with code 7 and message "x", wrapped
        // in an NBException whose cause is a fresh Throwable.
        if (tradeResult.status == 0) {
            onSuccess(tradeResult);
        } else {
            Result result = new Result();
            result.code = tradeResult.status;
            result.message = tradeResult.info;
            onError(new NBException(new Throwable(), result));
        }
    }
}
