/*
 * Keeps two horizontal RecyclerViews scrolling together, a date header and a content list.
 * Whichever list the user last touched becomes the leader, and its horizontal scroll deltas are
 * replayed on the other list. The touch listeners set two shared flags and stop the other list's
 * fling, and the scroll listeners forward dx only from the leader. Subclasses call bindScrollSync
 * once, after both lists are bound.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBRxPresenter;

public abstract class BaseDetailFragment<T extends NBRxPresenter> extends NBBaseFragment<T> {

    /**
     * At most one flag is true after a touch. Both stay false until the first touch, so no scroll
     * is forwarded before then.
     */
    private boolean dateListTouched;
    private boolean contentListTouched;

    protected void bindScrollSync(RecyclerView dateList, RecyclerView contentList) {
        dateList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dateListTouched = true;
                contentListTouched = false;
                // Stopping the other list on ACTION_DOWN ends any fling still running there, so
                // the two lists stop moving in opposite directions. Returning false lets
                // RecyclerView still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    contentList.stopScroll();
                }
                return false;
            }
        });
        contentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dateListTouched = false;
                contentListTouched = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dateList.stopScroll();
                }
                return false;
            }
        });

        dateList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The follower's scrollBy fires its own onScrolled, but its flag is false, so the
                // delta is not echoed back. Only dx is forwarded; dy is dropped.
                if (dateListTouched) {
                    contentList.scrollBy(dx, 0);
                }
            }
        });

        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (contentListTouched) {
                    dateList.scrollBy(dx, 0);
                }
            }
        });
    }
}
