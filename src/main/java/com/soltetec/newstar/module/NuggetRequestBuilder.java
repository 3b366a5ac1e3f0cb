/*
 * Glide RequestBuilder subclass whose overrides of base methods forward to named helpers, which
 * call super and cast the result back so that chained calls keep the NuggetRequestBuilder type.
 * The set* methods change the options through NuggetRequestOptions, first copying the current
 * options into a new instance when they are of another type. The casts hold as long as the base
 * methods return this builder or a clone of it, since cloning keeps the runtime class.
 */
package com.soltetec.newstar.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class NuggetRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private constructors, so builders are created by code in this package, such as
     * NuggetRequestManager.asType.
     */
    NuggetRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies another builder's state under a new transcode class; downloadOnlyRequest uses it to
     * turn this builder into a File builder.
     */
    NuggetRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    protected NuggetRequestBuilder<File> getDownloadOnlyRequest() {
        return downloadOnlyRequest();
    }

    /**
     * Builds a File-typed builder from this one, then applies the download-only options.
     */
    protected NuggetRequestBuilder<File> downloadOnlyRequest() {
        return new NuggetRequestBuilder<>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Served by sizeMultiplier, which calls super.thumbnail; every helper must call super,
        // because calling this.thumbnail would loop back here without end.
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return addRequestListener(requestListener);
    }

    @Override
    public NuggetRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public NuggetRequestBuilder<TranscodeType> load(Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    public NuggetRequestBuilder<TranscodeType> load(Object model) {
        return loadObject(model);
    }

    @Override
    public NuggetRequestBuilder<TranscodeType> load(String model) {
        return loadString(model);
    }


    public NuggetRequestBuilder<TranscodeType> setPlaceholder(int placeholderResId) {
        // Reuses the mutable options when they are already NuggetRequestOptions; otherwise the
        // current requestOptions are copied into a fresh NuggetRequestOptions, and the result is
        // assigned back to this builder.
        NuggetRequestOptions requestOptions = (getMutableOptions() instanceof NuggetRequestOptions)
                ? (NuggetRequestOptions) getMutableOptions()
                : new NuggetRequestOptions().applyOptions(this.requestOptions);

        this.requestOptions = requestOptions.placeholderOptions(placeholderResId);
        return this;
    }

    public NuggetRequestBuilder<TranscodeType> setOverride(int overrideWidth, int overrideHeight) {
        NuggetRequestOptions requestOptions = (getMutableOptions() instanceof NuggetRequestOptions)
                ? (NuggetRequestOptions) getMutableOptions()
                : new NuggetRequestOptions().applyOptions(this.requestOptions);

        this.requestOptions = requestOptions.overrideOptions(overrideWidth, overrideHeight);
        return this;
    }

    public NuggetRequestBuilder<TranscodeType> setTransform(Key key) {
        NuggetRequestOptions requestOptions = (getMutableOptions() instanceof NuggetRequestOptions)
                ? (NuggetRequestOptions) getMutableOptions()
                : new NuggetRequestOptions().applyOptions(this.requestOptions);

        // cacheStrategyOptions(Key) calls RequestOptions.signature, so the key becomes the
        // request's cache signature.
        this.requestOptions = requestOptions.cacheStrategyOptions(key);
        return this;
    }

    @Override
    public NuggetRequestBuilder<TranscodeType> clone() {
        // The override narrows the return type so callers get a NuggetRequestBuilder without a
        // cast.
        return cloneBuilder();
    }


    /**
     * Calls super explicitly because clone() is overridden to come here.
     */
    public NuggetRequestBuilder<TranscodeType> cloneBuilder() {
        return (NuggetRequestBuilder) super.clone();
    }

    public NuggetRequestBuilder<TranscodeType> sizeMultiplier(float size) {
        return (NuggetRequestBuilder) super.thumbnail(size);
    }

    public NuggetRequestBuilder<TranscodeType> setError(int id) {
        NuggetRequestOptions requestOptions = (getMutableOptions() instanceof NuggetRequestOptions
                ? (NuggetRequestOptions) getMutableOptions()
                : new NuggetRequestOptions().applyOptions(this.requestOptions));

        // timeoutOptions passes the id to RequestOptions.error, so it becomes the resource shown
        // when the load fails.
        this.requestOptions = requestOptions.timeoutOptions(id);
        return this;
    }

    public NuggetRequestBuilder<TranscodeType> addRequestListener(RequestListener<TranscodeType> requestListener) {
        return (NuggetRequestBuilder) super.addListener(requestListener);
    }

    public NuggetRequestBuilder<TranscodeType> applyOptions(RequestOptions requestOptions) {
        return (NuggetRequestBuilder) super.apply(requestOptions);
    }

    public NuggetRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        return (NuggetRequestBuilder) super.load(resourceId);
    }

    public NuggetRequestBuilder<TranscodeType> loadObject(Object o) {
        return (NuggetRequestBuilder) super.load(o);
    }

    public NuggetRequestBuilder<TranscodeType> loadString(String s) {
        return (NuggetRequestBuilder) super.load(s);
    }
}
