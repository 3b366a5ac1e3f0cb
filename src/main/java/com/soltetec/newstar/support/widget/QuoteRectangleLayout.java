/*
 * Builds a vertical, centred stack in code: the name text, the price text, and a row holding the
 * change and change percent. Name and code come from XML attributes. Price and changes start as
 * "--", and callers fill them through the getters, which hand out the live TextViews. The layout
 * itself never reads stockCode; it only keeps it for getStockCode.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetec.plutostars.R;

/**
 * The tile of one index: its name, price, change and change percent. The index it shows is
 * given by the stock_code attribute (e.g. "sh000001").
 */
public class QuoteRectangleLayout extends LinearLayout {

    private final TextView stockNameText;
    private final TextView currentPriceText;
    private final TextView upDownText;
    private final TextView upDownPercentText;
    /**
     * Null when the view is created from code or when the XML omits stock_code.
     */
    private String stockCode;

    public QuoteRectangleLayout(Context context) {
        this(context, null);
    }

    public QuoteRectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Stays null without attributes, and then the name text is left empty.
        String name = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuoteRectangleLayout);
            stockCode = a.getString(R.styleable.QuoteRectangleLayout_stock_code);
            name = a.getString(R.styleable.QuoteRectangleLayout_stock_name);
            a.recycle();
        }
        // The name is 13 sp and the price 17 sp. The texts are added to this layout in call order,
        // so the name sits above the price.
        stockNameText = addText(context, 13, name);
        currentPriceText = addText(context, 17, "--");
        LinearLayout changes = new LinearLayout(context);
        changes.setGravity(Gravity.CENTER);
        upDownText = new TextView(context);
        upDownText.setText("--");
        upDownPercentText = new TextView(context);
        upDownPercentText.setText("--");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This is 6 dp in pixels. Only the percent text gets these params, so the margin sits
        // between the change and its percent.
        lp.leftMargin = (int) (6 * getResources().getDisplayMetrics().density);
        changes.addView(upDownText);
        changes.addView(upDownPercentText, lp);
        addView(changes);
    }

    private TextView addText(Context context, int sp, String text) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        if (text != null) {
            view.setText(text);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public String getStockCode() {
        return stockCode;
    }

    public TextView getStockNameText() {
        return stockNameText;
    }

    public TextView getCurrentPriceText() {
        return currentPriceText;
    }

    public TextView getUpDownText() {
        return upDownText;
    }

    public TextView getUpDownPercentText() {
        return upDownPercentText;
    }
}
