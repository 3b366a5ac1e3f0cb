/*
 * Binds live course cards, switching each row between two layouts by the item's status string.
 * Status "1" shows the live block with an animated play icon over the cover; status "0" shows a
 * text block with message, teacher name and circular avatar over a rotating card background. The
 * adapter base calls convert, which delegates to bindLiveItem, and colorIndex is shared across all
 * binds to pick the next background.
 */
package com.soltetec.newstar.module.course.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.course.CourseBaseBean;
import com.sina.ggt.httpprovider.data.course.CourseLiveBean;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 直播卡片类型
 */

public final class LiveCardAdapter extends BaseQuickAdapter<CourseBaseBean, BaseViewHolder> {

    /**
     * Three backgrounds cycled by colorIndex; the first and third entries are the same resource,
     * so the sequence runs lan, hui, lan, lan, hui, lan.
     */
    private List<Integer> cardBackgrounds = CollectionsKt.listOf(R.mipmap.coures_live_lan, R.mipmap.coures_live_hui, R.mipmap.coures_live_lan);

    /**
     * Advances once per bind, whatever the item, so a card's background depends on bind order
     * rather than its position; rebinding after scrolling can give a row a different colour.
     */
    private int colorIndex;

    public LiveCardAdapter(@NotNull List<? extends CourseBaseBean> data) {
        super(R.layout.item_course_live_card, (List<CourseBaseBean>) data);
        Intrinsics.checkParameterIsNotNull(data, "data");

    }

    protected void bindLiveItem(@Nullable BaseViewHolder helper, @NotNull CourseBaseBean item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Status is compared as a string. An item that is not a CourseLiveBean, or whose status is
        // neither "1" nor "0", leaves the row unchanged but still advances colorIndex.
        if (item instanceof CourseLiveBean && Intrinsics.areEqual(((CourseLiveBean) item).getStatus(), "1")) {
            if (helper != null) {
                helper.setText(R.id.tv_text, ((CourseLiveBean) item).getName());
            }
            if (helper != null) {
                // The live branch hides the message text and the text block and shows the live
                // block, the reverse of the status "0" branch, so each recycled row ends up in one
                // consistent state.
                TextView tv_text_context = helper.getView(R.id.tv_text_context);
                if (tv_text_context != null) {
                    tv_text_context.setVisibility(View.GONE);
                }
            }
            if (helper != null) {
                RelativeLayout rl_live_current = helper.getView(R.id.rl_live_current);
                if (rl_live_current != null) {
                    rl_live_current.setVisibility(View.VISIBLE);
                }
            }
            if (helper != null) {
                RelativeLayout rl_text_current = helper.getView(R.id.rl_text_current);
                if (rl_text_current != null) {
                    rl_text_current.setVisibility(View.GONE);
                }
            }
            // The play icon is loaded as an animated GIF from a bundled resource.
            Glide.with(this.mContext).asGif().load(Integer.valueOf(R.mipmap.video_play_logo)).into(helper != null ? (ImageView) helper.getView(R.id.iv_icon_current) : null);
            RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(2));
            Intrinsics.checkExpressionValueIsNotNull(requestOptions, "RequestOptions()\n       …nsform(RoundedCorners(2))");
            Glide.with(this.mContext).load(((CourseLiveBean) item).getCoverImage()).apply(requestOptions).into(helper != null ? (ImageView) helper.getView(R.id.iv_image) : null);
        } else if (item instanceof CourseLiveBean && Intrinsics.areEqual(((CourseLiveBean) item).getStatus(), "0")) {
            if (helper != null) {
                helper.setText(R.id.tv_text, ((CourseLiveBean) item).getName());
            }
            if (helper != null) {
                TextView tv_text_context = helper.getView(R.id.tv_text_context);
                if (tv_text_context != null) {
                    tv_text_context.setVisibility(View.VISIBLE);
                }
            }
            if (helper != null) {
                helper.setText(R.id.tv_text_context, ((CourseLiveBean) item).getMessage());
            }
            if (helper != null) {
                RelativeLayout rl_live_current = helper.getView(R.id.rl_live_current);
                if (rl_live_current != null) {
                    rl_live_current.setVisibility(View.GONE);
                }
            }
            if (helper != null) {
                RelativeLayout rl_text_current = helper.getView(R.id.rl_text_current);
                if (rl_text_current != null) {
                    rl_text_current.setVisibility(View.VISIBLE);
                }
            }
            if (helper != null) {
                helper.setText(R.id.tv_text_name, ((CourseLiveBean) item).getTeacherName());
            }
            // The avatar is circle-cropped; the card background is taken from cardBackgrounds at
            // the current colorIndex before the index moves on.
            Glide.with(this.mContext).load(((CourseLiveBean) item).getPhotoUrl()).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(helper != null ? (ImageView) helper.getView(R.id.iv_icon_avatar) : null);
            RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(2));
            Intrinsics.checkExpressionValueIsNotNull(requestOptions, "RequestOptions().transform(RoundedCorners(2))");
            Glide.with(this.mContext).load(cardBackgrounds.get(colorIndex)).apply(requestOptions).into(helper != null ? (ImageView) helper.getView(R.id.iv_image) : null);
        }
        // Wraps to 0 after the last entry: three status "0" cards bound in turn get indexes 0, 1
        // and 2, and the fourth bind uses 0 again.
        colorIndex++;
        if (colorIndex >= cardBackgrounds.size()) {
            colorIndex = 0;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBaseBean item) {
        bindLiveItem(helper, item);
    }


}
