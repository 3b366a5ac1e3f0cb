/*
 * Glide RequestManager subclass that hands out only NuggetRequestBuilder instances and keeps its
 * default options as NuggetRequestOptions. as(Class) is where builders are constructed; asBitmap,
 * asGif, asDrawable and load forward to helpers that call the base versions, which build through
 * that override, and then cast the result.
 */
package com.soltetec.newstar.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class NuggetRequestManager extends RequestManager {

    public NuggetRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions defaultOptions) {
        // Options of another type are copied into a new NuggetRequestOptions, for example the
        // RGB_565 defaults from the app's Glide module, so builders that reuse the defaults find a
        // Nugget instance.
        if (!(defaultOptions instanceof NuggetRequestOptions)) {
            defaultOptions = new NuggetRequestOptions().applyOptions(defaultOptions);
        }
        super.setRequestOptions(defaultOptions);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public NuggetRequestBuilder<Drawable> load(Object model) {
        return loadAny(model);
    }

    @Override
    public NuggetRequestBuilder<Bitmap> asBitmap() {
        return bitmapRequest();
    }

    @Override
    public NuggetRequestBuilder<GifDrawable> asGif() {
        return gifRequest();
    }

    @Override
    public NuggetRequestBuilder<Drawable> asDrawable() {
        return drawableRequest();
    }

    public NuggetRequestBuilder<Drawable> loadAny(Object model) {
        // The cast holds when the base load(Object) gets its builder through asDrawable, which
        // here reaches as(Class) and so a NuggetRequestBuilder.
        return (NuggetRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Builds NuggetRequestBuilder directly, passing this manager's glide and context.
     */
    public <ResourceType> NuggetRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new NuggetRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    /**
     * The cast holds only if the base builds the request through an overridden method, such as the
     * as(Class) override above.
     */
    public NuggetRequestBuilder<Bitmap> bitmapRequest() {
        return (NuggetRequestBuilder) super.asBitmap();
    }

    public NuggetRequestBuilder<GifDrawable> gifRequest() {
        return (NuggetRequestBuilder) super.asGif();
    }

    public NuggetRequestBuilder<Drawable> drawableRequest() {
        return (NuggetRequestBuilder) super.asDrawable();
    }
}
