/*
 * Shows three lists in one frame: a title list, a left title list and a content list, together
 * with a horizontal scroll container, all taken from an inflated layout. onFinishInflate looks up
 * the child views. bindData then gives each list an adapter and a layout manager from the two
 * factories, and links the content and left title lists so that vertical scrolling of one moves
 * the other. Two flags, shared by the touch listeners and scroll listeners, record which list
 * currently leads, so forwarded scrolls do not bounce back. bindData must run after
 * onFinishInflate, because it uses the fields that method sets.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.select.multiaspectselect.PondAdapterFactory;
import com.soltetec.newstar.module.quote.select.multiaspectselect.PondLayoutManagerFactory;

public class OrientationsRecyclerView extends FrameLayout {

    private RecyclerView titleRecyclerView;
    private RecyclerView leftTitleRecyclerView;
    private RecyclerView contentRecyclerView;
    /**
     * True while the content list leads, so its vertical scroll deltas are copied to the left
     * title list.
     */
    private boolean leftScrollSynced;
    /**
     * True while the left title list leads, so its deltas are copied to the content list.
     */
    private boolean contentScrollSynced;
    private HorizontalScrollView horizontalScrollView;
    private PondAdapterFactory adapterProvider;

    public OrientationsRecyclerView(Context context) {
        this(context, null);
    }

    public OrientationsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OrientationsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Attaches the layout's children directly to this frame; the list fields stay null until
        // onFinishInflate finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_orientations_recyclerview, this, true);
    }

    private void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    // Keeps the vertical scroll position of both lists in step; the list being touched drives the other one.
    private void linkScrollViews(RecyclerView primary, RecyclerView secondary) {
        // The list that receives a touch sets the flags so that it becomes the leader. The
        // follower's own onScrolled then sees its flag false and does not scroll the leader back,
        // which would otherwise loop.
        primary.setOnTouchListener((v, event) -> onPrimaryTouch(secondary, v, event));
        secondary.setOnTouchListener((v, event) -> onSecondaryTouch(primary, v, event));

        primary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (leftScrollSynced) {
                    // Only the vertical delta is forwarded: a 30 px drag on the content list moves
                    // the left title list by the same 30 px.
                    secondary.scrollBy(0, dy);
                }
            }
        });
        secondary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (contentScrollSynced) {
                    primary.scrollBy(0, dy);
                }
            }
        });
    }

    private boolean onSecondaryTouch(RecyclerView primary, View v, MotionEvent event) {
        leftScrollSynced = false;
        contentScrollSynced = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops a fling still running in the other list, so the two lists never drive each
            // other at the same time.
            primary.stopScroll();
        }
        // Returning false leaves the event to RecyclerView's own handling, so the touched list
        // still scrolls normally.
        return false;
    }

    private boolean onPrimaryTouch(RecyclerView secondary, View v, MotionEvent event) {
        leftScrollSynced = true;
        contentScrollSynced = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            secondary.stopScroll();
        }
        return false;
    }


    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        // The same listener is added to both linked lists, so it hears scrolls from each of them,
        // including the ones forwarded between them.
        contentRecyclerView.addOnScrollListener(listener);
        leftTitleRecyclerView.addOnScrollListener(listener);
    }

    public void bindData(PondAdapterFactory adapterProvider, PondLayoutManagerFactory layoutManagerProvider) {

        this.adapterProvider = adapterProvider;

        // The title list gets no vertical link here; only the content and left title lists are
        // linked below.
        setupRecyclerView(titleRecyclerView, adapterProvider.getFirstAdapter(), layoutManagerProvider.getFirstLayoutManager());

        setupRecyclerView(leftTitleRecyclerView, adapterProvider.getSecondAdapter(), layoutManagerProvider.getSecondLayoutManager());

        setupRecyclerView(contentRecyclerView, adapterProvider.getThirdAdapter(), layoutManagerProvider.getThirdLayoutManager());


        linkScrollViews(contentRecyclerView, leftTitleRecyclerView);

    }

    public RecyclerView getLeftTitleRecyclerView() {
        return leftTitleRecyclerView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleRecyclerView = (RecyclerView) findViewById(R.id.rc_title);
        leftTitleRecyclerView = (RecyclerView) findViewById(R.id.rc_left_content_title);
        contentRecyclerView = (RecyclerView) findViewById(R.id.rc_content);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv);

        // Returning false means the fling is not consumed here, so the list's default fling still
        // runs.
        contentRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return false;
            }
        });

        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the content list is dragging or settling, the horizontal scroll view and
                // its parents are asked not to intercept touches, so they cannot take over a
                // vertical scroll. Returning to idle lifts that request.
                horizontalScrollView.requestDisallowInterceptTouchEvent(newState != RecyclerView.SCROLL_STATE_IDLE);
            }

        });
    }
}
