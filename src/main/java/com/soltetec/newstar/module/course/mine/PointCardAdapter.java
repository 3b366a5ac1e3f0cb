/*
 * Binds knowledge cards: each row shows the item's name and an icon chosen by whether the item is
 * a voice item. convert delegates to bindPointItem.
 */
package com.soltetec.newstar.module.course.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.course.CourseNewsBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 知识卡片类型
 */

public final class PointCardAdapter extends BaseQuickAdapter<CourseNewsBean, BaseViewHolder> {

    public PointCardAdapter(@NotNull List<? extends CourseNewsBean> data) {
        super(R.layout.item_course_point_card, (List<CourseNewsBean>) data);
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    protected void bindPointItem(@Nullable BaseViewHolder helper, @NotNull CourseNewsBean item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        if (helper != null) {
            helper.setText(R.id.tv_text, item.getName());
        }
        // isVoice is compared as a string: only "1" picks the voice icon, while null or any other
        // value gets the package icon.
        if (Intrinsics.areEqual(item.isVoice(), "1")) {
            // With a null holder nothing is set and the method just returns.
            if (helper == null) {
                return;
            }
            helper.setImageResource(R.id.iv_image, R.mipmap.course_voice);

        } else {
            if (helper == null) {
                return;
            }
            helper.setImageResource(R.id.iv_image, R.mipmap.course_package);

        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseNewsBean item) {
        bindPointItem(helper, item);
    }


}
