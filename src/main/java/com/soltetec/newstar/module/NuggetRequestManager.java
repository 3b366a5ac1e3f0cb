package com.soltetec.newstar.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;

/**
 * Request manager that keeps its default options as NuggetRequestOptions and builds
 * NuggetRequestBuilder instances.
 */
public class NuggetRequestManager extends k {

    public NuggetRequestManager(Glide glide, h treeNode, l targetTracker, Context context) {
        super(glide, treeNode, targetTracker, context);
    }

    @Override
    protected void a(com.bumptech.glide.e.e defaultOptions) {
        // Other option types are copied into a new NuggetRequestOptions before they reach super,
        // so the stored defaults are always of this type.
        if (!(defaultOptions instanceof NuggetRequestOptions)) {
            defaultOptions = new NuggetRequestOptions().applyOptions(defaultOptions);
        }
        super.a(defaultOptions);
    }

    @Override
    public j a(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public j a(Object model) {
        return loadAny(model);
    }

    @Override
    public j f() {
        return bitmapRequest();
    }

    @Override
    public j g() {
        return gifRequest();
    }

    @Override
    public j h() {
        return drawableRequest();
    }

    public NuggetRequestBuilder<Drawable> loadAny(Object model) {
        return (NuggetRequestBuilder<Drawable>) super.a(model);
    }

    /**
     * Builds NuggetRequestBuilder directly, passing this manager's fields a and b.
     */
    public <ResourceType> NuggetRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new NuggetRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    /**
     * The cast holds only if the base builds the request through an overridden method, such as the
     * a(Class) override above.
     */
    public NuggetRequestBuilder<Bitmap> bitmapRequest() {
        return (NuggetRequestBuilder) super.f();
    }

    public NuggetRequestBuilder<com.bumptech.glide.load.c.e.c> gifRequest() {
        return (NuggetRequestBuilder) super.g();
    }

    public NuggetRequestBuilder<Drawable> drawableRequest() {
        return (NuggetRequestBuilder) super.h();
    }
}
