/*
 * Turns a plain string into styled text with two kinds of tappable spans: stock tags matched by
 * STOCK_PATTERN and web addresses matched by HTTP_PATTERN. setContentText does the matching on
 * each call and sets the result, so the noCheck flags must be set before that call to take effect.
 * A listener is looked up only when a span is tapped, so it may be set before or after.
 * LinkMovementMethod, set in the constructor, routes taps to the spans.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text in which the stocks ("$贵州茅台(SH600519)$") and web links are tappable.
 */
public class PatternTextView extends TextView {

    public interface StockClickListener {
        /**
         * @param tag the stock as written, e.g. "$贵州茅台(SH600519)$"
         */
        void onStockClick(String tag);
    }

    public interface HttpClickListener {
        void onHttpClick(String url);
    }

    /**
     * Matches a dollar sign, then a name with no dollar, brackets or whitespace, then a code in
     * brackets that starts with two letters. The closing dollar is optional, so "$贵州茅台(SH600519)"
     * also matches.
     */
    static final Pattern STOCK_PATTERN = Pattern.compile("\\$[^$()\\s]+\\([A-Za-z]{2}[0-9A-Za-z.]+\\)\\$?");
    static final Pattern HTTP_PATTERN = Pattern.compile("https?://[\\w\\-./?%&=#:~+@!,;]+");

    private static final int LINK_COLOR = 0xFF3E7BFA;

    private StockClickListener stockClickListener;
    private HttpClickListener httpClickListener;
    private boolean noCheckStock;
    private boolean noCheckHttp;
    private boolean noCheckAttention;
    private boolean noCheckEmoji;

    public PatternTextView(Context context) {
        this(context, null);
    }

    public PatternTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setStockClickListener(StockClickListener listener) {
        this.stockClickListener = listener;
    }

    public void setHttpClickListener(HttpClickListener listener) {
        this.httpClickListener = listener;
    }

    /** Stocks in the text stay plain (no tappable span). */
    public void setNoCheckStock(boolean noCheck) { this.noCheckStock = noCheck; }

    /** Web links in the text stay plain (no tappable span). */
    public void setNoCheckHttp(boolean noCheck) { this.noCheckHttp = noCheck; }

    /** Kept for callers; this view marks no mentions. */
    public void setNoCheckAttention(boolean noCheck) { this.noCheckAttention = noCheck; }

    /** Kept for callers; this view draws no emoji. */
    public void setNoCheckEmoji(boolean noCheck) { this.noCheckEmoji = noCheck; }

    public void setContentText(String content) {
        // Null clears the view instead of throwing.
        if (content == null) {
            setText("");
            return;
        }
        SpannableString spannable = new SpannableString(content);
        Matcher stock = STOCK_PATTERN.matcher(content);
        // The flag is checked before find, so when it is set no matching happens at all. Each
        // match is captured in a final local, so every span reports its own tag.
        while (!noCheckStock && stock.find()) {
            final String tag = stock.group();
            spannable.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    if (stockClickListener != null) {
                        stockClickListener.onStockClick(tag);
                    }
                }
            }, stock.start(), stock.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher http = HTTP_PATTERN.matcher(content);
        // Runs over the original content, separately from the stock pass, and each span passes on
        // the exact matched address.
        while (!noCheckHttp && http.find()) {
            final String url = http.group();
            spannable.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    if (httpClickListener != null) {
                        httpClickListener.onHttpClick(url);
                    }
                }
            }, http.start(), http.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }

    private abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Every tappable part uses the one link colour and no underline, replacing
            // ClickableSpan's default look.
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
