/*
 * Binds pro product cards laid out in a row. Each card gets the width and left margin set by
 * setItemLayout, and pro items also get a name whose text size depends on the item count, plus a
 * matched pair of decorative images. The image pair is chosen by the item's position modulo the
 * four entries in the drawable lists, so colours repeat every four items. The adapter base calls
 * convert, which delegates to bindProItem.
 */
package com.soltetec.newstar.module.course.mine;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.course.CourseBaseBean;
import com.sina.ggt.httpprovider.data.course.CourseProBean;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * pro商品类型
 */

public final class ProConstituteAdapter extends BaseQuickAdapter<CourseBaseBean, BaseViewHolder> {
    /**
     * Position of the item being bound, taken from the holder on each bind. The first item gets a
     * zero leftMargin, every other item gets itemMargin.
     */
    private int itemIndex;
    /**
     * Index into drawablesB and drawablesC for the current bind, in the range 0 to 3.
     */
    private int imageIndex;
    private int itemWidth;
    private int itemMargin;

    /**
     * drawablesB and drawablesC are parallel: the same index picks the matching pair of images, so
     * both lists must keep the same order and length.
     */
    private List<Integer> drawablesB = CollectionsKt.listOf(
            R.drawable.coures_my_pro_b_hong,
            R.drawable.coures_my_pro_b_hui,
            R.drawable.coures_my_pro_b_jin,
            R.drawable.coures_my_pro_b_lang
    );
    private List<Integer> drawablesC = CollectionsKt.listOf(
            R.mipmap.coures_my_pro_c_hong,
            R.mipmap.coures_my_pro_c_hui,
            R.mipmap.coures_my_pro_c_jin,
            R.mipmap.coures_my_pro_c_lang
    );

    public ProConstituteAdapter(@NotNull List<? extends CourseBaseBean> data) {
        super(R.layout.item_course_pro_constitute, (List<CourseBaseBean>) data);
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    /**
     * Resets itemIndex; each bind sets both indexes again from the item position.
     */
    public final void setItemLayout(int width, int margin) {
        this.itemWidth = width;
        this.itemMargin = margin;
        this.itemIndex = 0;
    }

    protected void bindProItem(@Nullable BaseViewHolder helper, @NotNull CourseBaseBean item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (helper == null) {
            Intrinsics.throwNpe();
        }
        // Header rows are subtracted so the first data row is 0. Example: with one header, layout
        // position 3 gives itemIndex 2 and imageIndex 2. A negative position is clamped to 0
        // before the modulo, so the index never goes below zero.
        itemIndex = helper.getLayoutPosition() - getHeaderLayoutCount();
        imageIndex = Math.max(itemIndex, 0) % drawablesB.size();
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        // every item after the first one gets the left margin
        if (params instanceof ViewGroup.MarginLayoutParams) {
            if (itemIndex > 0) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = itemMargin;
            } else {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = 0;
            }
        }
        // Width is zero until setItemLayout is called.
        params.width = itemWidth;

        if (item instanceof CourseProBean) {
            // Text size follows the adapter's item count: 2 gives 14sp, 3 or more gives 12sp, and
            // with fewer than 2 the size is left as it already is on the view.
            if (getItemCount() == 2) {
                TextView textView = (TextView) helper.getView(R.id.tv_text_context);
                textView.setTextSize(14.0f);
            } else if (getItemCount() >= 3) {
                TextView textView = (TextView) helper.getView(R.id.tv_text_context);
                textView.setTextSize(12.0f);
            }
            helper.setText(R.id.tv_text_context, ((CourseProBean) item).getName());
            RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(2));
            Intrinsics.checkExpressionValueIsNotNull(requestOptions, "RequestOptions().transform(RoundedCorners(2))");
            Glide.with(this.mContext).load(drawablesB.get(imageIndex)).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_image_b));
            Glide.with(this.mContext).load(drawablesC.get(imageIndex)).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_image_c));
        }
        imageIndex++;
        itemIndex++;
        if (imageIndex >= drawablesB.size()) {
            imageIndex = 0;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBaseBean item) {
        bindProItem(helper, item);
    }


}
