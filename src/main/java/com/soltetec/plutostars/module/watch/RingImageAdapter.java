/*
 * Binds the image cells of a ring item. Each cell is resized to the width and height held in
 * sizeMap, and then its media address is loaded through Glide. The load uses 2-pixel rounded
 * corners, and one default banner image serves as placeholder, null-model fallback and error
 * image.
 */
package com.soltetec.plutostars.module.watch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.data.ring.MediasBean;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class RingImageAdapter extends BaseQuickAdapter<MediasBean, BaseViewHolder> {
    /**
     * Holds "w" and "h" in pixels. It must be set through setSizeMap before any cell binds,
     * because a null map or a missing key fails when unboxed into the layout params.
     */
    @NotNull
    public Map<String, Integer> sizeMap;

    public RingImageAdapter(@NotNull List<MediasBean> data) {
        super(R.layout.item_ring_image, data);
    }

    protected void bindImage(@NotNull BaseViewHolder helper, @NotNull MediasBean mediasBean) {
        View itemView = helper.itemView;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        Integer w = this.sizeMap.get("w");
        layoutParams.width = w;

        Integer h = this.sizeMap.get("h");
        layoutParams.height = h;
        // The params are set again so that the new size takes effect on a recycled item view.
        itemView.setLayoutParams(layoutParams);

        RequestOptions options =
                new RequestOptions()
                        .transform(new RoundedCorners(2))
                        .placeholder(R.mipmap.home_default_banner_logo)
                        .fallback(R.mipmap.home_default_banner_logo)
                        .error(R.mipmap.home_default_banner_logo);
        Glide.with(this.mContext)
                .load(mediasBean.getAddress())
                .apply(options)
                .into(((ImageView) helper.getView(R.id.iv_ring_iamge)));
    }

    @Override
    public void convert(BaseViewHolder helper, MediasBean item) {
        bindImage(helper, item);
    }

    public final void setSizeMap(@NotNull Map<String, Integer> map) {
        this.sizeMap = map;
    }
}
