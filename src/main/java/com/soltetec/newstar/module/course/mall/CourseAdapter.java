/*
 * Binds CourseBean entries to a course card layout in a BaseQuickAdapter list. convert casts each
 * item and delegates to convertItem. convertItem forces the card width set by setItemLayout, fills
 * in the name and a fixed label, and loads the cover image through Glide.
 */
package com.soltetec.newstar.module.course.mall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.course.CourseBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CourseAdapter extends BaseQuickAdapter {

    /**
     * Pixel width applied to each card on bind; it stays 0 until setItemLayout is called, so call
     * it before the list binds.
     */
    private int itemWidth;
    private int itemMargin;

    public CourseAdapter(@NotNull List data) {
        super(R.layout.item_course_course, data);
    }

    public void setItemLayout(int itemWidth, int itemMargin) {
        this.itemWidth = itemWidth;
        this.itemMargin = itemMargin;
    }

    protected void convertItem(BaseViewHolder helper, CourseBean item) {


        View view = helper.itemView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only the width is overridden; the height keeps what the layout declares.
        layoutParams.width = itemWidth;

        view.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_text, item.getName());
        helper.setText(R.id.tv_jine, "立即学习>");
        //占位图
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCorners(2))
                .placeholder(R.mipmap.home_default_banner_logo)
                .fallback(R.mipmap.home_default_banner_logo)
                .error(R.mipmap.home_default_banner_logo);

        Glide.with(mContext)
                .load(item.getCoverImage())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.iv_image));
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Items that are not CourseBean throw ClassCastException here.
        convertItem(helper, (CourseBean) item);
    }
}
