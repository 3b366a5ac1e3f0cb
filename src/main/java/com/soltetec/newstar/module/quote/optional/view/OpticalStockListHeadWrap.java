/*
 * Builds a three-column stock list header from a layout, keeps one sort state for the price column
 * and one for the change column, and shows a shadow under the header while the list is scrolled. A
 * click never changes a state here. It only reports the stored state to the listener, and the
 * state and its icon change only when the owner calls one of the two setters. The constructor
 * inflates the layout, wires the clicks, writes the column texts and sets both columns to Normal,
 * so a new header starts unsorted. reset does the same and also hides the shadow.
 */
package com.soltetec.newstar.module.quote.optional.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.optional.listener.OptionalChangeListener;

/**
 * Column header of a stock list: name, price and change. A click on the change column hands its
 * current sort state to the listener's onRiseHeaderClick, a click on the price column to
 * onPriceHeaderClick; the owner works out the next state and sets it back here.
 */
public class OpticalStockListHeadWrap extends FrameLayout {
    private TextView priceView;
    private TextView riseView;
    private View shadowView;
    /**
     * Both states start at Normal, and the constructor sets them again through the setters so that
     * the icons match from the start.
     */
    private QuoteSortType priceState = QuoteSortType.Normal;
    private QuoteSortType riseState = QuoteSortType.Normal;
    private OptionalChangeListener listener;

    public OpticalStockListHeadWrap(Context context) {
        this(context, null);
    }

    public OpticalStockListHeadWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_optical_stock_list_head_wrap, this, true);
        priceView = findViewById(R.id.tv_head_price);
        riseView = findViewById(R.id.tv_head_rise);
        shadowView = findViewById(R.id.v_head_shadow);
        // A click with no listener is ignored. The lambda reads the field at click time, so a
        // listener set after construction still gets the clicks.
        priceView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPriceHeaderClick(priceState);
            }
        });
        riseView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRiseHeaderClick(riseState);
            }
        });
        initColumns();
        initSortState();
    }

    public void setTabClickListener(OptionalChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the state and redraws the price icon, and the next price click reports exactly this
     * state back to the listener.
     */
    public void setCurrentTitleBarPriceState(QuoteSortType state) {
        priceState = state;
        showSortIcon(priceView, state);
    }

    public void setCurrentTitleBarRaiseAndDownState(QuoteSortType state) {
        riseState = state;
        showSortIcon(riseView, state);
    }

    public void initColumns() {
        ((TextView) findViewById(R.id.tv_head_name)).setText(R.string.head_wrap_name);
        priceView.setText(R.string.head_wrap_price);
        riseView.setText(R.string.head_wrap_rise);
    }

    public void initSortState() {
        setCurrentTitleBarPriceState(QuoteSortType.Normal);
        setCurrentTitleBarRaiseAndDownState(QuoteSortType.Normal);
    }

    /**
     * Puts the header back to how it is first shown: both columns unsorted and no shadow.
     */
    public void reset() {
        initSortState();
        showTopState();
    }

    /**
     * The list has scrolled away from its top: the header casts a shadow over it.
     */
    public void showScrolledState() {
        shadowView.setVisibility(VISIBLE);
    }

    public void showTopState() {
        shadowView.setVisibility(GONE);
    }

    /**
     * onListScrolled and onListAtTop only forward to showScrolledState and showTopState, so either
     * pair of names gives the same result.
     */
    public void onListScrolled() {
        showScrolledState();
    }

    public void onListAtTop() {
        showTopState();
    }

    /**
     * Chooses the icon at the right of the text. HighDown gives the descending icon, DownHigh the
     * ascending one, and every other state, Normal included, the default one. For example,
     * setCurrentTitleBarPriceState(HighDown) puts the descending icon on the price column.
     */
    private void showSortIcon(TextView view, QuoteSortType state) {
        int icon = state == QuoteSortType.HighDown ? R.mipmap.ic_sort_descending
                : state == QuoteSortType.DownHigh ? R.mipmap.ic_sort_ascending : R.mipmap.ic_sort_default;
        Drawable drawable = getResources().getDrawable(icon);
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
        // minimum size first; without them the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }
}
