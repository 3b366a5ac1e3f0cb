/*
 * Binds course package rows in a list: each row gets a fixed width, the package name, a pay icon,
 * a study-progress line and a rounded cover image. The host sets the row size with setItemSize
 * before rows are bound, and the adapter base calls convert, which hands off to bindPackageItem.
 * The progress line is built by reading the saved study history for the item's course number and
 * formatting its study time through formatDuration.
 */
package com.soltetec.newstar.module.course.mine;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.detail.history.CourseStudyHistory;
import com.soltetec.newstar.module.course.detail.history.CourseStudyHistoryStore;
import com.sina.ggt.httpprovider.data.course.CoursePackageBean;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 商品卡片类型
 */

public final class CourseCardAdapter extends BaseQuickAdapter<CoursePackageBean, BaseViewHolder> {

    private Map<String, String> coverImages = MapsKt.mapOf(new Pair[]{

            new Pair("16", "https://upload.media.example/production/2019/4/24/15/f149301e1f163_1556091015840.jpg"),
            new Pair("98", "https://upload.media.example/production/2019/4/24/15/1da7105454646_1556091049001.png"),
            new Pair("14", "https://upload.media.example/production/2019/4/24/15/1da7105454646_1556091049001.png"),
            new Pair("76", "https://upload.media.example/production/2019/4/24/15/8b0c5ea0de559_1556091102968.jpg"),

            new Pair("77", "https://upload.media.example/production/2019/4/24/15/bba6b65a1b67b_1556091140148.jpg"),
            new Pair("118", "https://upload.media.example/production/2019/4/24/15/b57cdf0bac5f1_1556091158312.jpg"),
            new Pair("105", "https://upload.media.example/production/2019/4/24/15/e4fbedd443078_1556091178192.png"),
            new Pair("115", "https://upload.media.example/production/2019/4/24/15/124902879c314_1556091191867.png"),

            new Pair("114", "https://upload.media.example/production/2019/4/24/15/499455a1ae605_1556092103058.jpeg"),
            new Pair("12", "https://upload.media.example/production/2019/4/24/15/aa88acb874716_1556091226189.jpeg"),
            new Pair("81", "https://upload.media.example/production/2019/4/24/15/f5acda9ada51d_1556091258763.jpg"),
            new Pair("82", "https://upload.media.example/production/2019/4/24/15/a1ca31fddcd0e_1556091277457.jpg"),

            new Pair("135", "https://upload.media.example/production/2019/4/24/15/388918d9dfb34_1556091300705.jpg"),
            new Pair("120", "https://upload.media.example/production/2019/4/24/16/2e291549b7426_1556096189002.jpeg")

    });

    /**
     * Row width applied in bindPackageItem; it stays 0 until setItemSize is called.
     */
    private int itemWidth;
    private int itemHeight;


    public CourseCardAdapter(int layoutResId, @Nullable List<CoursePackageBean> data) {
        super(layoutResId, data);
    }

    /**
     * Turns a millisecond count into an hours/minutes/seconds label, dropping leading zero units
     * but keeping the lower units once a higher one is shown. Example: 3,725,000 gives hour 1,
     * minute 2, seconds 5, so "1时2分5秒"; 3,600,000 gives "1时0分0秒"; 125,000 gives "2分5秒".
     */
    @NotNull
    public final String formatDuration(long duration) {
        long hour = duration / (60 * 60 * 1000);
        long minute = (duration % (60 * 60 * 1000)) / (60 * 1000);
        long seconds = (duration % (60 * 1000)) / 1000;
        if (hour > 0) {
            return String.valueOf(hour) + "时" + minute + "分" + seconds + "秒";
        }
        if (minute > 0) {
            return String.valueOf(minute) + "分" + seconds + "秒";
        }
        if (seconds > 0) {
            return String.valueOf(seconds) + "秒";
        }
        // Durations under one second still read as one second, so 500 gives "1秒". Zero or negative
        // input returns an empty string, which bindPackageItem treats as no progress.
        if (duration > 0) {
            return "1秒";
        }
        return "";
    }


    public final void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    /**
     * Throws NullPointerException when the holder is null, so every line below can use it
     * directly.
     */
    protected void bindPackageItem(@Nullable BaseViewHolder helper, @NotNull CoursePackageBean item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (helper == null) {
            Intrinsics.throwNpe();
        }

        // The width is applied again on every bind because holders are recycled between rows.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        helper.itemView.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_text, item.getName());
        helper.setImageResource(R.id.iv_image_icon, R.mipmap.icon_course_pay);
        // History is looked up on each bind by course number; null means nothing was saved for
        // this course.
        CourseStudyHistory history = CourseStudyHistoryStore.loadHistory(mContext, item.getCourseNo());
        // The progress branch needs a non-empty label, and formatDuration gives one only for a
        // positive study time, so a saved record with zero time falls to the start-learning
        // branch. Both branches set text, colour and icon visibility, so a recycled row keeps
        // nothing from its last item.
        if (history != null && formatDuration(history.studyTime).length() > 0) {
            ((ImageView) helper.getView(R.id.tv_history_icon)).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_history, history.courseNo + "上次观看到" + formatDuration(history.studyTime));
            ((TextView) helper.getView(R.id.tv_history)).setTextColor(Color.parseColor("#FF707A8D"));
        } else {
            helper.setText(R.id.tv_history, "立即学习>");
            ((TextView) helper.getView(R.id.tv_history)).setTextColor(Color.parseColor("#FFF44849"));

            ((ImageView) helper.getView(R.id.tv_history_icon)).setVisibility(View.GONE);
        }
        // The default logo is shown while loading, when the cover address is null, and when
        // loading fails; corners are rounded with a 2-pixel radius.
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(2)).placeholder(R.mipmap.home_default_banner_logo).fallback(R.mipmap.home_default_banner_logo).error(R.mipmap.home_default_banner_logo);
        Intrinsics.checkExpressionValueIsNotNull(requestOptions, "RequestOptions()\n       …home_default_banner_logo)");
        Glide.with(this.mContext).load(item.getCoverImage()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_image));
    }

    /**
     * Called by the adapter base for each row it binds.
     */
    @Override
    protected void convert(BaseViewHolder helper, CoursePackageBean item) {
        bindPackageItem(helper, item);
    }


}
