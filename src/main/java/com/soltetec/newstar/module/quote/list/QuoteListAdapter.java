/*
 * Feeds a RecyclerView of stock quotations, one row per entry of the caller's list, showing name,
 * code, market label, latest price and either the change or a suspension notice. Until setSort
 * first runs, rows show that list as given. After that they come from sortedQuotations, a sorted
 * list of reused copies, which getQuotation, binding and clicks all read. updateQuotation
 * overwrites the original entry found by market code and schedules a refresh that copies and sorts
 * again; requests made while one is pending merge into it.
 */
package com.soltetec.newstar.module.quote.list;

import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.support.core.utils.ScreenUtil;
import com.google.common.collect.Ordering;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.optional.StockComparators;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteListAdapter extends RecyclerView.Adapter {

    /*
    * 用于维护快速索引的HashMap, key为marketCode, value 为Quotation 对象
    * */
    private Map<String, Quotation> quotationsByMarketCode = new HashMap<>();

    /* 列表的排序方式 */
    private QuoteSortType sortType = QuoteSortType.Normal;

    /* 列表的排序key */
    private String sortKey = "rise";

    /**
     * Created with the no-argument constructor, the handler posts to the looper of the thread that
     * builds the adapter, so the refresh runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-copies and re-sorts with the stored type and key, so values changed in place by
            // updateQuotation show up in sorted order.
            setSort(sortType, sortKey);
            notifyDataSetChanged();
            // Cleared only after the refresh has run, so updates from this point on schedule a new
            // one.
            refreshPending = false;
        }
    };


    /**
     * Turns the color resource picked for a normal-state row into the theme's color; no setter
     * exists, so the public constructor is the only way to set it.
     */
    private IThemeResource themeResource;

    public interface QuoteClickListener {
        void onQuoteClick(Quotation quotation);
    }

    private QuoteClickListener clickListener;

    /**
     * 原始的展示在UI上的那份引用
     */
    private List<Quotation> quotations;
    private boolean refreshPending;

    /**
     * 排序后的引用
     */
    private List<Quotation> sortedQuotations;

    /**
     * quotations的copy数组，用于生成排序后的sortedQuotations
     */
    private List<Quotation> quotationCopies;

    private QuoteListAdapter(){}

    public QuoteListAdapter(IThemeResource res) {
        this.themeResource = res;
    }

    /**
     * The last row uses INVISIBLE so the line keeps its space, and every other row shows it again,
     * which matters when a holder is reused. Example: with 5 quotations only position 4 hides it.
     */
    private void updateCutLine(final QuoteListViewHolder holder, int position) {
        //最后一个隐藏底线
        holder.cutLine.setVisibility(position != quotations.size()-1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 排序
     */
    private List<Quotation> sortQuotations(List<Quotation> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        // Ordering.sortedCopy returns a new list and keeps equal elements in their input order;
        // its elements are the copy objects, not the caller's.
        Ordering comparator = Ordering.from(sortKey.equals("price") ? new StockComparators.QuotationPriceComparator(sortType) : new StockComparators.QuotationPercentComparator(sortType));
        return comparator.sortedCopy(list);
    }

    private void updateBottomMargin(final QuoteListViewHolder holder, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams != null) {
            //最后一个要加底部间距
            layoutParams.bottomMargin = position == quotations.size()-1 ? holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.quote_last_bottom_margin) : 0;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 复制quotations
     * @param src 原数据
     */
    private List<Quotation> copyQuotations(List<Quotation> src) {
        if (src == null) {
            return new ArrayList<>();
        }

        // The copies list and its objects are reused when the size matches, so each call
        // overwrites objects that the previous sorted list also holds. Example: 3 quotations
        // followed by 3 more reuse the same 3 objects, while 3 followed by 4 builds a fresh list
        // of 4.
        if (quotationCopies == null || quotationCopies.size() != src.size()) {
            //数据尽量不要反复new
            quotationCopies = new ArrayList<>(src.size());
            for (int i=0; i<src.size(); i++) {
                Quotation quotationCopy = new Quotation();
                quotationCopy.copy(src.get(i));
                quotationCopies.add(quotationCopy);
            }
        } else {
            for (int i=0; i<src.size(); i++) {
                quotationCopies.get(i).copy(src.get(i));
            }
        }
        return quotationCopies;

    }


    private void indexByMarketCode() {
        for (Quotation quotation : quotations) {
            quotationsByMarketCode.put(quotation.getMarketCode(), quotation);
        }
    }

    public Quotation getQuotation(int position) {
        Quotation quotation1 = quotations != null && quotations.size() > position ? quotations.get(position) : null;
        if (quotation1 == null) {
            return null;
        }

        // Once a sort exists, the sorted copy at that position wins; the original is used only
        // while no sorted list exists. Example: before any setSort, position 0 returns
        // quotations.get(0).
        Quotation quotation2 = sortedQuotations != null && sortedQuotations.size() > position  ? sortedQuotations.get(position) : null;
        if (quotation2 != null) {
            return quotation2;
        }
        return quotation1;
    }

    /**
     * 延迟刷新, 合并短时间内的多次更新
     */
    public void scheduleRefresh() {
        // Requests made while one is pending are dropped, so several updates inside the 250 ms
        // window cause a single re-sort and redraw.
        if (!refreshPending) {
            refreshPending = true;
            handler.postDelayed(refreshRunnable, 250);
        }
    }

    /**
     *
     * @param q 按marketCode找到对应行情并原地更新, 然后延迟刷新
     */
    public void updateQuotation(Quotation q) {
        // q must not be null, since its market code is read first. An unknown market code copies
        // nothing, but a refresh is still scheduled.
        Quotation old = quotationsByMarketCode.get(q.getMarketCode());
        if (old != null && q != null) {
            // Only the original object changes; the sorted copies pick up the new values on the
            // next refresh.
            old.copy(q);
        }
        scheduleRefresh();
    }

    /**
     *
     * @param type 排序的方式
     * @param key 根据什么排序(百分比／最新价)
     */
    public void setSort(QuoteSortType type, String key) {
        sortType = type;
        sortKey = key;
        // With no list yet, only the type and key are stored; later setSort calls or a scheduled
        // refresh use them.
        if (quotations == null) {
            return;
        }
        sortedQuotations = sortQuotations(copyQuotations(quotations));
        notifyDataSetChanged();
    }

    /**
     * 设置item 点击动作
     */
    public void setClickListener(QuoteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 通过setter重设数据源的引用
     */
    public void setQuotations(List<Quotation> quotations) {
        // The caller's list is kept by reference and must not be null. If a sort was applied,
        // sortedQuotations is rebuilt here from the new list with the stored type and key.
        this.quotations = quotations;
        indexByMarketCode();
        if (sortedQuotations != null) {
            sortedQuotations = sortQuotations(copyQuotations(quotations));
        }
        notifyDataSetChanged();
    }

    public List<Quotation> getQuotations() {
        return quotations;
    }

    @Override
    public int getItemCount() {
        return quotations != null ? quotations.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuoteListViewHolder _holder = (QuoteListViewHolder)holder;

        Quotation quotationToDisplay = getQuotation(position);

        _holder.stockName.setText(quotationToDisplay.name);
        _holder.stockId.setText(quotationToDisplay.code);

        // Only market "sh", in any letter case, gets the sh label; every other market gets the sz
        // label.
        if (quotationToDisplay.market.equalsIgnoreCase("sh")) {
            _holder.tag.setImageResource(R.mipmap.ggt_item_label_sh);
        } else {
            _holder.tag.setImageResource(R.mipmap.ggt_item_label_sz);
        }

        _holder.lastedQuotedPriced.setText(QuotationFormatter.formatOrDash(quotationToDisplay.now, false, 2));

        //状态处理
        if (quotationToDisplay.state != null && quotationToDisplay.state != Quotation.STATE.NORMAL) {
            //停牌
            _holder.raiseDownsData.setText(_holder.raiseDownsData.getContext().getResources().getString(R.string.text_optional_stock_delist));
            // This branch runs for any non-null state other than NORMAL; a null state goes to the
            // else branch and is colored like a normal quote.
            _holder.raiseDownsData.setTextColor(
                    _holder.raiseDownsData.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
        } else {
            // The formatter picks a color resource for the quotation, and themeResource maps it to
            // the current theme's color.
            @ColorRes int res = QuotationFormatter.getQuotationColorRes(NBApplication.getInstance(), quotationToDisplay);
            _holder.raiseDownsData.setTextColor(themeResource.getThemeColor(res));
            _holder.raiseDownsData.setText(QuotationFormatter.formatUpDownPercent(quotationToDisplay));
        }

        updateCutLine(_holder, position);
        updateBottomMargin(_holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_quote_list, parent, false));
    }

    class QuoteListViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.soltetec.plutostars.R.id.tv_stock_name)
        TextView stockName;

        @BindView(com.soltetec.plutostars.R.id.tv_stock_id)
        TextView stockId;

        @BindView(com.soltetec.plutostars.R.id.tv_lastest_quoted_price)
        TextView lastedQuotedPriced;

        @BindView(com.soltetec.plutostars.R.id.tv_quoted_price_change)
        TextView raiseDownsData;

        @BindView(com.soltetec.plutostars.R.id.v_bottom_cut_line)
        View cutLine;

        @BindView(com.soltetec.plutostars.R.id.iv)
        ImageView tag;

        public QuoteListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (QuoteListAdapter.this.clickListener != null) {
                        int index = getAdapterPosition();
                        // NO_POSITION is returned while the row has no adapter position, such as
                        // after removal, so such clicks are ignored.
                        if (index != RecyclerView.NO_POSITION) {
                            // When a sort exists, the listener receives the sorted copy rather
                            // than the caller's object.
                            clickListener.onQuoteClick(QuoteListAdapter.this.getQuotation(index));
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
