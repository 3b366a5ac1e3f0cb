/*
 * Pager adapter that shows one zoomable image per URL. instantiateItem creates an ImageView, adds
 * it to the container and starts a Glide request. When the image arrives or fails, a
 * PhotoViewAttacher is attached for pinch zoom and the listener is told that URL finished.
 * onLoadStart and onLoadFinish are the hooks the dialog uses to track which pages are still
 * loading.
 */
package com.soltetec.newstar.support.widget.picture;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.support.core.utils.DeviceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片pager
 * <p>
 * 主要支持点击进行放大
 */
public class PicturePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private LoadListener listener;
    /**
     * Holds only the attacher of the most recently finished page; each load replaces it.
     */
    private PhotoViewAttacher photoViewAttacher;

    public PicturePagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;

    }

    public ImageView createPage(ViewGroup parent, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The page must be added to the container here, because the pager only gets the returned
        // object and isViewFromObject compares it with the view.
        parent.addView(imageView);
        if (listener != null) {
            listener.onLoadStart(urls.get(position));
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable().load(urls.get(position));

        RequestOptions mRequestOptions = new RequestOptions();
        int width = DeviceUtil.getScreenWidth(context);
        // The request is sized to screen width and a height of about width / 1.67; for a
        // 1080-pixel screen that is (1080.1 / 1.67) cast to int, 646. Failed loads show a fixed
        // placeholder, and there is no fade-in.
        requestBuilder.apply(mRequestOptions
                .override(width, (int) ((width + 0.1f) / 1.67))
                .error(com.soltetec.newstar.R.mipmap.bg_live_hall_hold)
                .dontAnimate()
        ).into(new com.bumptech.glide.request.target.ImageViewTarget<Drawable>(imageView) {

            @Override
            protected void setResource(Drawable resource) {
                showDrawable(resource);
            }

            protected void showDrawable(Drawable resource) {
                view.setImageDrawable(resource);
                attachPhotoView();
            }

            // Zoom is attached and the finish hook is fired on failure too, so the dialog's
            // spinner is cleared either way.
            @Override
            public void onLoadFailed(Drawable placeholder) {
                super.onLoadFailed(placeholder);
                attachPhotoView();
            }

            private void attachPhotoView() {
                photoViewAttacher = new PhotoViewAttacher(view);
                photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (listener != null) {
                    listener.onLoadFinish(urls.get(position));
                }
            }
        });

        return imageView;
    }

    public void setPageListener(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface LoadListener {
        void onLoadStart(String url);

        void onLoadFinish(String url);
    }
}
