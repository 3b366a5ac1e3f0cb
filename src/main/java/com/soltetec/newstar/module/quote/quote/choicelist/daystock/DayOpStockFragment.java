/*
 * Shows two ranked, non-scrolling stock lists, one for the usStocks rows and one for the cnStocks
 * rows. Each row shows a rank badge, name, market label, symbol, score, last price and a coloured
 * change percent. On view creation both lists are wired to adapters and a progress view is shown.
 * Callers then push rows through updateUsStocks and updateCnStocks and call hideLoading to switch
 * to the content. Tapping a row sends an analytics event and opens the quotation detail screen for
 * that stock. View lookups share one id-to-View cache, which is cleared when the view is
 * destroyed.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.daystock;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.BaseRecyclerAdapter;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class DayOpStockFragment extends NBLazyFragment {
    /**
     * Null until initCnList runs, so updates that arrive before the view is created are dropped.
     */
    private BaseRecyclerAdapter<Stock> cnAdapter;
    @NotNull
    private ArrayList<Stock> cnStocks = new ArrayList<>();
    /**
     * Maps a view id to the View found for it under the current root view; it is filled lazily by
     * findCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;
    private BaseRecyclerAdapter<Stock> usAdapter;
    @NotNull
    private ArrayList<Stock> usStocks = new ArrayList<>();

    /**
     * Sends one analytics event under a fixed title, with the tapped stock's code as the "symbol"
     * parameter.
     */
    private final void trackEvent(String eventName, String symbol) {
        new SensorsDataHelper.SensorsDataBuilder().withTitle("每日优股").withParam("symbol", symbol).withEventName(eventName).track();
    }

    /**
     * Sets up the usStocks list and must run after the view exists, because findCachedView returns
     * null without a root view. If the fragment is not attached, the activity check throws a
     * NullPointerException.
     */
    private final void initUsList() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Context context = activity;
        // Vertical scrolling is turned off for this list's layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.day_op_us_rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "day_op_us_rv");
        recyclerView.setLayoutManager(linearLayoutManager);
        FragmentActivity activity2 = getActivity();
        if (activity2 == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity2, "activity!!");
        Context context2 = activity2;
        List<Stock> list = this.usStocks;
        // Binds each row from scratch on every call. Views are recycled, so every branch below
        // also resets what an earlier row may have set.
        this.usAdapter = new BaseRecyclerAdapter<Stock>(context2, R.layout.item_day_op_stock_rv, list) {
            @Override
            public void convert(@NotNull BaseViewHolder2 holder, @NotNull Stock stock, int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(stock, "t");
                // The first three rows get a rank badge
                ImageView rankTag = (ImageView) holder.getView(R.id.day_iv_tag);
                // Positions 0, 1 and 2 each pick one of three badge images. From position 3 on,
                // the image on this view is cleared.
                switch (position) {
                    case 0:
                        rankTag.setImageResource(R.mipmap.invalid_name0);
                        break;
                    case 1:
                        rankTag.setImageResource(R.mipmap.invalid_name1);
                        break;
                    case 2:
                        rankTag.setImageResource(R.mipmap.invalid_name2);
                        break;
                    default:
                        rankTag.setImageDrawable(null);
                        break;
                }
                // The divider check reads the live adapter size. With 5 rows, lastPosition is 4,
                // so only row 4 hides its divider. The adapter field is null only before this
                // assignment completes.
                BaseRecyclerAdapter<Stock> adapter = DayOpStockFragment.this.usAdapter;
                Integer lastPosition;
                if (adapter != null) {
                    lastPosition = adapter.getItemCount() - 1;
                } else {
                    lastPosition = null;
                }
                // The last row has no bottom divider
                if (lastPosition != null && position == lastPosition.intValue()) {
                    View bottomLine = holder.getView(com.soltetec.plutostars.R.id.v_bottom_cut_line);
                    Intrinsics.checkExpressionValueIsNotNull(bottomLine, "holder.getView<View>(R.id.v_bottom_cut_line)");
                    bottomLine.setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(com.soltetec.plutostars.R.id.v_bottom_cut_line).setVisibility(View.VISIBLE);
                }
                TextView stockName = (TextView) holder.getView(com.soltetec.plutostars.R.id.stock_name);
                Intrinsics.checkExpressionValueIsNotNull(stockName, "stockName");
                stockName.setText(stock.name);
                ((ImageView) holder.getView(com.soltetec.plutostars.R.id.iv_tag)).setImageResource(R.mipmap.ggt_item_label_us);
                TextView stockCodeId = (TextView) holder.getView(com.soltetec.plutostars.R.id.tv_stock_id);
                // With a null symbol the text is left as it was.
                if (stock.symbol != null) {
                    Intrinsics.checkExpressionValueIsNotNull(stockCodeId, "stockCodeId");
                    stockCodeId.setText(stock.symbol);
                }
                TextView scoreTv = (TextView) holder.getView(R.id.tv_day_op_invest);
                Intrinsics.checkExpressionValueIsNotNull(scoreTv, "scoreTv");
                // The score is written on every bind. The score is scaled by 100, so 0.87 is shown as 87.
                double score = stock.score;
                scoreTv.setText(StockFormatter.formatNumber(score * 100, false, 0));
                // The change value from StockFormatter.getChange is turned into a colour by
                // getThemeColor, and only the change-percent text is painted with it.
                int themeColor = DayOpStockFragment.this.getThemeColor(StockFormatter.getChange(NBApplication.getInstance(), stock));
                TextView tvPrice = (TextView) holder.getView(R.id.tv_day_op_last_price);
                TextView tvChangePercent = (TextView) holder.getView(R.id.tv_day_op_price_change);
                Intrinsics.checkExpressionValueIsNotNull(tvPrice, "tvPrice");
                // With no dynamic quotation the price shows 0.0 with three decimals, rather than
                // failing on the null.
                tvPrice.setText(StockFormatter.formatNumber(stock.dynaQuotation == null ? 0.0 : stock.dynaQuotation.lastPrice,
                        false, 3));
                Intrinsics.checkExpressionValueIsNotNull(tvChangePercent, "tvChangePercent");
                tvChangePercent.setText(StockFormatter.getChangePercentDefaultText(stock));
                tvChangePercent.setTextColor(themeColor);
            }
        };
        // The adapter is attached only after it is built, so the RecyclerView never sees a null
        // adapter from this method.
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.day_op_us_rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "day_op_us_rv");
        recyclerView2.setAdapter(this.usAdapter);
        BaseRecyclerAdapter<Stock> baseRecyclerAdapter = this.usAdapter;
        if (baseRecyclerAdapter != null) {
            // The click listener is set only when the adapter exists, and it is the same adapter
            // that was just attached.
            baseRecyclerAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup group, View view, Object item, int position) {
                    // The item is cast to Stock, so this adapter must only ever hold Stock items.
                    Stock stock = (Stock) item;
                    String code = stock.getCode();
                    Intrinsics.checkExpressionValueIsNotNull(code, "t.code");
                    trackEvent("美股", code);
                    FragmentActivity activity = DayOpStockFragment.this.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }
                    // The intent is started from the fragment, not the activity, unlike the
                    // cnStocks click handler.
                    DayOpStockFragment.this.startActivity(QuotationDetailActivity.createIntent(activity, stock));
                }

                @Override
                public boolean onItemLongClick(ViewGroup group, View view, Object item, int position) {
                    return false;
                }
            });
        }
    }

    /**
     * Mirrors initUsList for the cnStocks list. The differences are the market label chosen from
     * the stock's market, the order in which row fields are bound, and the label sent with clicks.
     */
    private final void initCnList() {
        Context context = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.day_op_cn_rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "day_op_cn_rv");
        recyclerView.setLayoutManager(linearLayoutManager);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Context context2 = activity;
        List<Stock> list = this.cnStocks;
        this.cnAdapter = new BaseRecyclerAdapter<Stock>(context2, R.layout.item_day_op_stock_rv, list) {
            @Override
            public void convert(@NotNull BaseViewHolder2 holder, @NotNull Stock stock, int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(stock, "t");
                // The first three rows get a rank badge
                ImageView rankTag = (ImageView) holder.getView(R.id.day_iv_tag);
                switch (position) {
                    case 0:
                        rankTag.setImageResource(R.mipmap.invalid_name0);
                        break;
                    case 1:
                        rankTag.setImageResource(R.mipmap.invalid_name1);
                        break;
                    case 2:
                        rankTag.setImageResource(R.mipmap.invalid_name2);
                        break;
                    default:
                        rankTag.setImageDrawable(null);
                        break;
                }
                TextView stockName = (TextView) holder.getView(com.soltetec.plutostars.R.id.stock_name);
                Intrinsics.checkExpressionValueIsNotNull(stockName, "stockName");
                stockName.setText(stock.name);
                ImageView marketTag = (ImageView) holder.getView(com.soltetec.plutostars.R.id.iv_tag);
                // "SZ" and "SH" each pick their own market label image.
                if ("SZ".equals(stock.market)) {
                    marketTag.setImageResource(R.mipmap.ggt_item_label_sz);
                } else if ("SH".equals(stock.market)) {
                    marketTag.setImageResource(R.mipmap.ggt_item_label_sh);
                }
                TextView scoreTv = (TextView) holder.getView(R.id.tv_day_op_invest);
                Intrinsics.checkExpressionValueIsNotNull(scoreTv, "scoreTv");
                double score = stock.score;
                scoreTv.setText(StockFormatter.formatNumber(score * 100, false, 0));
                // As in the other list, the last row is found from the live count. With 1 row,
                // lastPosition is 0, so that single row hides its divider.
                BaseRecyclerAdapter<Stock> adapter = DayOpStockFragment.this.cnAdapter;
                Integer lastPosition;
                if (adapter != null) {
                    lastPosition = adapter.getItemCount() - 1;
                } else {
                    lastPosition = null;
                }
                // The last row has no bottom divider
                if (lastPosition != null && position == lastPosition.intValue()) {
                    View bottomLine = holder.getView(com.soltetec.plutostars.R.id.v_bottom_cut_line);
                    Intrinsics.checkExpressionValueIsNotNull(bottomLine, "holder.getView<View>(R.id.v_bottom_cut_line)");
                    bottomLine.setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(com.soltetec.plutostars.R.id.v_bottom_cut_line).setVisibility(View.VISIBLE);
                }
                TextView stockCodeId = (TextView) holder.getView(com.soltetec.plutostars.R.id.tv_stock_id);
                if (stock.symbol != null) {
                    Intrinsics.checkExpressionValueIsNotNull(stockCodeId, "stockCodeId");
                    stockCodeId.setText(stock.symbol);
                }
                int themeColor = DayOpStockFragment.this.getThemeColor(StockFormatter.getChange(NBApplication.getInstance(), stock));
                TextView tvPrice = (TextView) holder.getView(R.id.tv_day_op_last_price);
                TextView tvChangePercent = (TextView) holder.getView(R.id.tv_day_op_price_change);
                // The price is formatted before the null check on the view and uses the same 0.0
                // fallback when no quotation is present.
                String price = StockFormatter.formatNumber(stock.dynaQuotation == null ? 0.0 : stock.dynaQuotation.lastPrice, false, 3);
                Intrinsics.checkExpressionValueIsNotNull(tvPrice, "tvPrice");
                tvPrice.setText(price);
                Intrinsics.checkExpressionValueIsNotNull(tvChangePercent, "tvChangePercent");
                tvChangePercent.setText(StockFormatter.getChangePercentDefaultText(stock));
                tvChangePercent.setTextColor(themeColor);
            }
        };
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.day_op_cn_rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "day_op_cn_rv");
        recyclerView2.setAdapter(this.cnAdapter);
        BaseRecyclerAdapter<Stock> baseRecyclerAdapter = this.cnAdapter;
        if (baseRecyclerAdapter != null) {
            baseRecyclerAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup group, View view, Object item, int position) {
                    Stock stock = (Stock) item;
                    String code = stock.getCode();
                    Intrinsics.checkExpressionValueIsNotNull(code, "t.code");
                    trackEvent("A股", code);
                    FragmentActivity activity = DayOpStockFragment.this.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }
                    // The activity is fetched twice: once to start the intent from, and once as
                    // the context for building it. Both checks throw if the fragment is detached.
                    FragmentActivity context = DayOpStockFragment.this.getActivity();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }
                    activity.startActivity(QuotationDetailActivity.createIntent(context, stock));
                }

                @Override
                public boolean onItemLongClick(ViewGroup group, View view, Object item, int position) {
                    return false;
                }
            });
        }
    }

    @Override
    public FragmentPresenter createPresenter() {
        // The presenter is always a new DayOpStockPresenter bound to this fragment.
        return buildPresenter();
    }

    /**
     * Replaces the usStocks rows with the given list. An empty list is ignored, so rows already
     * shown stay in place. Before initUsList has run, the adapter is null and the call does
     * nothing.
     */
    public final void updateUsStocks(@NotNull List<? extends Stock> list) {
        Intrinsics.checkParameterIsNotNull(list, "mSubjectBeanList");
        if (!list.isEmpty()) {
            BaseRecyclerAdapter<Stock> baseRecyclerAdapter = this.usAdapter;
            if (baseRecyclerAdapter != null) {
                baseRecyclerAdapter.setData(list);
            }
        }
    }

    /**
     * Finds a view by id under the fragment's root view and remembers it. Returns null, and caches
     * nothing, while there is no root view.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A stored null counts as a miss, so an id that was not found is searched again on the
        // next call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            // The found view is stored even when findViewById returned null.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Same rules as updateUsStocks, applied to the cnStocks adapter: an empty list or a null
     * adapter leaves the screen unchanged.
     */
    public final void updateCnStocks(@NotNull List<? extends Stock> list) {
        Intrinsics.checkParameterIsNotNull(list, "mSubjectBeanList");
        if (!list.isEmpty()) {
            BaseRecyclerAdapter<Stock> baseRecyclerAdapter = this.cnAdapter;
            if (baseRecyclerAdapter != null) {
                baseRecyclerAdapter.setData(list);
            }
        }
    }

    /**
     * Switches the progress container from the spinner shown in onViewCreated to the list content.
     * The view must exist, or the cast lookup yields null and the call fails.
     */
    public final void hideLoading() {
        ((ProgressContent) findCachedView(R.id.day_pc)).showContent();
    }

    @NotNull
    public DayOpStockPresenter buildPresenter() {
        return new DayOpStockPresenter(new BaseModel(), this);
    }

    /**
     * Drops every cached view, so no view from a destroyed hierarchy is returned after the view is
     * recreated.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_day_op, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base teardown, so the next onViewCreated looks every view
        // up again from the new root.
        clearViewCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        initUsList();
        initCnList();
        ((ProgressContent) findCachedView(R.id.day_pc)).showProgress();
    }
}
