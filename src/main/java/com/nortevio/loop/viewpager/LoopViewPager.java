/*
 * Wraps the adapter given so that the ViewPager sees ROUNDS copies of its pages, and translates
 * positions both ways. Going in, setCurrentItem adds a round offset so that a real index lands in
 * the current round, or in the middle round. Going out, getCurrentItem and every wrapped listener
 * callback take the inner index modulo the real count. The loop adapter passes the real adapter's
 * data changes on to the pager, and with zero or one real page nothing is multiplied.
 */
package com.nortevio.loop.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A pager whose pages go round: after the last page comes the first again, both ways. The adapter
 * given is wrapped in a {@link LoopPagerAdapter}; positions seen from outside (current item, the
 * page listeners) are those of the adapter given.
 */
public class LoopViewPager extends ViewPager {

    /** How many rounds the pager can go each way before it stops. */
    static final int ROUNDS = 1000;

    /**
     * Keys are the listeners callers passed in, and values are the wrappers registered with the
     * superclass; removeOnPageChangeListener needs this map to find the wrapper.
     */
    private final Map<OnPageChangeListener, OnPageChangeListener> listeners = new HashMap<>();
    private LoopPagerAdapter loopAdapter;
    /**
     * The listener from the last setOnPageChangeListener call, kept so the next call can remove it
     * before adding its replacement.
     */
    private OnPageChangeListener setListener;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A new wrapper is built on each call, and it registers its own observer on the adapter
        // given; null clears the pager.
        loopAdapter = adapter == null ? null : new LoopPagerAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // Starts on real page 0, which setCurrentItem places in the middle round so there is
            // room to scroll backwards; with 5 pages the inner index is 5 * 500 = 2500.
            setCurrentItem(0, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter != null ? loopAdapter.getRealAdapter() : null;
    }

    @Override
    public int getCurrentItem() {
        // Inner index 2503 with 5 pages reads as 3; without an adapter the result is 0.
        return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (loopAdapter == null) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int real = loopAdapter.getRealCount();
        // With 0 or 1 page getCount is not multiplied, so the index is used as is.
        if (real <= 1) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int current = super.getCurrentItem();
        // that index counted from the first page of the middle round, or of the current one, so
        // that the page after the last is the first of the next round
        int base = current < real ? real * (ROUNDS / 2) : current - current % real;
        // With 5 pages and inner index 2507, base is 2505, so item 0 goes to 2505 and item 4 to
        // 2509; item 5 reaches 2510, the first page of the next round.
        super.setCurrentItem(base + item, smoothScroll);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only the listener from the previous call is removed; listeners added through
        // addOnPageChangeListener stay.
        if (setListener != null) {
            removeOnPageChangeListener(setListener);
        }
        setListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        // Each position is turned into the real adapter's index before the caller's listener sees
        // it, while the scroll state passes through unchanged.
        OnPageChangeListener wrapper = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(real(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(real(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        listeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener wrapper = listeners.remove(listener);
        // Without a stored wrapper, the listener itself is handed to the superclass to remove.
        super.removeOnPageChangeListener(wrapper != null ? wrapper : listener);
    }

    private int real(int position) {
        return loopAdapter != null ? loopAdapter.toRealPosition(position) : position;
    }

    /**
     * Shows the pages of the adapter given round and round.
     */
    public static class LoopPagerAdapter extends PagerAdapter {
        private final PagerAdapter realAdapter;

        LoopPagerAdapter(PagerAdapter realAdapter) {
            this.realAdapter = realAdapter;
            // Any change to the real adapter's data makes the loop adapter notify the pager, so
            // the count and positions are read afresh.
            realAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        public PagerAdapter getRealAdapter() {
            return realAdapter;
        }

        public int getRealCount() {
            return realAdapter.getCount();
        }

        int toRealPosition(int position) {
            int real = getRealCount();
            // 2503 % 5 = 3; the zero check keeps an empty adapter from dividing by zero.
            return real == 0 ? 0 : position % real;
        }

        @Override
        public int getCount() {
            int real = getRealCount();
            // 5 pages give 5000 inner positions, while an empty or single-page adapter keeps its
            // own count.
            return real <= 1 ? real : real * ROUNDS;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The real adapter only ever gets real indexes, so inner positions 3, 8 and 2503 of a
            // 5-page adapter all build page 3.
            return realAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return realAdapter.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            realAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            realAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return realAdapter.getPageTitle(toRealPosition(position));
        }

        @Override
        public Parcelable saveState() {
            // State is saved and restored by the real adapter alone; the loop adapter keeps none
            // of its own.
            return realAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            realAdapter.restoreState(state, loader);
        }
    }
}
