/*
 * Binds each introduction card with a title, optional text and an optional image. The image is
 * loaded with Glide at full size, and the view's height is then set so the image keeps its aspect
 * ratio across the view's width. BaseQuickAdapter calls convert for each item, and convert
 * delegates to bindItem.
 */
package com.soltetec.newstar.module.course.detail.introduce;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;

public class CourseIntroduceCardAdapter extends BaseQuickAdapter<IntroItem, BaseViewHolder> {
    public CourseIntroduceCardAdapter() {
        super(R.layout.item_course_intro_content_card);
    }

    /**
     * Text and image are each hidden when empty and made visible again otherwise, because a
     * recycled holder may still carry the previous card's visibility.
     */
    protected void bindItem(BaseViewHolder holder, IntroItem item) {

        if(item == null){
            return;
        }

        holder.setText(R.id.tv_introduce_title, item.title);
        if(!StringUtils.isEmpty(item.content)) {
            holder.setVisible(R.id.tv_introduce, true);
            holder.setText(R.id.tv_introduce, item.content);
        } else {
            holder.setVisible(R.id.tv_introduce, false);
        }

        final ImageView imageView = holder.getView(R.id.iv_img);
        if(StringUtils.isEmpty(item.imageUrl)){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(item.imageUrl)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // 1. add fitXY to consume empty pixels
                            if(imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // 2. apply ratio
                            float imageViewWidthDesired = imageView.getWidth()
                                    - imageView.getPaddingLeft()
                                    - imageView.getPaddingRight();
                            // The ratio maps the bitmap width to the view's inner width; for
                            // example, a 1000 px inner width and a 500x300 bitmap give a ratio of
                            // 2.0 and a height of 600 plus the vertical padding.
                            float ratio = imageViewWidthDesired / resource.getWidth();
                            layoutParams.height = Math.round(resource.getHeight() * ratio)
                                    + imageView.getPaddingTop()
                                    + imageView.getPaddingBottom();
                            imageView.setLayoutParams(layoutParams);
                            // Returning false lets Glide still place the bitmap into the view.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // On failure the default handling stays and the view height is left as
                            // it was.
                            return false;
                        }
                    })
                    .apply(new RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                    .into(imageView);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, IntroItem item) {
        bindItem(helper, item);
    }
}
