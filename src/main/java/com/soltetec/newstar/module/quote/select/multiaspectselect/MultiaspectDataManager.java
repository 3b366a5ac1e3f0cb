package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The three lists of the multi-aspect pool: the column titles, the stock names on the left and
 * the figures on the right. Pages of stocks are added with setQuotations; clearQuotations starts
 * over. Live quotes update the rows through updateQuotation.
 */
public class MultiaspectDataManager extends PondAdapterFactory implements QuotationListAdapter.OnItemClickListener,
        MultiaspectContentAdapter.ItemActionListener {
    private static final String[] TITLES = {"名称代码", "最新价", "涨跌幅", "自选", "主力净流入", "净流入占比"};
    /** Each title's width in dp: that of the names on the left, then that of each figure's column. */
    private static final int[] TITLE_WIDTHS = {110, 80, 80, 80, 90, 80};

    private List<Quotation> quotations = new ArrayList<>();
    private QuoteChangeListener listener;

    public interface QuoteChangeListener {
        void openQuotationDetail(Quotation quotation);

        void onAddedToWatchlist(Quotation quotation);
    }

    @Override
    protected RecyclerView.Adapter createFirstAdapter() {
        return new TitleAdapter();
    }

    @Override
    protected RecyclerView.Adapter createSecondAdapter() {
        QuotationListAdapter adapter = new QuotationListAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.Adapter createThirdAdapter() {
        MultiaspectContentAdapter adapter = new MultiaspectContentAdapter();
        adapter.setListener(this);
        return adapter;
    }

    public void setListener(QuoteChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The stocks shown so far, in list order.
     */
    public List<Quotation> initSecondAdapter() {
        return quotations;
    }

    /**
     * How many stocks are shown.
     */
    public int initThirdAdapter() {
        return quotations.size();
    }

    /**
     * Adds a page of stocks after the ones shown.
     */
    public void setQuotations(List<Quotation> list) {
        quotations.addAll(list);
        showQuotations();
    }

    public void clearQuotations() {
        quotations.clear();
        showQuotations();
    }

    /**
     * Takes the name, price and change of a pushed quote into the row of the same stock.
     */
    public void updateQuotation(Quotation quotation) {
        if (quotation == null) {
            return;
        }
        for (Quotation each : quotations) {
            if (each.getMarketCode().equalsIgnoreCase(quotation.getMarketCode())) {
                each.name = quotation.name;
                each.now = quotation.now;
                each.close = quotation.close;
                each.upDown = quotation.upDown;
                each.upDownPercent = quotation.upDownPercent;
                showQuotations();
                return;
            }
        }
    }

    private void showQuotations() {
        ((QuotationListAdapter) getSecondAdapter()).setQuotations(quotations);
        ((MultiaspectContentAdapter) getThirdAdapter()).setQuotations(quotations);
    }

    @Override
    public void onItemClick(Quotation quotation) {
        if (listener != null) {
            listener.openQuotationDetail(quotation);
        }
    }

    @Override
    public void onStockAdded(Quotation quotation) {
        if (listener != null) {
            listener.onAddedToWatchlist(quotation);
        }
    }

    private static class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiaspect_title, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(TITLES[position]);
            ((TextView) holder.itemView).setGravity(position == 0 ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            holder.itemView.getLayoutParams().width = Math.round(TITLE_WIDTHS[position] * holder.itemView.getResources().getDisplayMetrics().density);
        }

        @Override
        public int getItemCount() {
            return TITLES.length;
        }
    }
}
