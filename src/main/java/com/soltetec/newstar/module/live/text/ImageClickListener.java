/*
 * Opens a MultiPictureDialog over a notice's images, starting at the tapped position.
 * NoticeAdapter gives this listener the same list it gives NoticeImagesAdapter, so an adapter
 * position indexes straight into that list.
 */
package com.soltetec.newstar.module.live.text;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soltetec.newstar.support.widget.picture.MultiPictureDialog;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ImageClickListener implements BaseQuickAdapter.OnItemClickListener {
    final List imagesArray;

    ImageClickListener(List imagesArray) {
        this.imagesArray = imagesArray;
    }

    @Override
    public void onItemClick(@Nullable BaseQuickAdapter adapter, @Nullable View view, int position) {
        // The dialog needs a Context taken from the view, so a null view throws a
        // NullPointerException here rather than later.
        if (view == null) {
            Intrinsics.throwNpe();
        }

        Context context = view.getContext();
        new MultiPictureDialog(context).showPictures(this.imagesArray, position);
    }
}
