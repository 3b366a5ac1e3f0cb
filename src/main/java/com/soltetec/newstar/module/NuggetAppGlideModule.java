/*
 * Glide module that makes RGB_565 the default decode format for all requests and turns off
 * scanning the manifest for modules.
 */
package com.soltetec.newstar.module;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class NuggetAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // prefer RGB_565 when decoding images
        RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, so a 1000x1000 bitmap
        // needs about 2 MB instead of 4 MB.
        builder.setDefaultRequestOptions(options);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
