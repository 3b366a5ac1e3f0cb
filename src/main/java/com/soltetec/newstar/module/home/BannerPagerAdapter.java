/*
 * Shows a list of banners as ViewPager pages and can advance through them on a timer. setBanners
 * stores the list, rebuilds every page and returns to the first one. instantiateItem reuses a
 * detached view cached for the position or inflates one, then loads the banner image and attaches
 * touch and click listeners. Touching a page pauses auto-play and re-arms it, and the 4-second
 * task posts itself again on the adapter's Handler while auto-play stays on.
 */
package com.soltetec.newstar.module.home;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.support.core.utils.ScreenUtil;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NuggetGlide;
import com.soltetec.newstar.module.quote.optional.fundFlow.widget.SwipeLoopViewPager;
import com.sina.ggt.httpprovider.data.BannerResult.BannerData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BannerPagerAdapter extends PagerAdapter {

    private List<BannerData> banners;
    private ViewPager viewPager;
    private OnBannerClickListener clickListener;
    private String pageType;
    /**
     * Per-position pools of inflated pages; a pooled view is handed out again only while it has no
     * parent, so a page still attached is never shared.
     */
    private SparseArray<LinkedList<View>> viewCache = new SparseArray<>();
    private Map<View, Integer> viewPositions = new HashMap<>();
    private Handler handler = new Handler();
    private int placeholderRes = -1;

    /**
     * The home and god_eye page types use the home layout and any other type uses the other
     * layout, so setPageType must be called before the first page is created.
     */
    private View inflateItemView(ViewGroup container, int position, LinkedList<View> views) {
        View v = LayoutInflater
                .from(container.getContext()).inflate(pageType.equals("home") || pageType.equals("god_eye") ? R.layout.item_home_banner : R.layout.item_me_banner, container, false);
        views.add(v);
        viewPositions.put(v, position);
        return v;
    }

    // Reuses a detached view cached for this position, or inflates a new one
    public View obtainView(ViewGroup container, int position) {
        if (viewCache.get(position) != null) {
            LinkedList<View> views = viewCache.get(position);
            if (views == null) {
                views = new LinkedList<>();
                viewCache.put(position, views);
            }
            for (View cachedView : views) {
                if (cachedView.getParent() == null) {
                    return cachedView;
                }
            }
            return inflateItemView(container, position, views);
        } else {
            LinkedList<View> views = new LinkedList<>();
            viewCache.put(position, views);
            return inflateItemView(container, position, views);
        }
    }

    public BannerPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public BannerData getBanner(int position) {
        return banners != null && banners.size() > position ? banners.get(position) : null;
    }

    public void setClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * An unset banner list counts as zero pages.
     */
    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so a
     * new banner list is bound to fresh page content.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = obtainView(container, position);
        final ImageView imageView = view.findViewById(R.id.iv_image);
        final BannerData bannerData = getBanner(position);
        view.setTag(bannerData);
        // A position with no banner still gets a page and listeners but no image load, and its
        // null tag makes clicks do nothing.
        if (bannerData != null) {
            int defaultImage;
            if (placeholderRes == -1) {
                defaultImage = R.mipmap.home_default_banner_logo;
            } else {
                defaultImage = placeholderRes;
            }
            // The target size keeps a 1.79:1 ratio to the screen width: on a 1080 px wide screen
            // the height is (1080 + 0.1) / 1.79 ≈ 603.4, truncated to 603.
            NuggetGlide.with(imageView.getContext())
                    .asBitmap()
                    .loadString(bannerData.image)
                    .setOverride(ScreenUtil.getScreenWidth(imageView.getContext()), (int) ((ScreenUtil.getScreenWidth(imageView.getContext()) + 0.1f) / 1.79))
                    .setError(defaultImage)
                    .setPlaceholder(defaultImage)
                    .setTransform(new ObjectKey(bannerData.updateTime))
                    .into(new ImageViewTarget<Bitmap>(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }
                    });
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        stopAutoPlay();
                    }
                    // falls through: a touch restarts the auto-play delay
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        startAutoPlay();
                    }
                    break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // receives taps.
                return false;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof BannerData && clickListener != null) {
                    clickListener.onBannerClick(bannerData);
                }

            }
        });

        // Instantiated pages must be added to the container before the pager can show them;
        // destroyItem removes them again, which lets obtainView reuse them.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Auto-play is neither started nor stopped here; the caller controls it separately.
     */
    public void setBanners(List<BannerData> banners) {
        this.banners = banners;
        notifyDataSetChanged();
        viewPager.setCurrentItem(0);

        // Swiping is enabled only when there are at least two banners.
        if (viewPager instanceof SwipeLoopViewPager) {
            ((SwipeLoopViewPager) viewPager).setSwipeEnable(banners != null && banners.size() > 1);
        }
    }

    // Advances to the next banner every 4 seconds while auto-play is on
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // With one banner or none, the task stops rescheduling itself and clears autoPlaying,
            // so a later startAutoPlay posts it again.
            if (viewPager != null && banners != null && banners.size() > 1) {
                // The next index is current plus one with no wrap-around, so the pager decides
                // what happens past the last page.
                int currentItem = viewPager.getCurrentItem();
                int nextItem = currentItem + 1;
                viewPager.setCurrentItem(nextItem);
                // The task is re-posted only if stopAutoPlay has not cleared the flag in the
                // meantime.
                if (isAutoPlaying()) {
                    handler.postDelayed(this, 4000);
                }
            } else {
                autoPlaying = false;
            }
        }
    };
    private boolean autoPlaying;

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    /**
     * Calling this while auto-play is already on posts nothing, so no more than one task is queued
     * at a time.
     */
    public void startAutoPlay() {
        if (!autoPlaying) {
            autoPlaying = true;
            handler.postDelayed(autoScrollTask, 4000);
        }
    }

    public void setPlaceholderRes(int drawableRes) {
        this.placeholderRes = drawableRes;
    }

    /**
     * Removing the queued task here means a later startAutoPlay waits a full 4 seconds before the
     * next advance.
     */
    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeCallbacks(autoScrollTask);
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerData bannerData);
    }
}
