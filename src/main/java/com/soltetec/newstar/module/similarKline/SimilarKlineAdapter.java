/*
 * RecyclerView adapter for a mixed list of chart rows and footer rows. The item type picks the
 * layout. convert fills only chart rows, taking from each SimViewData a title, a security name, a
 * similarity percentage and a candle chart built by CandleChartHelper; footer rows show their
 * layout as inflated. A click on a chart looks its item up again by adapter position and passes it
 * to the listener set through setOnSimItemClickListener, if there is one.
 */
package com.soltetec.newstar.module.similarKline;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.similarKline.data.SimViewData;
import com.soltetec.newstar.support.widget.similarKline.SimilarKlineChart;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class SimilarKlineAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, SimilarKlineAdapter.SimViewHolder> {

    @NotNull
    public static final Companion companion = new Companion(null);
    /**
     * These type ids must match what items report from getItemType. convert casts every type-0
     * item to SimViewData, so any item reporting 0 must be one.
     */
    private static final int CHART_TYPE = 0;
    private static int FOOTER_TYPE = 1;
    @NotNull
    private final Context context;

    @Nullable
    private OnSimItemClickListener onItemClickListener;

    @Metadata
    public interface OnSimItemClickListener {
        void onItemClick(@NotNull SimViewData simViewData);
    }

    /**
     * 提供一些常量对外访问
     */
    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Items must report these ids from getItemType for the adapter to pick the matching
         * layout.
         */
        public final int getChartItemType() {
            return SimilarKlineAdapter.CHART_TYPE;
        }

        public final int getFooterItemType() {
            return SimilarKlineAdapter.FOOTER_TYPE;
        }
    }

    /**
     * Starts with no list data and registers one layout per item type; the rows are supplied later
     * through the base adapter.
     */
    public SimilarKlineAdapter(@NotNull Context context) {
        super((List<MultiItemEntity>) null);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        addItemType(CHART_TYPE, R.layout.item_sim_kline_chart);
        addItemType(FOOTER_TYPE, R.layout.item_sim_kline_footer);
    }

    @Override
    protected void convert(@NotNull SimViewHolder simViewHolder, @NotNull MultiItemEntity item) {
        Intrinsics.checkParameterIsNotNull(simViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemType() == CHART_TYPE) {
            SimViewData simViewData = (SimViewData) item;
            TextView titleView = simViewHolder.getTitleView();
            if (titleView != null) {
                titleView.setText(simViewData.getTitle());
            }
            TextView nameView = simViewHolder.getNameView();
            if (nameView != null) {
                nameView.setText(simViewData.getSecurityName());
            }
            // The ratio is turned into a percentage: 0.8734 × 100 = 87.34, formatted with 2 as the
            // digit count, then "%" is appended.
            String ratioText = com.nortevio.stock.chart.utils.NumberUtil.format(
                    com.nortevio.stock.chart.utils.NumberUtil.multiply((double) simViewData.getSimRatio(), (double) 100), 2) + "%";
            TextView similarityView = simViewHolder.getSimilarityView();
            if (similarityView != null) {
                // The percentage text is passed as the format argument of the similarity string
                // resource.
                similarityView.setText(this.context.getResources().getString(R.string.similarity, ratioText));
            }
            if (simViewHolder.getChartView() != null) {
                SimilarKlineChart chartView = simViewHolder.getChartView();
                // Runs on every bind, before the data is set, so a recycled chart view is
                // configured again for its new item.
                CandleChartHelper.setupChart(chartView);
                chartView.setSimSectionData(CandleChartHelper.toCandleData(simViewData.getKlines()), simViewData.getSimSection());
            }
            SimilarKlineChart chartView = simViewHolder.getChartView();
            if (chartView != null) {
                // A new listener is attached on each bind and replaces the one left from the row's
                // previous item.
                chartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public final void onClick(View view) {

                        // The position is read when the click happens, not captured at bind time,
                        // so the lookup follows the row after items move. The instanceof check
                        // also skips footer items and a null lookup result.
                        int adapterPosition = simViewHolder.getAdapterPosition();
                        MultiItemEntity clickedItem = SimilarKlineAdapter.this.getItem(adapterPosition);
                        if (clickedItem instanceof SimViewData) {
                            SimilarKlineAdapter.OnSimItemClickListener itemClickListener = SimilarKlineAdapter.this.getOnSimItemClickListener();
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick((SimViewData) clickedItem);
                            }
                        }
                        // The click is tracked on every tap, whether or not a listener was called.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    }
                });
            }
        }
    }

    @Nullable
    public final OnSimItemClickListener getOnSimItemClickListener() {
        return this.onItemClickListener;
    }

    public final void setOnSimItemClickListener(@Nullable OnSimItemClickListener onSimItemClickListener) {
        this.onItemClickListener = onSimItemClickListener;
    }

    /**
     * Looks up each row's views once when the holder is created. Every field is null when the view
     * is null or the layout lacks that id, which is why convert checks each one before use.
     */
    @Metadata
    public static final class SimViewHolder extends BaseViewHolder {
        @Nullable
        private final SimilarKlineChart chartView;
        @Nullable
        private final TextView nameView;
        @Nullable
        private final TextView similarityView;
        @Nullable
        private final TextView titleView;

        public SimViewHolder(@Nullable View view) {
            super(view);
            this.titleView = view != null ? (TextView) view.findViewById(com.soltetec.plutostars.R.id.tv_title) : null;
            this.nameView = view != null ? (TextView) view.findViewById(com.soltetec.plutostars.R.id.quote_name) : null;
            this.similarityView = view != null ? (TextView) view.findViewById(R.id.tv_similarity) : null;
            this.chartView = view != null ? (SimilarKlineChart) view.findViewById(com.soltetec.plutostars.R.id.kline_chart) : null;
        }

        @Nullable
        public final TextView getTitleView() {
            return this.titleView;
        }

        @Nullable
        public final TextView getNameView() {
            return this.nameView;
        }

        @Nullable
        public final TextView getSimilarityView() {
            return this.similarityView;
        }

        @Nullable
        public final SimilarKlineChart getChartView() {
            return this.chartView;
        }
    }
}
