/*
 * Binds Bulletin items into item_text_live_notice rows: the content text, a formatted time and a
 * three-column grid of images, each row getting its own NoticeImagesAdapter. getLastCreateTime
 * gives NoticeFragment the value it pages from.
 */
package com.soltetec.newstar.module.live.text;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.live.support.http.data.Bulletin;
import com.soltetec.newstar.support.util.DateUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NoticeAdapter extends BaseQuickAdapter {


    public NoticeAdapter() {
        super(R.layout.item_text_live_notice);
    }

    /**
     * An empty or missing list gives the current time; otherwise it is the createTime of the last
     * item in list order. For example, if the last bulletin has createTime 1500, the result is
     * 1500. A null last item throws a NullPointerException.
     */
    public final long getLastCreateTime() {
        if (getData() == null || getData().isEmpty()) {
            return System.currentTimeMillis();
        }
        Object item = getItem(getData().size() - 1);
        if (item == null) {
            Intrinsics.throwNpe();
        }
        return ((Bulletin) item).getCreateTime();
    }

    protected void bindNotice(@NotNull BaseViewHolder helper, @NotNull Bulletin item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        String content = item.getContent();
        // A null content becomes the empty string, so null and empty are treated alike.
        CharSequence text = content == null ? "" : content;
        // With the visible flag false, setGone hides the text view entirely, so an empty notice
        // takes up no space for its text.
        if (TextUtils.isEmpty(text)) {
            helper.setGone(com.soltetec.plutostars.R.id.tv_content, false);
        } else {
            helper.setGone(com.soltetec.plutostars.R.id.tv_content, true).setText(com.soltetec.plutostars.R.id.tv_content, text);
        }
        // The time is redone on every bind because a recycled row still holds the previous item's
        // time.
        helper.setText(com.soltetec.plutostars.R.id.tv_time, DateUtil.formatAdaptive(item.getCreateTime()));
        RecyclerView rv = helper.getView(R.id.rv_images);
        // Rows are recycled, so each bind builds a new image adapter and layout manager for this
        // item's images, and a row without images hides the grid rather than showing the old
        // images.
        if (item.getImagesCount() > 0) {
            rv.setVisibility(View.VISIBLE);
            List imagesArray = item.getImagesArray();
            NoticeImagesAdapter imagesAdapter = new NoticeImagesAdapter(imagesArray);
            // The click listener gets the same list the adapter shows, so the tapped position
            // picks the matching image.
            imagesAdapter.setOnItemClickListener(new ImageClickListener(imagesArray));
            rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 3));
            rv.setAdapter(imagesAdapter);
        } else {
            rv.setVisibility(View.GONE);
        }
    }

    /**
     * Each item is cast to Bulletin, so any other type added to this adapter throws a
     * ClassCastException here.
     */
    @Override
    public void convert(BaseViewHolder holder, Object item) {
        this.bindNotice(holder, (Bulletin) item);
    }
}
