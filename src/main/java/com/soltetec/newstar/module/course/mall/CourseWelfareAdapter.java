/*
 * Binds free-course items into the welfare grid. Each row takes the width given by setItemSize,
 * shows the course name, and loads its cover through Glide with rounded corners and a default
 * image.
 */
package com.soltetec.newstar.module.course.mall;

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
import org.jetbrains.annotations.Nullable;

public final class CourseWelfareAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    private int itemWidth;
    private int itemHeight;

    public CourseWelfareAdapter(@NotNull List<CourseBean> data) {
        super(R.layout.item_course_welfare, data);
    }

    /**
     * Both values stay 0 until this is called; convert copies the width onto each row's layout
     * params.
     */
    public final void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @NotNull CourseBean item) {
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        helper.itemView.setLayoutParams(layoutParams);
        helper.setText(R.id.tv_text, item.getName());

        // One default image covers loading, a null cover URL (fallback) and a failed load (error);
        // corners are rounded with a 2-pixel radius.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(2)).placeholder(R.mipmap.home_default_banner_logo).fallback(R.mipmap.home_default_banner_logo).error(R.mipmap.home_default_banner_logo);
        Glide.with(mContext).load(item.getCoverImage()).apply(options).into((ImageView) helper.getView(R.id.iv_image));
    }
}
