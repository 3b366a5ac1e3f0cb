/*
 * Load-more footer that maps the footer's status onto its layout. convert reads the current
 * load-more status and shows at most one of the loading, failed and end views, and none in the
 * default state. The loading view also runs a frame animation on an image inside it, started while
 * loading and stopped otherwise.
 */
package com.soltetec.newstar.support.widget.adapterHelper;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.soltetec.newstar.R;

public class RefreshLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.common_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    /**
     * Sets the image resource anew each time loading starts, then starts the animation only if it
     * is not already running. When hiding, it stops an animation only if the current drawable is
     * one, so a plain or missing image is left alone. Returns early when the layout has no
     * iv_refresh_foot view.
     */
    private void setLoadingState(BaseViewHolder holder, boolean isLoading) {
        holder.setVisible(getLoadingViewId(), isLoading);

        View view = holder.getView(R.id.iv_refresh_foot);
        if (view == null) {
            return;
        }
        ImageView loading = (ImageView) view;
        boolean isRunning;
        if (isLoading) {
            loading.setImageResource(R.drawable.anim_drop_loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) loading.getDrawable();
            isRunning = animationDrawable.isRunning();
            if (!isRunning) animationDrawable.start();
        } else {
            Drawable drawable = loading.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                isRunning = animationDrawable.isRunning();
                if (isRunning) {
                    animationDrawable.stop();
                }
            }
        }
    }

    private void setLoadFailState(BaseViewHolder holder, boolean isLoading) {
        holder.setVisible(getLoadFailViewId(), isLoading);
    }

    private void setLoadEndState(BaseViewHolder holder, boolean isLoading) {
        // A zero id means there is no end view, so visibility is left untouched.
        if (getLoadEndViewId() != 0) {
            holder.setVisible(getLoadEndViewId(), isLoading);
        }
    }

    @Override
    public void convert(BaseViewHolder holder) {
        switch (getLoadMoreStatus()) {
            case STATUS_LOADING:
                setLoadingState(holder, true);
                setLoadFailState(holder, false);
                break;
            case STATUS_FAIL:
                setLoadingState(holder, false);
                setLoadFailState(holder, true);
                break;
            case STATUS_DEFAULT:
                setLoadingState(holder, false);
                setLoadFailState(holder, false);
                break;
            case STATUS_END:
                setLoadingState(holder, false);
                setLoadFailState(holder, false);
                setLoadEndState(holder, true);
                // Returns so the end view made visible above is not hidden again by the shared
                // call after the switch.
                return;
            default:
                return;
        }
        setLoadEndState(holder, false);

    }
}
