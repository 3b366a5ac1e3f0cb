/*
 * A FrameLayout whose own children are the content, with three state views laid over it that are
 * inflated on first use. switchTo is the single place that changes state: it shows the chosen
 * state view, hides the others, and makes every other child visible only in the content state.
 * Taps on the error and empty views go to the listener that is set at tap time. The many show and
 * hide methods are other names for the four states.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nortevio.appframework.R;
import com.soltetec.plutostars.R.styleable;

/**
 * Holds a screen's content and shows, over it, one of a loading, an error or an empty view.
 * The views come from the progress_view, error_view and empty_view attributes, or the plain ones.
 * A tap on the error view or the empty view goes to the {@link ProgressItemClickListener}.
 */
public class ProgressContent extends FrameLayout {

    /**
     * These are the values getState returns. switchTo tests STATE_PROGRESS, STATE_ERROR and
     * STATE_EMPTY and treats any other value like STATE_CONTENT, showing no state view.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;

    public interface ProgressItemClickListener {
        void onErrorClick();

        void onEmptyClick();
    }

    /**
     * The same listener under its other name.
     */
    public interface OnProgressItemClickListener extends ProgressItemClickListener {
    }

    /**
     * Default layouts, replaced in the constructor when the XML sets the matching attribute.
     */
    private int progressLayout = R.layout.widget_progress_loading_view;
    private int errorLayout = R.layout.widget_progress_error_view;
    private int emptyLayout = R.layout.widget_progress_empty_view;
    /**
     * Each is null until first requested and is then kept; isStateView compares children against
     * these.
     */
    private View progressView;
    private View errorView;
    private View emptyView;
    private int state = STATE_CONTENT;
    private ProgressItemClickListener listener;

    public ProgressContent(Context context) {
        this(context, null);
    }

    public ProgressContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attributes, as from the one-argument constructor, the defaults stay. The
        // TypedArray is recycled once it has been read.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, styleable.ProgressContent);
            progressLayout = a.getResourceId(styleable.ProgressContent_progress_view, progressLayout);
            errorLayout = a.getResourceId(styleable.ProgressContent_error_view, errorLayout);
            emptyLayout = a.getResourceId(styleable.ProgressContent_empty_view, emptyLayout);
            a.recycle();
        }
    }

    public void setProgressItemClickListener(ProgressItemClickListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public View getProgressView() {
        // Inflating here rather than in the constructor means a state that is never shown adds no
        // view.
        if (progressView == null) {
            progressView = inflate(progressLayout);
        }
        return progressView;
    }

    public View getErrorView() {
        if (errorView == null) {
            errorView = inflate(errorLayout);
            // The click handler reads the listener field when tapped, so setting or changing the
            // listener later still takes effect.
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onErrorClick();
                    }
                }
            });
        }
        return errorView;
    }

    /**
     * The image of the empty view.
     */
    public void setEmptyImgRes(int resId) {
        ((android.widget.ImageView) getEmptyView().findViewById(com.soltetec.plutostars.R.id.icon)).setImageResource(resId);
    }

    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = inflate(emptyLayout);
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmptyClick();
                    }
                }
            });
        }
        return emptyView;
    }

    private View inflate(int layout) {
        // Inflated against this layout for its layout params but not attached by the inflater. It
        // is then added hidden at full size, last among the children, so it covers the content
        // only once switchTo makes it visible.
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private boolean isStateView(View child) {
        // An uninflated state view's field is null, and null never equals a child, so only
        // inflated state views match.
        return child == progressView || child == errorView || child == emptyView;
    }

    /**
     * The content stays laid out under the state views, so its size holds while it loads.
     */
    private void switchTo(int newState) {
        state = newState;
        View shown = null;
        if (newState == STATE_PROGRESS) {
            shown = getProgressView();
        } else if (newState == STATE_ERROR) {
            shown = getErrorView();
        } else if (newState == STATE_EMPTY) {
            shown = getEmptyView();
        }
        // A child added after switchTo keeps its own visibility until the next switch.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(child == shown ? VISIBLE : GONE);
            } else {
                child.setVisibility(newState == STATE_CONTENT ? VISIBLE : INVISIBLE);
            }
        }
        // Moving the shown view to the end of the child list draws it above every other child,
        // including content added after it.
        if (shown != null) {
            shown.bringToFront();
        }
    }

    public void showContent() {
        switchTo(STATE_CONTENT);
    }

    public void showProgress() {
        switchTo(STATE_PROGRESS);
    }

    public void showError() {
        switchTo(STATE_ERROR);
    }

    public void showEmpty() {
        switchTo(STATE_EMPTY);
    }

    public void showLoading() {
        showProgress();
    }

    public void startLoading() {
        showProgress();
    }

    public void hideProgress() {
        showContent();
    }

    public void noData() {
        showEmpty();
    }

    public void showContentView() {
        showContent();
    }

    public void showProgressView() {
        showProgress();
    }

    public void showErrorView() {
        showError();
    }

    public void showEmptyView() {
        showEmpty();
    }
}
