package com.soltetec.newstar.module;

import android.content.Context;

import com.bumptech.glide.e_2;

/**
 * Calls super first, then passes the builder an options object that prefers RGB_565 decoding.
 */
public class NuggetAppGlideModule extends com.bumptech.glide.c.a_2 {

    @Override
    public void a(Context context, e_2 builder) {
        super.a(context, builder);
        // prefer RGB_565 when decoding images
        com.bumptech.glide.e.e options = new com.bumptech.glide.e.e().a(com.bumptech.glide.load.b_2.PREFER_RGB_565);
        builder.a(options);
    }

    @Override
    public boolean c() {
        return false;
    }
}
