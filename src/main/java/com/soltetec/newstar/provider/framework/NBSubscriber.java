/*
 * RxJava subscriber base that turns every error into an NBApiException carrying a server Result
 * and hands it to onRequestError. For HTTP and Retrofit failures the error body is parsed as JSON
 * into a Result. An NBApiException passes its own result through, and any other error keeps a
 * default result with code 1. Before the handler runs, a result code of -2101 triggers
 * onSessionExpired.
 */
package com.soltetec.newstar.provider.framework;

import android.text.TextUtils;
import android.util.Log;

import com.nortevio.retrofit2.exception.RetrofitException;
import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.Result;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class NBSubscriber<T> extends Subscriber<T> {
    protected void onSessionExpired() {
        NBActivityHelper.finishCurrentActivity();
    }

    public void onRequestError(NBApiException error) {
        Log.d("NBSubscriber", "--onError");
    }

    protected final void checkSessionExpired(Result result) {
        if (result.code == -2101) onSessionExpired();
    }

    @Override
    public final void onError(Throwable e) {
        // Default kept when no error body can be read or parsed.
        Result result = new Result();
        result.code = 1;
        try {
            e.printStackTrace();
            if (e instanceof HttpException || e instanceof RetrofitException) {
                String errorBody = null;
                try {
                    ResponseBody responseBody = null;

                    if (e instanceof  HttpException)
                        responseBody = ((HttpException) e).response().errorBody();
                    else if (e instanceof RetrofitException && ((RetrofitException) e).getResponse() != null)
                        responseBody = ((RetrofitException) e).getResponse().errorBody();

                    if (null != responseBody) errorBody = responseBody.string();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // Malformed JSON throws here and is caught below, leaving the default result in
                // place.
                if (!TextUtils.isEmpty(errorBody)) result = new Gson().fromJson(errorBody, Result.class);
            } else if (e instanceof NBApiException) result = ((NBApiException) e).result;
        } catch (Throwable e1) {
            e1.printStackTrace();
        } finally {
            // Runs whether or not parsing failed; exceptions from the session check or the
            // subclass handler are printed instead of leaving onError.
            try {
                checkSessionExpired(result);
                onRequestError(new NBApiException(e, result));
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onCompleted() {
    }
}
