/*
 * Fills a RecyclerView for a stock's opinion analysis: row 0 is a news-sentiment half pie chart
 * with a summary sentence, row 1 a market row, then either an empty view or one row per hot
 * keyword, with an expand/collapse row once there are eight or more keywords. getItemCount and
 * getItemViewType derive the layout from marketCloud and the expanded flag, onCreateViewHolder
 * inflates by type, and onBindViewHolder dispatches on the holder class. Tapping the expand row
 * flips expanded and reloads the whole list, so counts and types must stay consistent with each
 * other.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.common.primitives.Ints;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.widget.LineView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.MarketCloud;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpinionAnalysisAdapter extends RecyclerView.Adapter {

    /**
     * Hot-keyword data; null means no keyword or empty rows at all, while a null or empty clouds
     * list means a single empty-view row.
     */
    private MarketCloud marketCloud;
    private IThemeResource themeResource;
    /**
     * Only affects the layout when there are at least eight clouds; toggled by the expand row.
     */
    private boolean expanded;
    private String stockName;
    /**
     * Counts keyed by "-1", "0" and "1", read in bindNews as negative, neutral and positive; null
     * or empty shows the no-data state.
     */
    private HashMap<String,Integer> sentimentCounts;

    /**
     * Returns the largest of the three counts as a percentage of their sum, e.g. 2, 3 and 5 give a
     * total of 10 and a result of 50.0. The if-chain only chooses which argument supplies the
     * maximum, so ties give the same value either way.
     */
    private double calcPercent(Integer val1, Integer val2, Integer val3) {
        int total = val1 + val2 + val3;
        int maxInt = Ints.max(val1, val2, val3);
        double maxDouble;
        if (val3 == maxInt) {
            maxDouble = val3;
        } else if (val2 == maxInt) {
            maxDouble = val2;
        } else {
            maxDouble = val1;
        }
        // maxDouble is a double, so the division is floating-point and keeps the fraction, e.g. 1
        // of 3 gives 33.33 rather than 33.
        return maxDouble * 100 / total;
    }

    /**
     * Placeholder shown in the summary sentences when no stock name is available.
     */
    private String orDash(String text) {
        return text == null ? "----" : text;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class MarketViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_market_desc)
        TextView descView;

        public MarketViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_news_desc)
        TextView descView;
        @BindView(R.id.pie_chart)
        PieChart pieChart;

        @BindView(R.id.iv_no_data_show)
        ImageView noDataShow;

        @BindView(R.id.iv_pie_chart_reference_value)
        ImageView pieChartReference;

        public NewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The chart is display only: no hole, legend, description, rotation or tap
            // highlighting.
            pieChart.setDrawHoleEnabled(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.getDescription().setEnabled(false);
            pieChart.setRotationEnabled(false);
            pieChart.setHideHighlightSingleTapEnabled(false);
            // A 180-degree maximum angle combined with a 180-degree start rotation draws the three
            // slices as a half circle.
            pieChart.setMaxAngle(180f);
            pieChart.setRotationAngle(180f);
            pieChart.setExtraOffsets(0f, 5f, 0f, 0f);
            pieChart.setHighlightPerTapEnabled(false);
        }
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView iconView;
        @BindView(R.id.tv_more)
        TextView moreView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HotKeyViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.soltetec.plutostars.R.id.tv_name)
        TextView nameView;
        @BindView(R.id.iv_line)
        LineView lineView;
        @BindView(R.id.tv_num)
        TextView numView;

        public HotKeyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The bar weight is this keyword's hot count divided by the first keyword's, e.g. 30 against a
     * first value of 120 gives 0.25; multiplying by 1.0f forces float division so the ratio is not
     * truncated to 0.
     */
    private void bindHotKey(HotKeyViewHolder holder, MarketCloud.Cloud cloud) {
        holder.nameView.setText(cloud.word);
        holder.lineView.setWeight(cloud.hot * 1.0f / marketCloud.clouds.get(0).hot);
        holder.numView.setText(String.valueOf(cloud.hot));
    }

    /**
     * Leaves the market row exactly as inflated; nothing is written to descView.
     */
    private void bindMarket(MarketViewHolder holder) {

    }

    private void bindMore(MoreViewHolder holder) {
        if (expanded) {
            holder.moreView.setText("收起");
            holder.iconView.setImageResource(R.mipmap.ic_collapse);
        } else {
            holder.moreView.setText("展开更多");
            holder.iconView.setImageResource(R.mipmap.ic_expand);
        }
        // The listener is set on every bind and belongs to the adapter instance, so it always
        // reads and flips the current expanded flag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toggling changes getItemCount (11 rows collapsed versus clouds plus 3 expanded),
                // so the whole data set is refreshed rather than one item; the analytics event
                // fires only when expanding.
                expanded = !expanded;
                if (expanded) {
                    new SensorsDataHelper.SensorsDataBuilder()
                            .withTitle("个股详情页")
                            .withEventName("舆情分析-市场舆情-展开更多")
                            .track();
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * False when marketCloud is null, so with no data at all no empty row appears; this matches
     * getItemCount returning 2 in that case.
     */
    private boolean isCloudsEmpty() {
        return marketCloud != null && (marketCloud.clouds == null || marketCloud.clouds.size() == 0);
    }

    /**
     * The threshold of eight matches getItemCount; from this size on the list can collapse and a
     * trailing More row is added.
     */
    private boolean isCloudsFull() {
        return marketCloud != null && marketCloud.clouds != null && marketCloud.clouds.size() >= 8;
    }

    /**
     * Picks the sentiment label and its explanatory text for the largest count; ties favour val3
     * over val2 over val1, e.g. counts 4, 4, 2 yield the val2 texts. The argument order matches
     * calcPercent so both describe the same slice.
     */
    private String[] getViewpointTexts(Integer val1, Integer val2, Integer val3) {
        int maxInt = Ints.max(val1, val2, val3);
        String viewpoint;
        String viewpointText;
        if (val3 == maxInt) {
            viewpoint = NBApplication.instance.getResources().getString(R.string.market_positive);
            viewpointText = NBApplication.instance.getResources().getString(R.string.market_viewpoint_positive);
        } else if (val2 == maxInt) {
            viewpoint = NBApplication.instance.getResources().getString(R.string.market_neutral);
            viewpointText = NBApplication.instance.getResources().getString(R.string.market_viewpoint_neutral );
        } else {
            viewpoint = NBApplication.instance.getResources().getString(R.string.market_negative);
            viewpointText = NBApplication.instance.getResources().getString(R.string.market_viewpoint_negative);
        }
        return new String[] {viewpoint, viewpointText};
    }

    /**
     * Either shows a no-data sentence with only the placeholder image, or builds three pie slices
     * from the counts, each as a share of their total, plus a sentence naming the dominant
     * sentiment and its percentage.
     */
    private void bindNews(NewsViewHolder holder) {
        if(sentimentCounts==null||sentimentCounts.isEmpty()){
            holder.descView.setText(holder.descView.getResources().getString(R.string.news_yu_qing_no_data, orDash(stockName)));
            holder.pieChart.setVisibility(View.GONE);
            holder.pieChartReference.setVisibility(View.GONE);
            holder.noDataShow.setVisibility(View.VISIBLE);
        }else {
            holder.pieChart.setVisibility(View.VISIBLE);
            holder.pieChartReference.setVisibility(View.VISIBLE);
            holder.noDataShow.setVisibility(View.GONE);

            Integer negativeCount = sentimentCounts.get("-1");
            Integer neutralCount = sentimentCounts.get("0");
            Integer positiveCount = sentimentCounts.get("1");
            int totalNum = negativeCount + positiveCount + neutralCount;
            double maxAtomicCount = calcPercent(negativeCount, neutralCount, positiveCount);
            final List<PieEntry> yVals =new ArrayList<>();
            // Entry order negative, neutral, positive must match the index order of colors and
            // colorTexts below; e.g. counts 1, 1 and 2 give slices of 25, 25 and 50.
            yVals.add(new PieEntry(negativeCount * 100f / totalNum, "") );
            yVals.add(new PieEntry(neutralCount * 100f / totalNum, ""));
            yVals.add(new PieEntry(positiveCount * 100f / totalNum, ""));

            List<Integer> colors = new ArrayList<>();
            colors.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_green));
            colors.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_gray));
            colors.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_red));

            List<Integer> colorTexts = new ArrayList<>();
            colorTexts.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_green_text));
            colorTexts.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_gray_text));
            colorTexts.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_red_text));

            PieDataSet dataSet = new PieDataSet(yVals, "Election Results");
            dataSet.setHighlightEnabled(false);
            // Values are drawn outside the slices on leader lines, with lines and text coloured
            // per slice from the two index-aligned lists.
            dataSet.setValueLinePart1OffsetPercentage(99f);
            dataSet.setValueLinePart1Length(0.7f);
            dataSet.setValueLinePart2Length(0.7f);
            dataSet.setValueTextSize(14);
            dataSet.setValueLineColors(colors);
            dataSet.setValueTextColors(colorTexts);
            dataSet.setColors(colors);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            PieData data2 = new PieData(dataSet);
            data2.setValueFormatter(new PercentFormatter(2));
            holder.pieChart.setData(data2);

            // texts[0] is the sentiment label and texts[1] the explanatory text, both placed into
            // the summary string.
            String[] texts = getViewpointTexts(negativeCount,neutralCount,positiveCount);

            holder.descView.setText(
                    holder.descView.getResources().getString(R.string.news_yu_qing,
                            orDash(stockName),
                            texts[0],
                            QuotationFormatter.formatOrDash(maxAtomicCount, true,2)+"%" ,
                            texts[1]));
        }

    }

    /**
     * The two header rows are always present. Example: 5 clouds give 7 rows; 12 clouds give 11
     * rows collapsed (2 headers, 8 keywords, 1 More row) and 15 expanded (2 headers, 12 keywords,
     * 1 More row).
     */
    @Override
    public int getItemCount() {
        if (marketCloud == null) {
            return 2;
        }
        if (marketCloud.clouds == null || marketCloud.clouds.isEmpty()) {
            return 3;
        }
        if (marketCloud.clouds.size() < 8) {
            return marketCloud.clouds.size() + 2;
        }
        return expanded ? marketCloud.clouds.size() + 2 + 1 : 11;
    }

    /**
     * Type codes are 1 news, 2 market, 5 empty, 4 the trailing More row and 3 a keyword row. The
     * More row exists only when isCloudsFull, matching the extra row in getItemCount; with fewer
     * than eight clouds the last row is an ordinary keyword.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        if (position == 1) {
            return 2;
        }
        if (isCloudsEmpty()) {
            return 5;
        }
        if (position == getItemCount() - 1 && isCloudsFull()) {
            return 4;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-view holders match no branch and are left unbound.
        if (holder instanceof NewsViewHolder) {
            bindNews((NewsViewHolder) holder);
        } else if (holder instanceof MoreViewHolder) {
            bindMore((MoreViewHolder) holder);
        } else if (holder instanceof MarketViewHolder) {
            bindMarket((MarketViewHolder) holder);
        } else if (holder instanceof HotKeyViewHolder) {
            // Keyword rows start after the two header rows, so position 2 is clouds index 0; in
            // the collapsed state only indices 0 to 7 are reached.
            bindHotKey((HotKeyViewHolder) holder, marketCloud.clouds.get(position - 2));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_news_analysis, parent, false));
        } else if (viewType == 2) {
            return new MarketViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_market_analysis, parent, false));
        } else if (viewType == 4) {
            return new MoreViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hot_key_more, parent, false));
        } else if (viewType == 5) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_empty_view_new, parent, false));
        }
        return new HotKeyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hot_key, parent, false));
    }
}
