/*
 * Shows a list of image address strings in the item_text_live_notice_images layout, loading each
 * into iv_content with Glide and using bg_live_hall_hold both while loading and on error. The list
 * is given once through the constructor, and NoticeAdapter makes one of these for each notice row.
 */
package com.soltetec.newstar.module.live.text;

import kotlin.jvm.internal.Intrinsics;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NoticeImagesAdapter extends BaseQuickAdapter {
    protected void bindImage(@NotNull BaseViewHolder helper, @NotNull String item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        ImageView image = (ImageView)helper.getView(R.id.iv_content);
        Intrinsics.checkExpressionValueIsNotNull(image, "image");
        // Glide.with ties the load to the lifecycle of the image's context, and into replaces any
        // earlier load on the same ImageView, so a recycled cell does not show a late image from
        // its previous item.
        Glide.with(image.getContext()).load(item).apply(new RequestOptions().placeholder(R.mipmap.bg_live_hall_hold).error(R.mipmap.bg_live_hall_hold))
                .into(image);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // Each item is cast to String, so a list holding any other type throws a
        // ClassCastException on bind.
        this.bindImage(holder, (String)item);
    }

    public NoticeImagesAdapter(@NotNull List imagesData) {
        super(R.layout.item_text_live_notice_images);
        // A null list is rejected by throwing before it becomes the adapter's data.
        Intrinsics.checkParameterIsNotNull(imagesData, "imagesData");
        this.setNewData(imagesData);
    }
}
