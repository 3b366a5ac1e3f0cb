/*
 * Binds a RecyclerView list of three row kinds: a top row of index tiles, collapsible rank group
 * headers, and stock rows under each group, with the view type number choosing both layout and
 * binder. Index quotations are pushed in through updateQuotation and kept in mQuotations, and
 * binding the top row looks up each tile's stock code there. Clicks on index tiles and stock rows
 * go to two optional listeners, while group clicks expand or collapse the group and send an
 * analytics event. Bottom spacing is set at bind time and the per-group divider at attach time.
 */
package com.soltetec.newstar.module.quote.quote.adapter;

import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.entity.RankGroup;
import com.soltetec.newstar.module.quote.quote.entity.RankItem;
import com.soltetec.newstar.support.util.AppUtil;
import com.soltetec.newstar.support.widget.QuoteRectangleLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情适配器
 */

public class QuoteAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Latest quotation for the index tiles; filled only by updateQuotation and read by
     * findQuotation when the top row binds.
     */
    private ArrayList<Quotation> mQuotations = new ArrayList<>();
    /**
     * Both listeners may stay null; each click handler checks at click time, so setting a listener
     * after rows are bound still takes effect.
     */
    private OnQuotationClickListener rankClickListener;
    private OnItemExpandListener stockClickListener;
    private final IThemeResource themeResource;

    /**
     * Type numbers must match what the entities return from getItemType: 1 for group headers, 2
     * for stock rows, 3 for the index row.
     */
    public QuoteAdapter(List data, IThemeResource themeResource) {
        super(data);
        this.themeResource = themeResource;
        addItemType(1, R.layout.item_group);  // 组布局：排行榜名称
        addItemType(2, R.layout.item_quote_list);  // 股票布局
        addItemType(3, R.layout.item_quote_top);  //顶部指数布局
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must implement MultiItemEntity, or this cast throws.
        MultiItemEntity multiItemEntity = (MultiItemEntity) item;
        convertItem(helper, multiItemEntity);
    }

    /**
     * Linear scan returning the first quotation whose market code equals code, or null for an
     * empty list, an empty code or no match.
     */
    private Quotation findQuotation(String code) {
        if (mQuotations != null && !mQuotations.isEmpty() && !TextUtils.isEmpty(code)) {
            for (Quotation quotation : mQuotations) {
                if (quotation.getMarketCode().equals(code)) {
                    return quotation;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the entry that AppUtil.indexOfQuotation finds, if any, and appends the new
     * quotation at the end. Only position 0 is redrawn, so the index row must be the first item
     * for the update to show.
     */
    public void updateQuotation(Quotation quotation) {
        int index = AppUtil.indexOfQuotation(mQuotations, quotation);
        if (index >= 0) {
            mQuotations.remove(index);
        }
        mQuotations.add(quotation);
        notifyItemChanged(0);
    }

    /**
     * Picks the theme color by sign: 1.25 gives red, -0.3 gives green, and exactly 0 gives black.
     */
    private int colorOf(double value) {
        if (value > 0)
            return themeResource.getThemeColor(R.color.ggt_stock_red_color);
        if (value < 0)
            return themeResource.getThemeColor(R.color.ggt_stock_green_color);
        return themeResource.getThemeColor(R.color.ggt_stock_black_color);
    }

    /**
     * Only positive values get an explicit plus; zero and negatives get an empty prefix.
     */
    private String signOf(double value) {
        return value > 0 ? "+" : "";
    }

    // 单个指数的行情绑定
    private void bindIndexQuote(Quotation quotation, QuoteRectangleLayout layout) {
        // The current price is colored by the change, not by its own sign, so it matches the
        // change texts beside it.
        layout.getCurrentPriceText().setText(String.valueOf(QuotationFormatter.formatOrDash(quotation.now, false, 2)));
        layout.getCurrentPriceText().setTextColor(colorOf(quotation.upDown));

        String upDownSign = quotation.upDown > 0 ? "+" : "";
        String upDown = QuotationFormatter.formatOrDash(quotation.upDown, true, 2);
        layout.getUpDownText().setText(new StringBuffer(upDownSign).append(upDown));
        layout.getUpDownText().setTextColor(colorOf(quotation.upDown));

        String upDownPercentSign = quotation.upDownPercent > 0 ? "+" : "";
        String upDownPercent = QuotationFormatter.formatOrDash(quotation.upDownPercent, true, 2) + "%";
        layout.getUpDownPercentText().setText(new StringBuffer(upDownPercentSign).append(upDownPercent));
        layout.getUpDownPercentText().setTextColor(colorOf(quotation.upDownPercent));
    }

    /**
     * 指数区域绑定
     */
    private void bindIndexContainer(BaseViewHolder helper) {
        ConstraintLayout container = helper.getView(R.id.index_container);
        // Each child of index_container must be a QuoteRectangleLayout, or the cast fails. A tile
        // with no stored quotation keeps whatever text it already shows.
        for (int i = 0; i < container.getChildCount(); i++) {
            QuoteRectangleLayout layout = (QuoteRectangleLayout) container.getChildAt(i);
            Quotation quotation = findQuotation(layout.getStockCode());
            if (quotation != null) {
                bindIndexQuote(quotation, layout);
            }
            // The listener is set even when no quotation is found, and it reads the tile's code at
            // click time.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (stockClickListener != null) {
                        stockClickListener.onStockClick(layout.getStockCode());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    private void bindGroup(final BaseViewHolder helper, final MultiItemEntity item) {
        TextView tvGroupTitle = helper.<TextView>getView(R.id.tv_group_title);
        RankGroup rankGroup = (RankGroup) item;
        tvGroupTitle.setText(rankGroup.title);
        ImageView ivState = helper.getView(R.id.iv_state);
        // The icon follows the group's current expanded flag, so rebinding after an expand or
        // collapse flips it.
        ivState.setImageDrawable(rankGroup.isExpanded() ?
                themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_open) :
                themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_close));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Position is read at click time because expanding or collapsing earlier groups
                // shifts it. A negative value means the holder is no longer bound, and then only
                // the tracking call runs.
                int pos = helper.getAdapterPosition();
                if (pos >= 0) {
                    String eventName;
                    if (((RankGroup) item).isExpanded()) {
                        // The base adapter's collapse and expand remove or insert the group's sub
                        // items after pos.
                        collapse(pos);
                        eventName = "排行榜收起";
                    } else {
                        expand(pos);
                        eventName = "排行榜展开";
                    }
                    // Sends a collapse or expand event with the group title as its name parameter.
                    new SensorsDataHelper.SensorsDataBuilder()
                            .withTitle("行情列表页")
                            .withEventName(eventName)
                            .withParam("name", ((RankGroup) item).title)
                            .track();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
    }

    /**
     * Fills a stock row from its RankResult; the right-hand value depends on the rank kind, chosen
     * in setRankText.
     */
    private void bindStock(BaseViewHolder helper, MultiItemEntity item) {
        final TextView textStockName = helper.getView(com.soltetec.plutostars.R.id.tv_stock_name);
        TextView textStockCode = helper.getView(com.soltetec.plutostars.R.id.tv_stock_id);
        TextView textStockPrice = helper.getView(com.soltetec.plutostars.R.id.tv_lastest_quoted_price);
        TextView textStockRank = helper.getView(com.soltetec.plutostars.R.id.tv_quoted_price_change);
        ImageView ivLabel = helper.getView(com.soltetec.plutostars.R.id.iv);
        RankItem rankItem = (RankItem) item;
        setRankLabel(ivLabel, rankItem.rankResult);
        textStockName.setText(rankItem.rankResult.name);
        textStockCode.setText(rankItem.rankResult.code);
        textStockPrice.setText(String.valueOf(QuotationFormatter.formatOrDash(rankItem.rankResult.price, false, 2)));
        setRankText(textStockRank, rankItem);
        bindRankClick(helper.itemView, rankItem.rankResult);
    }

    private void setRankText(TextView textRankRight, RankItem rankItem) {
        // The rank kind is chosen by comparing rankName with localized string resources: turnover
        // and amplitude ranks show an unsigned value, and every other name goes to the up/down
        // branch.
        if (!textRankRight.getContext().getResources().getString(R.string.text_turn_over_rank).equals(rankItem.rankName)
                && !textRankRight.getContext().getResources().getString(R.string.text_amplitude_rank).equals(rankItem.rankName)) {
            setUpDownRankText(textRankRight, rankItem);
        } else {
            setAmplitudeRankText(textRankRight, rankItem);
        }
    }

    private void setUpDownRankText(TextView textRankRight, RankItem rankItem) {
        String sign = "";
        double value = 0;
        int color;
        Resources resources = textRankRight.getContext().getResources();
        // For the up and down ranks, rankResult must be an UpDownRank. Sign and color both follow
        // upDownPercent: a positive percent gets a plus and red, a negative one green.
        if (resources.getString(R.string.text_up_rank).equals(rankItem.rankName)) {
            value = ((UpDownRank) rankItem.rankResult).upDownPercent;
            color = colorOf(((UpDownRank) rankItem.rankResult).upDownPercent);
            sign = signOf(((UpDownRank) rankItem.rankResult).upDownPercent);
        } else {
            color = 0;
        }
        if (resources.getString(R.string.text_down_rank).equals(rankItem.rankName)) {
            value = ((UpDownRank) rankItem.rankResult).upDownPercent;
            color = colorOf(((UpDownRank) rankItem.rankResult).upDownPercent);
            sign = signOf(((UpDownRank) rankItem.rankResult).upDownPercent);
        }
        textRankRight.setText(sign + QuotationFormatter.formatOrDash(value, true, 2) + "%");
        textRankRight.setTextColor(color);
    }

    /**
     * rankName decides which subclass rankResult is cast to. The value is shown in the neutral
     * black color with no sign.
     */
    private void setAmplitudeRankText(TextView textRankRight, RankItem rankItem) {
        double value = 0;
        Resources resources = textRankRight.getContext().getResources();
        if (resources.getString(R.string.text_turn_over_rank).equals(rankItem.rankName)) {
            value = ((TurnoverRateRank) rankItem.rankResult).turnoverRatio;
        }
        if (resources.getString(R.string.text_amplitude_rank).equals(rankItem.rankName)) {
            value = ((AmplitudeRank) rankItem.rankResult).amplitude;
        }
        textRankRight.setText(QuotationFormatter.formatOrDash(value, true, 2) + "%");
        textRankRight.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
    }

    /**
     * Recycling is routed through here so callers holding a BaseViewHolder can trigger it; it only
     * calls the base implementation.
     */
    public void recycleHolder(BaseViewHolder helper) {
        super.onViewRecycled(helper);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BaseViewHolder) holder);
    }

    private void setRankLabel(ImageView ivLabel, RankResult rankResult) {
        // Only the exact market "sh" gets the sh label; any other value, including null, gets the
        // sz label.
        ivLabel.setImageDrawable("sh".equals(rankResult.market) ?
                themeResource.getThemeMipmap(R.mipmap.ggt_item_label_sh) : themeResource.getThemeMipmap(R.mipmap.ggt_item_label_sz));
    }

    /**
     * The listener captures this row's RankResult at bind time, so a later rebind replaces it with
     * the new row's result.
     */
    private void bindRankClick(View itemView, final RankResult rankResult) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rankClickListener != null) {
                    rankClickListener.onRankClick(rankResult);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The margin is applied to every row type before the type-specific binder runs; an unknown
     * type number gets only the margin.
     */
    protected void convertItem(final BaseViewHolder helper, MultiItemEntity item) {
        applyBottomMargin(helper);
        switch (helper.getItemViewType()) {
            case 1:
                bindGroup(helper, item);
                break;
            case 2:
                bindStock(helper, item);
                break;
            case 3:
                bindIndexContainer(helper);
                break;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Payload binds are redirected through bindHolderWithPayloads with the concrete holder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((BaseViewHolder) holder, position, payloads);
    }

    public void bindHolderWithPayloads(BaseViewHolder helper, int position, List<Object> payloads) {
        // The base call does the actual bind. The lookup below uses position as a direct index
        // into getData() and only logs stock rows with their last-in-group flag.
        super.onBindViewHolder(helper, position, payloads);
        MultiItemEntity item = (MultiItemEntity) getData().get(position);
        if (item instanceof RankItem) {
            Log.d(TAG, ((RankItem) item).rankResult.name + " " + ((RankItem) item).lastInGroup);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Adapter position can be -1 for a holder being removed, or past the end after the data
        // shrank; both cases are skipped.
        int pos = holder.getAdapterPosition();
        if (pos < 0 || pos >= getData().size()) {
            return;
        }
        MultiItemEntity item = (MultiItemEntity) getData().get(pos);
        View bottomCutLine = holder.getView(com.soltetec.plutostars.R.id.v_bottom_cut_line);
        // Only rows whose item is a RankItem and whose layout has the cut line go on; all others
        // return early.
        if (!(item instanceof RankItem) || bottomCutLine == null) {
            return;
        }
        RankItem rankItem = (RankItem) item;
        setBottomLineHidden(bottomCutLine, rankItem.lastInGroup);
    }

    private void setBottomLineHidden(View bottomCutLine, boolean lastInGroup) {
        // INVISIBLE rather than GONE keeps the line's space, so the last row in a group keeps the
        // same height as the others.
        bottomCutLine.setVisibility(lastInGroup ? View.INVISIBLE : View.VISIBLE);
    }

    private void applyBottomMargin(BaseViewHolder helper) {
        int viewPosition = helper.getAdapterPosition();
        // With 10 items, only position 9 gets quote_last_bottom_margin. Every other row is reset
        // to 0, because a recycled view may still carry the margin from when it was last.
        int bottomMargin = viewPosition == getItemCount() - 1 ? helper.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.quote_last_bottom_margin) : 0;

        // 最后一项留出底部间距，其余项不留
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        helper.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Receives the RankResult of a tapped stock row.
     */
    public void setRankClickListener(OnQuotationClickListener listener) {
        this.rankClickListener = listener;
    }

    /**
     * 个股点击
     */
    public void setStockClickListener(OnItemExpandListener listener) {
        // Receives the stock code of a tapped index tile.
        this.stockClickListener = listener;
    }

    public interface OnQuotationClickListener {
        void onRankClick(RankResult rankResult);
    }

    public interface OnItemExpandListener {
        /**
         * Called from index tile clicks with the tile's stock code.
         */
        void onStockClick(String code);
    }
}
