package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists quotations between a fixed header row and a fixed footer row, binding the name, code,
 * price and change for each stock. Live updates go through updateQuotation, which copies the new
 * values into the stored object found by market code and then batches redraws with a 100 ms delay.
 * Touching a row pauses those redraws until the finger lifts, so the list doesn't change under the
 * press. Row clicks go to the registered listener.
 */
public class MultiaspectHotStocksPondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The header sits at position 0, the footer at position quotations.size() + 1, and normal rows
     * lie between them.
     */
    private final int viewTypeHeader = -1;
    private final int viewTypeNormal = 0;
    private final int viewTypeFooter = 1;
    private List<Quotation> quotations = new ArrayList<>();
    /**
     * Indexes by market code into the same objects held in quotations, so copying into an entry
     * here changes the row that is shown.
     */
    private Map<String, Quotation> quotationMap = new HashMap<>();
    /**
     * Set while a redraw is posted, so further updates within the 100 ms window share one
     * notifyDataSetChanged.
     */
    private boolean notifyPending;
    private boolean dataUpdateEnabled = true;
    private Handler handler = new Handler();
    /**
     * Clears the pending flag first so that later updates can schedule a new redraw; if a touch
     * has paused redraws, this one is dropped until the next update.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyPending = false;
            if (dataUpdateEnabled) {
                notifyDataSetChanged();
            }
        }
    };

    OnQuotationClickListener listener;

    public interface OnQuotationClickListener {
        void onQuotationClick(Quotation quotation);
    }

    private void updateCutLine(RecyclerView.ViewHolder holder, int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        // Rows run from 1 to quotations.size(), so only the last row hides its divider; with 3
        // quotations, position 3 is set INVISIBLE and positions 1 and 2 VISIBLE.
        int visible = (position == quotations.size()) ? View.INVISIBLE : View.VISIBLE;
        normalViewHolder.cutLine.setVisibility(visible);
    }

    private void onItemClick(Quotation quotation, View view) {
        if (listener != null) {
            listener.onQuotationClick(quotation);
        }
    }

    /**
     * Adds one entry per quotation keyed by market code; when two quotations share a code, the
     * later one wins.
     */
    private void buildQuotationMap() {
        for (Quotation quotation : quotations) {
            quotationMap.put(quotation.getMarketCode(), quotation);
        }
    }

    public List<Quotation> getQuotations() {
        return quotations;
    }

    public void updateQuotation(Quotation quotation) {
        // Only a quotation already in the map is updated and unknown codes are ignored, yet a
        // redraw is still scheduled.
        Quotation q = quotationMap.get(quotation.getMarketCode());
        if (q != null && quotation != null) {
            q.copy(quotation);
        }
        scheduleRefresh();
    }


    public void setOnQuotationClickListener(OnQuotationClickListener listener) {
        this.listener = listener;
    }

    public void setQuotations(List<Quotation> quotations) {
        // Keeps the caller's own list, so later changes to that list appear after the next notify.
        this.quotations = quotations;
        buildQuotationMap();
        notifyDataSetChanged();
    }

    public void setDataUpdateEnabled(boolean dataUpdateEnabled) {
        this.dataUpdateEnabled = dataUpdateEnabled;
    }

    public void scheduleRefresh() {
        // With 10 updates in 50 ms, only the first posts the runnable; the rest find notifyPending
        // already set.
        if (!notifyPending) {
            notifyPending = true;
            handler.postDelayed(refreshRunnable, 100L);
        }
    }


    @Override
    public int getItemCount() {
        // Adds two rows for the header and footer, so an empty list still yields 2.
        return quotations.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeHeader;
        } else if (position == quotations.size() + 1) {
            return viewTypeFooter;
        } else {
            return viewTypeNormal;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            // Row positions are offset by one for the header, so position 1 shows
            // quotations.get(0).
            final Quotation quotation = quotations.get(position - 1);
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.stockName.setText(quotation.name);
            normalViewHolder.stockCode.setText(quotation.code);

            Float now = quotation.now;
            // The latest price is formatted with two decimals through formatOrDash.
            normalViewHolder.lastestPrice.setText(QuotationFormatter.formatOrDash(now.floatValue(), false, 2));

            // Any non-null state other than NORMAL shows the delisted text in gray; a null state
            // falls through to the normal colored change percent.
            if (quotation.state != Quotation.STATE.NORMAL && quotation.state != null) {
                normalViewHolder.priceChange.setText(normalViewHolder.priceChange.getContext().getResources().getString(R.string.text_optional_stock_delist));
                normalViewHolder.priceChange.setTextColor(normalViewHolder.priceChange.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
            } else {
                normalViewHolder.priceChange.setTextColor(QuotationFormatter.getQuotationColor(NBApplication.getInstance(), quotation));
                normalViewHolder.priceChange.setText(QuotationFormatter.formatUpDownPercent(quotation));
            }

            holder.itemView.setOnClickListener(view -> onItemClick(quotation, view));
            // ACTION_DOWN pauses batched redraws, and UP or CANCEL resumes them; returning false
            // lets the click listener still receive the touch.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        dataUpdateEnabled = false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        dataUpdateEnabled = true;
                    }
                    return false;
                }
            });
            updateCutLine(holder, position);
        } else if (holder instanceof FooterViewHolder) {
            // When the list is empty, the footer stays laid out but invisible.
            if (quotations.size() == 0) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is the fallback branch, so any unknown view type inflates the header layout.
        if (viewType == viewTypeNormal) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_quote_list, parent, false);
            return new NormalViewHolder(view);
        } else if (viewType == viewTypeFooter) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_stocks_pond_foot, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_stocks_pond_head, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    /**
     * Package-visible because its binding class fills these fields by id.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_stock_name)
        TextView stockName;
        @BindView(R.id.tv_stock_id)
        TextView stockCode;
        @BindView(R.id.tv_lastest_quoted_price)
        TextView lastestPrice;
        @BindView(R.id.tv_quoted_price_change)
        TextView priceChange;
        @BindView(R.id.v_bottom_cut_line)
        View cutLine;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
