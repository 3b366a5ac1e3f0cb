/*
 * Binds a list of stock quotations to rows showing price, change percent, inflow and inflow
 * proportion, plus an add button and one trailing placeholder row. setQuotations replaces the data
 * and redraws. getItemCount adds the placeholder only when the list is non-empty, and
 * onBindViewHolder shows either the placeholder or the quote fields, using "--" for missing
 * values. The add button checks OptionalStockStore, keyed by the lower-cased market code. Adding
 * an absent stock stores it, tells the listener and redraws all rows; for a stock already stored,
 * the button acts as a tap on the row, which hands the quotation to the listener.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.content.res.Resources;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiaspectContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The adapter owns this list; setQuotations copies into it rather than keeping the caller's
     * list.
     */
    List<Quotation> quotations=new ArrayList<>();

    /**
     * May be null; each use checks it first.
     */
    ItemActionListener listener;


    private Quotation getQuotation(int position) {
        // Returns null outside the list, including position == size, the placeholder row.
        if (position < quotations.size() && position >= 0) {
            return quotations.get(position);
        } else {
            return null;
        }
    }
    /**
     * The threshold is an absolute value of 1e8. For example, "123456789" gives 12345.68
     * ten-thousands, which is at least 10000, so it shows 1.23456789 formatted to two decimals
     * plus 亿. "56789" gives 5.6789, formatted to zero decimals plus 万. A non-numeric string makes
     * Double.valueOf throw.
     */
    private String formatAmount(String s) {
        int ten_thousand = 10000;
        int one_hundred_million = 100000000;
        if (Double.valueOf(s) / ten_thousand >= ten_thousand || Double.valueOf(s) / ten_thousand <= -ten_thousand) {
            //大于等于1亿时保留两位小数
            return DecimalUtil.formatScale(Double.valueOf(s) / one_hundred_million, 2) + "亿";
        }
        //小于1亿
        return DecimalUtil.formatScale(Double.valueOf(s) / ten_thousand, 0) + "万";
    }
    /**
     * The selected flag carries the styling and the text comes from string resources, so both stay
     * in step for recycled rows.
     */
    private void setAddState(AppCompatCheckedTextView state, boolean added) {
        Resources resources = state.getResources();
        String add=resources.getString(R.string.text_add);
        String added_=resources.getString(R.string.text_added);
        state.setSelected(added);
        if(!added){
            state.setText(add);
        }else {
            state.setText(added_);
        }
    }
    private void onItemClick(Quotation quotation,View view){
        if (listener != null) {
            listener.onItemClick(quotation);
        }
    }
    /**
     * When the store is full, a toast is shown and the method returns before redrawing. When the
     * stock is already stored, performClick routes through the row's click listener to
     * onItemClick.
     */
    private void onAddClick(Quotation quotation,ContentViewHolder holder,View view){
        if (!OptionalStockStore.containsStock(quotation.getMarketCode().toLowerCase())) {
            if (OptionalStockStore.canAddStock()) {
                OptionalStockStore.addStock(StockUtils.quotationToSinaStock(quotation));
                if(listener!=null){
                    listener.onStockAdded(quotation);
                }
            } else {
                ToastUtil.show(NBApplication.getInstance().getResources().getString(R.string.add_stock_failed));
                return;
            }
            // Redraws every row, so each row showing this stock now shows it as added.
            notifyDataSetChanged();
        }else {
            holder.itemView.performClick();
        }
    }
    private void bindClickListener( ContentViewHolder holder,Quotation quotation){
        if (quotation != null) {
            // Cleared for null so a recycled holder used as the placeholder keeps no earlier
            // quotation's click.
            holder.itemView.setOnClickListener((view)->onItemClick(quotation,view));
        }else {
            holder.itemView.setOnClickListener(null);
        }
    }
    //处理添加状态
    private void bindAddState(ContentViewHolder holder,Quotation quotation) {
        final AppCompatCheckedTextView state = holder.state;
        // With no quotation the button shows "--", is unselected and has no click.
        if(quotation==null){
            setAddState(state,false);
            state.setText("--");
            state.setOnClickListener(null);
        }else {
            boolean hadAdded = OptionalStockStore.containsStock(quotation.getMarketCode().toLowerCase());
            setAddState(state,hadAdded);
            state.setOnClickListener((view)->onAddClick(quotation,holder,view));
        }
    }
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
    public void setQuotations(List<Quotation> quotations) {
        this.quotations.clear();
        // A null argument makes addAll throw before anything is redrawn.
        this.quotations.addAll(quotations);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // For example, 3 quotations give 4 rows, and position 3 is the placeholder. An empty list
        // gives 0 rows, so no placeholder shows alone.
        if(quotations.size()==0){
            return quotations.size();
        }else {
            //为了显示尾部空占位图多加一项
            return quotations.size()+1;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only ContentViewHolder, so this check always passes for this
        // adapter's holders.
        if(holder instanceof ContentViewHolder){
            //当显示尾部空占位图时
            if(position==quotations.size()){
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                //显示fl_empty 隐藏ll_content
                contentViewHolder.empty.setVisibility(View.VISIBLE);
                contentViewHolder.content.setVisibility(View.INVISIBLE);
                bindClickListener(contentViewHolder,null);
                return;
            }

            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            //显示ll_content 隐藏fl_empty
            contentHolder.empty.setVisibility(View.INVISIBLE);
            contentHolder.content.setVisibility(View.VISIBLE);

            // Here position < size, so this is null only if the list itself holds a null entry.
            final Quotation quotation = getQuotation(position);

            if (quotation != null) {
                Float now = quotation.now;
                contentHolder.currentPrice.setText(QuotationFormatter.formatOrDash(now, false, 2));
                contentHolder.currentPrice.setTextColor(QuotationFormatter.getQuotationColor(NBApplication.getInstance(), quotation));

                //当返回的状态不正常时，把涨跌幅改成固定显示
                if (quotation.state != Quotation.STATE.NORMAL && quotation.state != null) {
                    contentHolder.upDownPercent.setText(contentHolder.upDownPercent.getContext().getResources().getString(R.string.text_optional_stock_delist));
                    contentHolder.upDownPercent.setTextColor(contentHolder.itemView.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
                } else {
                    contentHolder.upDownPercent.setText(QuotationFormatter.formatUpDownPercent(quotation));
                    contentHolder.upDownPercent.setTextColor(QuotationFormatter.getQuotationColor(NBApplication.getInstance(), quotation));
                }
                if (!TextUtils.isEmpty(quotation.je)) {
                    // je is parsed twice, as Double in formatAmount and as Float for the color, so
                    // a non-numeric value throws.
                    contentHolder.inflow.setText(formatAmount(quotation.je));
                    contentHolder.inflow.setTextColor(QuotationFormatter.getPriceColor(holder.itemView.getContext(), Float.valueOf(quotation.je)));
                } else {
                    contentHolder.inflow.setText("--");
                    contentHolder.inflow.setTextColor(ChartTheme.current.quote.defaultTextColor);
                }
                if (!TextUtils.isEmpty(quotation.jzb)) {
                    // jzb is a fraction scaled to percent. For example, "0.0523" becomes 5.23,
                    // formatted with two decimals; the "+" is stripped, so positive values show no
                    // sign while negative ones keep "-".
                    contentHolder.inflowProportion.setText(QuotationFormatter.formatSignedPercent(Double.valueOf(quotation.jzb) * 100, false, 2).replace("+",""));
                } else {
                    contentHolder.inflowProportion.setText("--");
                }
            }else{
                contentHolder.currentPrice.setText("--");
                contentHolder.currentPrice.setTextColor(ChartTheme.current.quote.defaultTextColor);

                contentHolder.upDownPercent.setText("--");
                contentHolder.upDownPercent.setTextColor(ChartTheme.current.quote.defaultTextColor);

                contentHolder.inflow.setText("--");
                contentHolder.inflow.setTextColor(ChartTheme.current.quote.defaultTextColor);

                contentHolder.inflowProportion.setText("--");
            }
            // Both listeners are rebound on every bind because holders are recycled across
            // positions.
            bindClickListener(contentHolder,quotation);
            bindAddState(contentHolder,quotation);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, including the placeholder, uses this one layout.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_stocks_pond_detail,parent,false);
        return new ContentViewHolder(itemView);
    }

    /**
     * The fields are filled by the generated
     * MultiaspectContentAdapter$ContentViewHolder_ViewBinding when the constructor calls
     * ButterKnife.bind.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder{

        @BindView(com.soltetec.plutostars.R.id.tv_current_price)
        TextView currentPrice;
        @BindView(com.soltetec.plutostars.R.id.tv_up_down_percent)
        TextView upDownPercent;
        @BindView(R.id.tv_state)
        AppCompatCheckedTextView state;
        @BindView(R.id.tv_inflow)
        TextView inflow;
        @BindView(R.id.tv_inflow_proportion)
        TextView inflowProportion;
        @BindView(R.id.ll_content)
        LinearLayout content;
        @BindView(R.id.fl_empty)
        FrameLayout empty;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * onItemClick fires on a row tap, and also on the add button when the stock is already stored.
     * onStockAdded fires only after a successful add.
     */
    public interface ItemActionListener{
        void onItemClick(Quotation quotation);
        void onStockAdded(Quotation quotation);
    }
}
