/*
 * Adapter for a list of stocks showing name, code and a market badge, followed by exactly one
 * footer row whenever the list is non-empty. setQuotations replaces the whole internal list.
 * Clicks on a stock row reach the listener with that row's quotation. The position equal to the
 * list size is the footer, and every other position is a stock row.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class QuotationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<Quotation> quotations;
    OnItemClickListener listener;
    /**
     * View type codes: 0 for a stock row, -1 for the footer.
     */
    private int contentViewType = 0;
    private int footerViewType = -1;

    public QuotationListAdapter() {
        quotations = new ArrayList<>();
    }

    /**
     * Returns null for any position outside the list, so binding falls back to dashes instead of
     * throwing.
     */
    private Quotation getQuotation(int pos){
        return pos < quotations.size() && pos >= 0 ? quotations.get(pos) : null;
    }
    /**
     * Hides the bottom divider on the last stock row only. With 5 rows, index 4 hides it and
     * indexes 0 to 3 show it.
     */
    private void updateFooter(RecyclerView.ViewHolder holder, int index) {
        StockViewHolder stockViewHolder = (StockViewHolder) holder;
        stockViewHolder.cutLineView.setVisibility(index != quotations.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void setMarketLabel(ImageView view, String market) {
        // Only the exact string "sh" gets the sh badge; any other value, including null, gets the
        // sz badge.
        view.setImageDrawable(view.getResources().getDrawable("sh".equals(market) ? R.mipmap.ggt_item_label_sh : R.mipmap.ggt_item_label_sz));
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show until the next call. A null argument throws from addAll.
     */
    public void setQuotations(List<Quotation> quotations) {
        this.quotations.clear();
        this.quotations.addAll(quotations);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if(quotations.size() > 0){
            count ++;//加上底下的footerView
        }
        return quotations.size() + count;
    }

    @Override
    public int getItemViewType(int position){
        if((quotations.size() > 0) && (position == quotations.size())){
            return footerViewType;
        }
        return contentViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are left unbound; only stock rows get data.
        if(holder instanceof StockViewHolder){
            StockViewHolder stockViewHolder = (StockViewHolder) holder;
            Quotation quotation = getQuotation(position);
            if (quotation != null) {
                stockViewHolder.nameView.setText(DisplayUtils.valueOrDash(quotation.name));
                stockViewHolder.codeView.setText(quotation.code);
                setMarketLabel(stockViewHolder.marketView, quotation.market);
                holder.itemView.setOnClickListener(view -> notifyItemClick(quotation, view));
            } else {
                stockViewHolder.nameView.setText("--");
                stockViewHolder.codeView.setText("--");
                holder.itemView.setOnClickListener(null);
            }
            updateFooter(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == contentViewType){
            holder = new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orientations_content_left_title, parent, false));
        }else{
            holder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_footer, parent, false));
        }
        return holder;
    }

    /**
     * Clicks are ignored while no listener is set.
     */
    private void notifyItemClick(Quotation quotation, View view){
        if (listener != null) {
            listener.onItemClick(quotation);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks its views up once, using ids from two different R classes.
     */
    static class StockViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView marketView;
        private final TextView codeView;
        private final View cutLineView;


        public StockViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(com.soltetec.plutostars.R.id.tv_stock_name);
            this.marketView = view.findViewById(R.id.iv_stock_market);
            this.codeView = view.findViewById(com.soltetec.plutostars.R.id.tv_stock_id);
            this.cutLineView = view.findViewById(com.soltetec.plutostars.R.id.v_bottom_cut_line);
        }

    }

    /**
     * Receives the clicked row's quotation, which is never null because rows without one get no
     * click listener.
     */
    public interface OnItemClickListener{
        void onItemClick(Quotation quotation);
    }
}
