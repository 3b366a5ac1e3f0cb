package com.soltetec.newstar.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.h;

import java.io.File;

/**
 * Builder whose overrides and named methods return NuggetRequestBuilder. Each cast holds only
 * while the base returns an instance of this class.
 */
public class NuggetRequestBuilder<TranscodeType> extends j<TranscodeType> implements Cloneable {

    NuggetRequestBuilder(Glide glide, k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    NuggetRequestBuilder(Class<TranscodeType> transcodeClass, j<?> other) {
        super(transcodeClass, other);
    }

    @Override
    protected j c() {
        return getDownloadOnlyRequest();
    }

    /**
     * Builds a File-typed builder from this one, then passes it this builder's field a.
     */
    protected NuggetRequestBuilder<File> getDownloadOnlyRequest() {
        return new NuggetRequestBuilder<>(File.class, this).applyOptions(a);
    }

    @Override
    public j a(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    public j a(com.bumptech.glide.e.d requestListener) {
        return addListener(requestListener);
    }

    @Override
    public j a(com.bumptech.glide.e.e requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public j a(Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    public j a(Object model) {
        return loadObject(model);
    }

    @Override
    public j a(String model) {
        return loadString(model);
    }


    /**
     * Reuses the current options when they are already NuggetRequestOptions. Otherwise it copies b
     * into a new NuggetRequestOptions so the named wrappers can be used. Either way the result
     * replaces b and this builder is returned for chaining.
     */
    public NuggetRequestBuilder<TranscodeType> setPlaceholder(int placeholderResId) {
        NuggetRequestOptions requestOptions = (a() instanceof NuggetRequestOptions)
                ? (NuggetRequestOptions) a()
                : new NuggetRequestOptions().applyOptions(b);

        b = requestOptions.placeholderOptions(placeholderResId);
        return this;
    }

    /**
     * Same reuse-or-wrap step as setPlaceholder, then width and height are passed on unchanged.
     */
    public NuggetRequestBuilder<TranscodeType> setOverride(int overrideWidth, int overrideHeight) {
        NuggetRequestOptions requestOptions = (a() instanceof NuggetRequestOptions)
                ? (NuggetRequestOptions) a()
                : new NuggetRequestOptions().applyOptions(b);

        b = requestOptions.overrideOptions(overrideWidth, overrideHeight);
        return this;
    }

    public NuggetRequestBuilder<TranscodeType> setTransform(h key) {
        NuggetRequestOptions requestOptions = (a() instanceof NuggetRequestOptions)
                ? (NuggetRequestOptions) a()
                : new NuggetRequestOptions().applyOptions(b);

        b = requestOptions.cacheStrategyOptions(key);
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    @Override
    public j b() {
        return cloneBuilder();
    }


    /**
     * Calls super explicitly because b() is overridden to come here.
     */
    public NuggetRequestBuilder<TranscodeType> cloneBuilder() {
        return (NuggetRequestBuilder) super.b();
    }

    public NuggetRequestBuilder<TranscodeType> sizeMultiplier(float size) {
        return (NuggetRequestBuilder) super.a(size);
    }

    public NuggetRequestBuilder<TranscodeType> setError(int id) {
        NuggetRequestOptions requestOptions = (a() instanceof NuggetRequestOptions
                ? (NuggetRequestOptions) a()
                : new NuggetRequestOptions().applyOptions(b));

        b = requestOptions.timeoutOptions(id);
        return this;
    }

    /**
     * The listener's type parameter must match this builder's TranscodeType.
     */
    public NuggetRequestBuilder<TranscodeType> addListener(com.bumptech.glide.e.d<TranscodeType> requestListener) {
        return (NuggetRequestBuilder) super.a(requestListener);
    }

    public NuggetRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.e.e requestOptions) {
        return (NuggetRequestBuilder) super.a(requestOptions);
    }

    public NuggetRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        return (NuggetRequestBuilder) super.a(resourceId);
    }

    public NuggetRequestBuilder<TranscodeType> loadObject(Object o) {
        return (NuggetRequestBuilder) super.a(o);
    }

    public NuggetRequestBuilder<TranscodeType> loadString(String s) {
        return (NuggetRequestBuilder) super.a(s);
    }
}
