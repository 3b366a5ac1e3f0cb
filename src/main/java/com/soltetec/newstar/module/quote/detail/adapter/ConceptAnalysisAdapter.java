/*
 * Lists stock themes. Each row shows the theme's change and relevance plus quotes for the first
 * two codes in its comma-separated stocks field. Callers set themes, get the codes to fetch with
 * collectTopStockCodes, feed quotes into cacheQuote and call scheduleNotify. scheduleNotify
 * batches refreshes into at most one notifyDataSetChanged per 250 ms. Binding and both stock click
 * handlers look quotes up in one map by the split codes, so the cached market codes must equal
 * those tokens. Clicks go to OnThemeClickListener: the more area reports the theme, and each stock
 * area reports its cached quote.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConceptAnalysisAdapter extends RecyclerView.Adapter {

    /**
     * Stored by reference, so later changes to the caller's list show up at the next bind;
     * getItemCount is its size, or 0 when null.
     */
    private List<StockTheme> themes;
    private OnThemeClickListener listener;

    /** 按 marketCode 缓存的行情 */
    private Map<String, Quotation> quotesByCode = new HashMap<>();
    /**
     * Turns color resource ids into the current skin's colors; every colored text in the rows goes
     * through it.
     */
    private IThemeResource themeResource;

    /**
     * new Handler() binds to the Looper of the thread that builds the adapter, so the delayed
     * refresh runs there; build the adapter on the main thread.
     */
    private Handler handler = new Handler();
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
            notifyPending = false;
        }
    };
    /**
     * True from the first scheduleNotify until the posted runnable has refreshed the list.
     */
    private boolean notifyPending;

    public ConceptAnalysisAdapter(IThemeResource themeResource) {
        this.themeResource = themeResource;
    }

    private ConceptAnalysisAdapter() {
    }

    public StockTheme getTheme(int pos) {
        if (themes != null && themes.size() > pos) {
            return themes.get(pos);
        }
        return null;
    }

    /**
     * The last row hides its divider; INVISIBLE keeps the space it takes, so row heights stay
     * equal.
     */
    private void bindDivider(ConceptAnalysisAdapter.ConceptAnalysisViewHolder viewHolder, int position) {
        viewHolder.lineView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Coalesces refreshes: the first call posts notifyRunnable 250 ms ahead and later calls before
     * it runs are dropped, so ten quotes within 250 ms cause one notifyDataSetChanged.
     */
    public void scheduleNotify() {
        if (!notifyPending) {
            notifyPending = true;
            handler.postDelayed(notifyRunnable, 250l);
        }
    }

    /**
     * A later quote for the same market code replaces the earlier one. Nothing redraws until
     * scheduleNotify or another notify. quotation must be non-null.
     */
    public void cacheQuote(Quotation quotation) {
        quotesByCode.put(quotation.getMarketCode(), quotation);
    }

    public void setThemeClickListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify; the caller must refresh the list after replacing themes.
     */
    public void setThemes(List<StockTheme> themeData) {
        this.themes = themeData;
    }

    /**
     * Returns up to two codes per theme, in theme order, with duplicates kept. For example,
     * "a,b,c" contributes a and b. Returns null when there are no themes; themes without stocks
     * contribute nothing.
     */
    public List<String> collectTopStockCodes() {
        if (themes == null || themes.isEmpty()) {
            return null;
        }
        List<String> codes = new ArrayList<>();
        // String.split drops trailing empty tokens but keeps inner ones, so "a,,b" contributes a
        // and an empty string, and "," contributes nothing.
        for (StockTheme theme : themes) {
            if (theme.stocks == null) {
                continue;
            }
            String[] stockCodes = theme.stocks.split(",");
            for (int i = 0; i < 2 && i < stockCodes.length; i++) {
                codes.add(stockCodes[i]);
            }
        }
        return codes;
    }

    @Override
    public int getItemCount() {
        return themes == null ? 0 : themes.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConceptAnalysisAdapter.ConceptAnalysisViewHolder viewHolder = (ConceptAnalysisAdapter.ConceptAnalysisViewHolder) holder;

        bindDivider(viewHolder, position);

        StockTheme theme = getTheme(position);

        // For a theme without stocks, or a position with no theme, every text is reset to "--" and
        // every colored view to the black stock color, so a recycled holder shows no earlier
        // quote.
        if (theme == null || theme.stocks == null) {
            viewHolder.nameView.setText(theme == null ? "--" : theme.name);
            viewHolder.namePercentView.setText("--");
            viewHolder.namePercentView.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
            viewHolder.relativeView.setText("--");
            viewHolder.quoteName1View.setText("--");
            viewHolder.quotePrice1View.setText("--");
            viewHolder.quotePrice1View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
            viewHolder.quotePercent1View.setText("--");
            viewHolder.quotePercent1View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
            viewHolder.quoteName2View.setText("--");
            viewHolder.quotePrice2View.setText("--");
            viewHolder.quotePrice2View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
            viewHolder.quotePercent2View.setText("--");
            viewHolder.quotePercent2View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
            return;
        }

        viewHolder.nameView.setText(theme.name);

        // The theme percent and its color both come from upDownPercent: its sign picks a price
        // color resource, and themeResource turns that into the skin color.
        viewHolder.namePercentView.setText(QuotationFormatter.formatSignedPercent(theme.upDownPercent, false, 2));
        viewHolder.namePercentView.setTextColor(themeResource.getThemeColor(QuotationFormatter.getPriceColorRes(NBApplication.getInstance(), (float) theme.upDownPercent)));

        viewHolder.relativeView.setText("相关性:  " + QuotationFormatter.formatOrDash(theme.ratio, false, 2) + "%");

        String[] stockCodes = theme.stocks.split(",");

        // Only a stocks string made of commas alone, such as ",", splits into zero tokens; an
        // empty string still yields one empty token.
        if (stockCodes.length < 1) {
            return;
        }

        // With no cached quote, the first stock's views are not touched and keep whatever the
        // holder last displayed.
        Quotation quote1 = quotesByCode.get(stockCodes[0]);
        if (quote1 != null) {
            viewHolder.quoteName1View.setText(quote1.name);
            viewHolder.quotePrice1View.setText(QuotationFormatter.formatOrDash(quote1.now, false, 2));
            viewHolder.quotePrice1View.setTextColor(themeResource.getThemeColor(QuotationFormatter.getPriceColorRes(NBApplication.getInstance(), (float) quote1.upDownPercent)));
            viewHolder.quotePercent1View.setText(QuotationFormatter.formatSignedPercent(quote1.upDownPercent, true, 2));
            viewHolder.quotePercent1View.setTextColor(themeResource.getThemeColor(QuotationFormatter.getPriceColorRes(NBApplication.getInstance(), (float) quote1.upDownPercent)));
        }

        // A single-code theme such as "a" stops here, leaving the second stock's views as they
        // were.
        if (stockCodes.length < 2) {
            return;
        }
        Quotation quote2 = quotesByCode.get(stockCodes[1]);
        if (quote2 == null) {
            return;
        }
        viewHolder.quoteName2View.setText(quote2.name);
        viewHolder.quotePrice2View.setText(QuotationFormatter.formatOrDash(quote2.now, false, 2));
        viewHolder.quotePrice2View.setTextColor(themeResource.getThemeColor(QuotationFormatter.getPriceColorRes(NBApplication.getInstance(), (float) quote2.upDownPercent)));
        viewHolder.quotePercent2View.setText(QuotationFormatter.formatSignedPercent(quote2.upDownPercent, true, 2));
        viewHolder.quotePercent2View.setTextColor(themeResource.getThemeColor(QuotationFormatter.getPriceColorRes(NBApplication.getInstance(), (float) quote2.upDownPercent)));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_concept_analysis, parent, false);
        return new ConceptAnalysisViewHolder(view);
    }

    class ConceptAnalysisViewHolder extends RecyclerView.ViewHolder {

        /**
         * tv_name comes from the other R class; the binding class uses the same id.
         */
        @BindView(com.soltetec.plutostars.R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_name_percent)
        TextView namePercentView;
        @BindView(R.id.tv_relative)
        TextView relativeView;
        @BindView(R.id.tv_quote_name1)
        TextView quoteName1View;
        @BindView(R.id.tv_quote_price1)
        TextView quotePrice1View;
        @BindView(R.id.tv_quote_percent1)
        TextView quotePercent1View;
        @BindView(R.id.tv_quote_name2)
        TextView quoteName2View;
        @BindView(R.id.tv_quote_price2)
        TextView quotePrice2View;
        @BindView(R.id.tv_quote_percent2)
        TextView quotePercent2View;
        @BindView(R.id.rl_more_container)
        View moreContainerView;
        @BindView(R.id.line)
        View lineView;
        @BindView(R.id.rl_stock_container1)
        RelativeLayout stockContainer1;
        @BindView(R.id.rl_stock_container2)
        RelativeLayout stockContainer2;

        public ConceptAnalysisViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the fields given click listeners below are null
            // until ButterKnife.bind assigns them.
            ButterKnife.bind(this, itemView);
            moreContainerView.setOnClickListener(this::onMoreClick);
            stockContainer1.setOnClickListener(this::onStockContainer1Click);
            stockContainer2.setOnClickListener(this::onStockContainer2Click);
        }

        @SensorsDataInstrumented
        private void onMoreClick(View view) {
            if (listener != null) {
                int pos = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while the row is removed or awaiting
                // layout; such clicks report nothing.
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onThemeClick(getTheme(pos));
                }
            }
            // The analytics tracking call runs on every click, whether or not a theme was
            // reported.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private void onStockContainer1Click(View v) {
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                // Reads the cache at click time, so the click reports the latest quote for the
                // first code, or nothing when none is cached.
                StockTheme theme = getTheme(pos);
                if (theme.stocks != null) {
                    String[] stockCodes = theme.stocks.split(",");
                    if (stockCodes.length > 0) {
                        Quotation quote1 = quotesByCode.get(stockCodes[0]);
                        if (quote1 != null) {
                            listener.onQuoteClick(quote1);
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onStockContainer2Click(View v) {
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                StockTheme theme = getTheme(pos);
                if (theme.stocks != null) {
                    String[] stockCodes = theme.stocks.split(",");
                    // Needs at least two codes; with a single code, a click on the second area
                    // reports nothing.
                    if (stockCodes.length > 1) {
                        Quotation quote2 = quotesByCode.get(stockCodes[1]);
                        if (quote2 != null) {
                            listener.onQuoteClick(quote2);
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    public interface OnThemeClickListener {
        void onThemeClick(StockTheme theme);

        void onQuoteClick(Quotation quotation);
    }
}
