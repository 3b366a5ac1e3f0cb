/*
 * Shows the market-wide distribution of price changes as an eleven-bar chart, plus a
 * rise/fall/flat proportion bar with rise and fall counts. When the view is created, initViews
 * looks up the four views and draws all-zero data, so the screen has content before any response
 * arrives. fetchData cancels any running request and loads the distribution. On the main thread it
 * rebuilds the chart from the bucket list and refreshes the proportion bar and counts from the
 * rise, fall and flat counts. The current request is held in subscription and cancelled again on
 * unbind.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.widget.HorizontalPercentView;
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ValueLabelRenderer;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.QuoteListApi;
import com.sina.ggt.httpprovider.data.OverviewDistribution;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Metadata
public final class OverviewDelegate extends com.nortevio.mvp.framework.delegate.ViewDelegate<com.nortevio.mvp.framework.presenter.StatefulPresenter<?, ?>> {
   /**
    * View fields are assigned in initViews; methods that use them throw if they are called
    * earlier.
    */
   private BarChart chartView;
   private HorizontalPercentView percentView;
   private TextView riseView;
   private TextView fallView;
   /**
    * The running distribution request, replaced by each fetchData call.
    */
   private Subscription subscription;

   /**
    * Rebuilds the chart from scratch on each call: new entries, data set, axis settings and label
    * renderer. The parallel arrays each have eleven entries, one per bucket, so lists must hold at
    * most eleven counts; a longer array would index past infoStrs.
    */
   private final void setupChart(Integer[] lists) {
      // Bar fill colors, one per bucket in label order.
      String[] infoStrs = new String[]{"#2CE63535", "#61E63535", "#97E63535", "#A9E63535", "#FFE63535", "#B8BECC", "#FF1BAA3C", "#A91BAA3C", "#971BAA3C", "#611BAA3C", "#2C1BAA3C"};
      // Value text colors; the chart picks a value's color by entry index, wrapping around this
      // list.
      String[] labelStrs2 = new String[]{"#E63535", "#E63535", "#E63535", "#E63535", "#E63535", "#B8BECC", "#02AC48", "#02AC48", "#02AC48", "#02AC48", "#02AC48"};
      // Axis label colors, passed to ValueLabelRenderer below.
      String[] labelStrs = new String[]{"#E63535", "#BCC2CF", "#BCC2CF", "#BCC2CF", "#BCC2CF", "#BCC2CF", "#BCC2CF", "#BCC2CF", "#BCC2CF", "#BCC2CF", "#02AC48"};
      String[] labels = new String[]{"涨停", ">7%", "7~5%", "5~2%", "2~0%", "平", "0~2%", "2~5%", "5~7%", "7%<", "跌停"};
      List<BarEntry> entries = new ArrayList<>();
      int index = 0;

      for (Integer count : lists) {
         // Each count becomes a bar at x equal to its position, which lets IndexAxisValueFormatter
         // map the x value back to labels[index].
         BarEntry entry = new BarEntry((float)index, count.intValue());
         entry.setColor(Color.parseColor(infoStrs[index]));
         entries.add(entry);
         index++;
      }

      BarDataSet dataSet = new BarDataSet((List)entries, "");
      List dataSets = CollectionsKt.listOf(dataSet);
      BarData dataset = new BarData(dataSets);
      dataset.setValueTextSize(9.0F);
      Collection<Integer> valueTextColors = new ArrayList<>(labelStrs2.length);

      for (String color : labelStrs2) {
         valueTextColors.add(Color.parseColor(color));
      }

      dataset.setValueTextColors((List)valueTextColors);
      dataset.setValueFormatter((IValueFormatter)IntValueFormatter.INSTANCE);
      // A width of 0.7 of one x unit leaves a gap between neighbouring bars.
      dataset.setBarWidth(0.7F);
      BarChart chart = this.chartView;
      if (chart == null) {
         Intrinsics.throwUninitializedPropertyAccessException("chartView");
      }

      XAxis xAxis = chart.getXAxis();
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setDrawLabels(true);
      xAxis.setDrawAxisLine(false);
      xAxis.setDrawGridLines(false);
      // Granularity 1 keeps the axis to whole x values, so each bar gets one label and no
      // fractional position repeats a neighbour's label.
      xAxis.setGranularityEnabled(true);
      xAxis.setGranularity(1.0F);
      xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
      // One label per entry, for example 11 for a full bucket list.
      xAxis.setLabelCount(entries.size());
      xAxis.setYOffset(5.0F);
      xAxis.setTextSize(9.0F);
      xAxis.setTextColor(Color.parseColor("#272D41"));
      chart = this.chartView;
      if (chart == null) {
         Intrinsics.throwUninitializedPropertyAccessException("chartView");
      }

      YAxis yAxis = chart.getAxisLeft();
      // A fixed minimum of zero keeps bars rising from the baseline, including the all-zero chart
      // drawn by initViews.
      yAxis.setAxisMinimum(0.0F);
      yAxis.setDrawAxisLine(false);
      yAxis.setDrawLabels(false);
      yAxis.setDrawGridLines(false);
      chart = this.chartView;
      if (chart == null) {
         Intrinsics.throwUninitializedPropertyAccessException("chartView");
      }

      yAxis = chart.getAxisRight();
      yAxis.setDrawAxisLine(false);
      yAxis.setDrawLabels(false);
      yAxis.setDrawGridLines(false);
      chart = this.chartView;
      if (chart == null) {
         Intrinsics.throwUninitializedPropertyAccessException("chartView");
      }

      ViewPortHandler viewPortHandler = chart.getViewPortHandler();
      XAxis rendererAxis = chart.getXAxis();
      Transformer transformer = chart.getTransformer(YAxis.AxisDependency.LEFT);
      Collection<Integer> labelColors = new ArrayList<>(labelStrs.length);

      for (String color : labelStrs) {
         labelColors.add(Color.parseColor(color));
      }

      List labelColorList = (List)labelColors;
      // Custom renderer that draws the x labels in the per-bucket colors from labelStrs, using
      // this chart's viewport and left-axis transformer.
      chart.setXAxisRenderer(new ValueLabelRenderer(viewPortHandler, rendererAxis, transformer, labelColorList));
      Context context = chart.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      float left = DimensionsKt.dip(context, 5);
      float top = DimensionsKt.dip(context, 20);
      float right = DimensionsKt.dip(context, 5.0F);
      // Fixed offsets of 5dp at the sides and 20dp above and below replace the chart's own offset
      // calculation.
      chart.setViewPortOffsets(left, top, right, DimensionsKt.dip(context, 20));
      Description description = chart.getDescription();
      Intrinsics.checkExpressionValueIsNotNull(description, "this.description");
      description.setEnabled(false);
      Legend legend = chart.getLegend();
      Intrinsics.checkExpressionValueIsNotNull(legend, "this.legend");
      legend.setEnabled(false);
      // Zooming is turned off, so touches cannot scale the bars.
      chart.setScaleEnabled(false);
      chart.setData(dataset);
      chart.invalidate();
   }

   /**
    * Cancels only a live subscription and ignores null or finished ones, so it can be called
    * before the first request and more than once.
    */
   private final void unsubscribe(Subscription subscription) {
      if (subscription != null && !subscription.isUnsubscribed()) {
         subscription.unsubscribe();
      }

   }

   /**
    * Expects at least three counts in the order rise, fall, flat, and turns each into a share of
    * their sum. For {6, 3, 1} the total is 10, giving 0.6, 0.3 and 0.1. For all zeros the total is
    * clamped to 1, so every share is 0 and there is no division by zero. Only the rise and fall
    * counts are shown as text.
    */
   private final void updateCounts(Integer[] datas) {
      // Each count is scaled against the sum of all counts (at least 1).
      int total = Math.max(1, ArraysKt.sumOfInt(datas));
      Collection<Float> percents = new ArrayList<>(datas.length);

      for (Integer data : datas) {
         percents.add(data.intValue() * 1.0F / total);
      }

      List percentList = (List)percents;
      HorizontalPercentView.LevelPercent percent = new HorizontalPercentView.LevelPercent();
      // Index 0 maps to the up share, 1 to down and 2 to flat, matching the array built in
      // fetchData.
      percent.upPercent = ((Number)percentList.get(0)).floatValue();
      percent.downPercent = ((Number)percentList.get(1)).floatValue();
      percent.flatPercent = ((Number)percentList.get(2)).floatValue();
      HorizontalPercentView levelView = this.percentView;
      if (levelView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("percentView");
      }

      levelView.setLevelPercent(percent);
      TextView countView = this.riseView;
      if (countView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("riseView");
      }

      countView.setText(("涨" + datas[0].intValue() + "家"));
      countView = this.fallView;
      if (countView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fallView");
      }

      countView.setText(("跌" + datas[1].intValue() + "家"));
   }

   /**
    * Runs after the root view exists. The zero arrays give the chart eleven empty bars and the
    * proportion bar zero shares until data arrives.
    */
   private final void initViews() {
      View view = this.getView().findViewById(R.id.chart_view);
      Intrinsics.checkExpressionValueIsNotNull(view, "rootView.findViewById(R.id.chart_view)");
      this.chartView = (BarChart)view;
      view = this.getView().findViewById(com.soltetec.plutostars.R.id.percent_view);
      Intrinsics.checkExpressionValueIsNotNull(view, "rootView.findViewById(R.id.percent_view)");
      this.percentView = (HorizontalPercentView)view;
      view = this.getView().findViewById(R.id.tv_rise_count);
      Intrinsics.checkExpressionValueIsNotNull(view, "rootView.findViewById(R.id.tv_rise_count)");
      this.riseView = (TextView)view;
      view = this.getView().findViewById(R.id.tv_fall_count);
      Intrinsics.checkExpressionValueIsNotNull(view, "rootView.findViewById(R.id.tv_fall_count)");
      this.fallView = (TextView)view;
      this.setupChart(new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
      this.updateCounts(new Integer[]{0, 0, 0});
   }

   @Override
   @NotNull
   protected View onCreateView(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(container, "container");
      View view = inflater.inflate(R.layout.delegate_quote_list_hs_overview, container, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…erview, container, false)");
      return view;
   }

   @Override
   protected void onViewCreated(@NotNull View rootView, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(rootView, "rootView");
      super.onViewCreated(rootView, savedInstanceState);
      this.initViews();
   }

   @Override
   protected void onUnbind() {
      // Stops a pending request so its result cannot update views after unbinding.
      this.unsubscribe(this.subscription);
      super.onUnbind();
   }

   public final void fetchData() {
      // Cancelling the previous request first means only the latest response updates the chart and
      // counts.
      this.unsubscribe(this.subscription);
      QuoteListApi quoteListApi = HttpApiFactory.getQuoteListApi();
      Intrinsics.checkExpressionValueIsNotNull(quoteListApi, "HttpApiFactory.getQuoteListApi()");
      // Results are handled on the main thread because they update views.
      this.subscription = quoteListApi.getOverviewDistribution().observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber() {
         public void onResult(@NotNull Result<OverviewDistribution> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            // Reads result.data directly, so a response without data would throw here; the size
            // rule of setupChart applies to the list.
            OverviewDelegate.this.setupChart(result.data.getList());
            Integer[] datas = new Integer[]{result.data.getRiseCount(), result.data.getFallCount(), result.data.getFlatCount()};
            OverviewDelegate.this.updateCounts(datas);
         }

         @Override
         public void onNext(Object value) {
            // Passes each emitted value to onResult, treating it as a Result of the distribution.
            onResult((Result)value);
         }
      });
   }
}
