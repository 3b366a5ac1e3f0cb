/*
 * Wraps RxJava's call adapter factory. For each method return type it asks that factory for an
 * adapter and wraps any adapter it gets. The wrapper keeps the response type, then replaces the
 * error of each Observable, Single or Completable with RetrofitException.from of that error,
 * carrying the Retrofit instance. Values and completion pass through unchanged.
 */
package com.nortevio.retrofit2.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Func1;

/**
 * RxJava's call adapter whose streams fail with a {@link RetrofitException}.
 */
public final class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Every return type is resolved by this delegate first.
     */
    private final RxJavaCallAdapterFactory original = RxJavaCallAdapterFactory.create();

    public static RxErrorHandlingCallAdapterFactory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory cannot adapt the type, and Retrofit then asks
        // the next registered factory.
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }
        return new Wrapper<>(retrofit, adapter);
    }

    private static final class Wrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        /**
         * The cast to R is unchecked but matches the call that Retrofit hands to adapt for this
         * return type.
         */
        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        Wrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            // Kept as is, so the converters parse the same body type as without the wrapper.
            return wrapped.responseType();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object adapt(Call<R> call) {
            // The delegate builds the stream first, and only its error path is replaced.
            Object result = wrapped.adapt(call);
            if (result instanceof Observable) {
                // onErrorResumeNext turns any upstream error into a stream that fails at once with
                // the converted exception.
                return ((Observable<Object>) result).onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Throwable throwable) {
                        return Observable.error(RetrofitException.from(throwable, retrofit));
                    }
                });
            }
            // A Single gets the same error conversion.
            if (result instanceof Single) {
                return ((Single<Object>) result).onErrorResumeNext(new Func1<Throwable, Single<Object>>() {
                    @Override
                    public Single<Object> call(Throwable throwable) {
                        return Single.error(RetrofitException.from(throwable, retrofit));
                    }
                });
            }
            // A Completable gets the same error conversion.
            if (result instanceof Completable) {
                return ((Completable) result).onErrorResumeNext(new Func1<Throwable, Completable>() {
                    @Override
                    public Completable call(Throwable throwable) {
                        return Completable.error(RetrofitException.from(throwable, retrofit));
                    }
                });
            }
            // A result of any other type is returned without error conversion.
            return result;
        }
    }
}
