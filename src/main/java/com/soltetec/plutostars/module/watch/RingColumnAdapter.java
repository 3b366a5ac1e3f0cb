/*
 * Binds one selectable chip per RingColumnBean in the horizontal column strip. The column whose
 * code is "Agzhn.VIPshp" shows an image instead of its name, and every other column shows its name
 * as text. Selection then sets the background, and either the text color and bold weight or the
 * image resource. updateData swaps the backing list without notifying, so callers follow it with
 * notifyDataSetChanged, as WatchFragment does.
 */
package com.soltetec.plutostars.module.watch;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.data.ring.RingColumnBean;

import java.util.List;

import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.Sdk25PropertiesKt;
import org.jetbrains.annotations.NotNull;

public final class RingColumnAdapter extends BaseQuickAdapter<RingColumnBean, BaseViewHolder> {


    public RingColumnAdapter(@NotNull List<RingColumnBean> data) {
        super(R.layout.item_ring_column, data);
    }

    /**
     * The visibility set in the first block decides the styling branch below, so the two blocks
     * must keep this order: a hidden name is how the second block knows it is styling an image
     * chip.
     */
    protected void bindColumn(@NotNull BaseViewHolder helper, @NotNull RingColumnBean column) {
        // Both views get their visibility set on every bind, because holders are recycled between
        // the "Agzhn.VIPshp" column and other columns.
        if ("Agzhn.VIPshp".equals(column.getCode())) {
            TextView textView = (TextView) helper.getView(R.id.tv_ring_column_name);
            textView.setVisibility(View.GONE);
            ImageView imageView = (ImageView) helper.getView(R.id.iv_ring_column_image);
            imageView.setVisibility(View.VISIBLE);
        } else {
            TextView textView = (TextView) helper.getView(R.id.tv_ring_column_name);
            textView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_ring_column_name, column.getName());
            ImageView imageView = (ImageView) helper.getView(R.id.iv_ring_column_image);
            imageView.setVisibility(View.GONE);
        }

        if (column.isSelect()) {
            View background = helper.getView(R.id.ll_ring_column_bg);
            Sdk25PropertiesKt.setBackgroundResource(background, R.drawable.bg_ring_corner_99ffebc4);
            ImageView imageView = (ImageView) helper.getView(R.id.iv_ring_column_image);
            if (imageView.getVisibility() == View.GONE) {
                TextView textView = (TextView) helper.getView(R.id.tv_ring_column_name);
                CustomViewPropertiesKt.setTextColorResource(textView, R.color.color_99A06A00);

                // Bold is switched both on and off, because a recycled holder keeps the paint's
                // flag from whichever column it showed before.
                TextPaint tp = ((TextView) helper.getView(R.id.tv_ring_column_name)).getPaint();
                tp.setFakeBoldText(true);
            } else {
                Sdk25PropertiesKt.setImageResource(imageView, R.mipmap.vip_live_jing);
            }
        } else {
            View background = helper.getView(R.id.ll_ring_column_bg);
            Sdk25PropertiesKt.setBackgroundResource(background, R.drawable.bg_ring_corner_0f162641);
            ImageView imageView = (ImageView) helper.getView(R.id.iv_ring_column_image);
            if (imageView.getVisibility() == View.GONE) {
                TextView textView = (TextView) helper.getView(R.id.tv_ring_column_name);
                CustomViewPropertiesKt.setTextColorResource(textView, R.color.color_7F162641);
                TextPaint tp = ((TextView) helper.getView(R.id.tv_ring_column_name)).getPaint();
                tp.setFakeBoldText(false);
            } else {
                Sdk25PropertiesKt.setImageResource(imageView, R.mipmap.vip_live_hui);
            }
        }
    }

    /**
     * BaseQuickAdapter calls convert for each bound row, and all binding work sits in bindColumn.
     */
    @Override
    public void convert(BaseViewHolder helper, RingColumnBean item) {
        bindColumn(helper, item);
    }

    public final void updateData(@NotNull List<RingColumnBean> data) {
        this.mData = data;
    }
}
