/*
 * Base chart view that turns an adapter's data into CombinedData and draws a row of value labels,
 * one per series, over the plot. The adapter notifies AdapterObserver, which builds data and hands
 * it to submitData. While the view is attached, submitData applies subclass settings through
 * applyData, sets the visible count and posts RefreshRunnable to call setData; a detached view
 * keeps the data until onAttachedToWindow resubmits it. drawOverlay then reads each data set at
 * the highlighted or right-most x and passes the label text to the renderer and to
 * OnDrawLabelListener. Subclasses supply initChart, applyData and the draw order.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.stock.chart.candle.IndexLabelRenderer;
import com.nortevio.stock.chart.gesture.KlineGestureListener;
import com.nortevio.stock.chart.model.IndexLabel;
import com.nortevio.stock.chart.view.adapter.BaseChartAdapter;
import com.nortevio.stock.chart.view.adapter.ObservableChartAdapter;
import com.lorneza.data.GkpResponse;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 走势图和k线的公共部分
 */
public abstract class ChartView<T extends BaseChartAdapter> extends CombinedChart {

    /**
     * Source of the data, chart type, decimals and display rows; set through setChartAdapter,
     * which also moves the observer to the new adapter.
     */
    protected T adapter;
    private ChartView<T>.AdapterObserver adapterObserver = new ChartView.AdapterObserver();
    /**
     * Field initializers run after the CombinedChart constructor returns but before initChart(),
     * so the constructor's log measures initChart() and not the inherited setup.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * One reused instance: submitData removes it from the queue before posting it again, so
     * several changes before it runs end in a single setData with the latest data.
     */
    private ChartView<T>.RefreshRunnable refreshRunnable = new ChartView.RefreshRunnable();
    /**
     * Gates submitData and RefreshRunnable, so data is neither applied nor set on a detached view.
     */
    private boolean attachedToWindow = false;
    /**
     * Latest data submitted while detached; an earlier one is overwritten, and onAttachedToWindow
     * resubmits it.
     */
    private CombinedData pendingData;
    /**
     * When false and a value is present, the drawn labels keep text only for series whose label
     * contains VOL; the labels sent to the listener are not affected.
     */
    private boolean drawLineLabel = true;
    private OnDrawLabelListener onDrawLabelListener;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart();
        // Logs how long initChart() took, counted from createTime.
        Log.i("TAG", "display ChartView: " + (System.currentTimeMillis() - createTime));
    }

    /**
     * 多空成本是否显示上涨下跌信息
     */
    private boolean hasDirCost(int index, int pos) {
        // pos is a row of the whole display data, so callers add the gesture start index to the
        // visible index; e.g. index 1 and pos 5 read getDirCost2() of row 5, while an index above
        // 3, a list too short or a null row gives false.
        List<GkpResponse.DataBean> dataBeanList = getAdapter().getDisplayData();
        if (dataBeanList != null && dataBeanList.size() > pos) {
            GkpResponse.DataBean dataBean = dataBeanList.get(pos);
            if (dataBean == null) return false;
            if (index == 0) {
                return dataBean.getDirCost1() > 0;
            } else if (index == 1) {
                return dataBean.getDirCost2() > 0;
            } else if (index == 2) {
                return dataBean.getDirCost3() > 0;
            } else if (index == 3) {
                return dataBean.getDirCost4() > 0;
            }
        }
        return false;
    }

    /**
     * 多空资金是否显示上涨下跌信息
     */
    private boolean hasDirChange(int index, int pos) {
        // Same lookup as hasDirCost but over five flags, getDirCh1 to getDirCh5, so any index
        // above 4 gives false.
        List<GkpResponse.DataBean> dataBeanList = getAdapter().getDisplayData();
        if (dataBeanList != null && dataBeanList.size() > pos) {
            GkpResponse.DataBean dataBean = dataBeanList.get(pos);
            if (dataBean == null) return false;
            if (index == 0) {
                return dataBean.getDirCh1() > 0;
            } else if (index == 1) {
                return dataBean.getDirCh2() > 0;
            } else if (index == 2) {
                return dataBean.getDirCh3() > 0;
            } else if (index == 3) {
                return dataBean.getDirCh4() > 0;
            } else if (index == 4) {
                return dataBean.getDirCh5() > 0;
            }
        }
        return false;
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);
        // Labels are drawn for every chart type except KP; an adapter must already be set when the
        // chart draws, because its chart type is read here.
        if (!getAdapter().getChartType().equals("KP")) {
            drawIndexLabels(canvas);
        }
    }

    protected void drawIndexLabels(Canvas canvas) {
        // Nothing is labelled until an adapter is set and reports ready.
        if (adapter == null || !adapter.isReady()) return;

        IndexLabelRenderer indexLabelRenderer = getIndexLabelRendererBase();
        // A null renderer from IndexLabelRenderer.create means this chart type draws no labels.
        if (indexLabelRenderer == null) return;

        // Line data sets come first, then bar data sets; a set's position i in this list selects
        // the direction flag below, so changing the order changes which flag each series shows.
        List<IDataSet> dataSets = new ArrayList<>();
        if (getLineData() != null) {
            List<ILineDataSet> lineDataSets = getLineData().getDataSets();
            if (lineDataSets != null) {
                dataSets.addAll(lineDataSets);
            }
        }
        if (getBarData() != null) {
            List<IBarDataSet> barDataSets = getBarData().getDataSets();
            if (barDataSets != null) {
                dataSets.addAll(barDataSets);
            }
        }
        if (dataSets.isEmpty()) return;

        // Entry indexes count from the start of the visible window; the gesture listener's start
        // index turns them into rows of the adapter's display data.
        int startIndex = 0;
        if (getOnChartGestureListener() instanceof KlineGestureListener) {
            startIndex = ((KlineGestureListener) getOnChartGestureListener()).getStartIndex();
        }

        // Without a highlight, labels show the right-most point: the largest x among the sets'
        // last entries, with that entry's index; sets ending at x 59 and x 60 give maxLineX 60.
        float maxLineX = 0f;
        int maxEntryIndex = 0;

        for (IDataSet dataSet : dataSets) {
            int maxIndex = dataSet.getEntryCount();
            if (maxIndex != 0) {
                Entry maxEntry = dataSet.getEntryForIndex(maxIndex - 1);
                float x = maxEntry.getX();
                if (x > maxLineX) {
                    maxLineX = x;
                    maxEntryIndex = maxIndex - 1;
                }
            }
        }

        // A highlight whose x is within the visible count replaces that target; with several such
        // highlights, the last one wins.
        for (int i = 0; mIndicesToHighlight != null && i < mIndicesToHighlight.length; i++) {
            float lineX = mIndicesToHighlight[i].getX();
            if (lineX <= getRendererXAxis().getTransformer().getVisibleCount()) {
                maxLineX = lineX;
                maxEntryIndex = mIndicesToHighlight[i].getDataIndex();
            }
        }

        // Same scan again: maxBarX ends as the last qualifying highlight's x, or 0 with none, so
        // maxX is the highlight's x when one qualifies and the right-most x otherwise.
        float maxBarX = 0f;
        for (int i = 0; mIndicesToHighlight != null && i < mIndicesToHighlight.length; i++) {
            float barX = mIndicesToHighlight[i].getX();
            if (barX <= getRendererXAxis().getTransformer().getVisibleCount()) {
                maxBarX = barX;
            }
        }

        float maxX = Math.max(maxLineX, maxBarX);

        // For CBX and TDX, the listener's text gets a direction arrow and a missing value leaves
        // the drawn text empty.
        boolean drawIndex = "CBX".equals(adapter.getChartType()) || "TDX".equals(adapter.getChartType());
        // maps holds the text drawn on the chart and indexMaps the text sent to the listener; both
        // are keyed by label, so a later set with the same label replaces the earlier text but
        // keeps its first position.
        LinkedHashMap<String, IndexLabel> maps = new LinkedHashMap<>();
        LinkedHashMap<String, IndexLabel> indexMaps = new LinkedHashMap<>();
        for (int i = 0; i < dataSets.size(); i++) {
            boolean drawIndexUp = false;
            IDataSet dataSet = dataSets.get(i);
            String label = dataSet.getLabel() + ":";
            // The series labelled 价格 never gets a value label.
            if (!"价格".equals(dataSet.getLabel())) {
                // VOL keeps the formatter as returned; every other series gets setup() with the
                // adapter's decimal digits.
                DefaultValueFormatter unitValueFormatter = indexLabelRenderer.getValueFormatter(dataSet.getLabel(), adapter.getCategoryInfo().getVolumnUnit());
                if (!"VOL".equals(dataSet.getLabel())) {
                    unitValueFormatter.setup(adapter.getDecimalDigits());
                }
                // Looks up the entry at the target x; if there is none, index keeps the entry
                // index found in the default scan.
                List<Entry> entries = dataSet.getEntriesForXValue(maxX);
                int index = maxEntryIndex;
                if (entries != null && !entries.isEmpty()) {
                    index = dataSet.getEntryIndex(entries.get(0));
                }
                Entry entry = entries != null && !entries.isEmpty() ? entries.get(0) : null;

                //没有数据且已有同名标签时，保留已有标签
                if (entry == null && maps.get(label) != null) {
                    continue;
                }

                //多空成本,多空资金
                if (entry != null) {
                    // Stores the flag from row index + startIndex on the entry as arrwoUp, with i
                    // as the series number; the arrow appended below reads it.
                    if (adapter.getChartType().equals("CBX")) {
                        drawIndexUp = hasDirCost(i, index + startIndex);
                        entry.arrwoUp = drawIndexUp;
                    } else if (adapter.getChartType().equals("TDX")) {
                        drawIndexUp = hasDirChange(i, index + startIndex);
                        entry.arrwoUp = drawIndexUp;
                    }
                }

                String text;
                String textWithIndex;
                // A missing entry counts as NaN and prints the label followed by --; e.g. MA5 with
                // no value gives MA5:-- both times, or, when drawIndex is set, an empty drawn text
                // and MA5:-- for the listener.
                float value = entry != null ? entry.getY() : Float.NaN;
                if (Float.isNaN(value)) {
                    if (drawIndex) {
                        text = "";
                        textWithIndex = label + "--";
                    } else {
                        text = label + "--";
                        textWithIndex = text;
                    }
                } else {
                    if (isDrawLineLabel()) {
                        text = label + unitValueFormatter.getFormattedValue(value, entry, i, mViewPortHandler);
                    } else {
                        if (label.contains("VOL")) {
                            text = label + unitValueFormatter.getFormattedValue(value, entry, i, mViewPortHandler);
                        } else {
                            text = "";
                        }
                    }
                    // VOL series send empty text to the listener; with drawIndex, ↑ is appended
                    // when arrwoUp is true and ↓ otherwise.
                    textWithIndex = label.contains("VOL") ? "" : label + unitValueFormatter.getFormattedValue(value, entry, i, mViewPortHandler);
                    if (drawIndex) {
                        textWithIndex = textWithIndex + ((entry == null || entry.arrwoUp) ? "↑" : "↓");
                    }
                }

                maps.put(label, new IndexLabel(text, dataSet.getColor()));
                indexMaps.put(label, new IndexLabel(textWithIndex, dataSet.getColor()));
            }
        }
        // The renderer and the listener get copies of the map values, in the order each label was
        // first seen.
        indexLabelRenderer.draw(canvas, new ArrayList<>(maps.values()));
        if (onDrawLabelListener != null) {
            onDrawLabelListener.onDrawLabel(new ArrayList<>(indexMaps.values()));
        }
    }


    /**
     * Called by submitData before the data reaches setData, so subclasses can set axes and
     * formatters for the incoming data; it receives only non-null data.
     */
    protected abstract void applyData(CombinedData combinedData);


    /**
     * Null data skips applyData but is still posted to setData.
     */
    protected void submitData(CombinedData data) {
        if (attachedToWindow) {
            pendingData = null;
            if (data != null) {
                applyData(data);
            }


            // A positive default count from the adapter goes to both axis transformers before the
            // post, so setData runs with the new window size.
            int count = adapter.getDefaultCount();
            if (count > 0) {
                mLeftAxisTransformer.setVisibleCount(count);
                mRightAxisTransformer.setVisibleCount(count);
            }


            // Replaces any queued refresh instead of stacking one per change.
            this.removeCallbacks(refreshRunnable);
            refreshRunnable.data = data;
            this.post(refreshRunnable);
        } else {
            // Detached: keep only this data; it is resubmitted on attach.
            pendingData = data;
        }
    }

    /**
     * Layer order passed to setDrawOrder in init(); init() runs inside the CombinedChart
     * constructor, so an override must not rely on the subclass's instance fields.
     */
    public CombinedChart.DrawOrder[] getDrawOrder() {
        return null;
    }

    @Override
    protected void init() {
        // Set before the inherited init() runs, so the subclass order is already in place during it.
        this.setDrawOrder(getDrawOrder());
        super.init();
    }

    //初始化主题
    protected abstract void initChart();

    public T getAdapter() {
        return adapter;
    }


    /**
     * Calls IndexLabelRenderer.create on every overlay draw, using the current chart type, left
     * axis and viewport.
     */
    protected IndexLabelRenderer getIndexLabelRendererBase() {
        return IndexLabelRenderer.create(adapter.getChartType(), mAxisLeft, mViewPortHandler);
    }

    public OnDrawLabelListener getOnDrawLabelListener() {
        return onDrawLabelListener;
    }

    public boolean isDrawLineLabel() {
        return drawLineLabel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before pending data is resubmitted, since submitData applies data only while this
        // flag is true.
        attachedToWindow = true;
        if (pendingData != null) {
            submitData(pendingData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A queued RefreshRunnable checks this flag and skips setData once the view is detached.
        attachedToWindow = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Logs the time spent in the inherited draw.
        long drawStart = System.currentTimeMillis();
        super.onDraw(canvas);
        Log.i("TAG", "----onDraw: " + (System.currentTimeMillis() - drawStart));
    }

    public void setChartAdapter(T adapter) {
        // Removes the observer from the old adapter so its changes no longer reach this view.
        if (this.adapter != null) {
            this.adapter.removeObserver(adapterObserver);
        }
        this.adapter = adapter;
        // The adapter must be non-null; notifyDataChanged is called so the newly registered
        // observer can build data for the current contents.
        adapter.addObserver(adapterObserver);
        adapter.notifyDataChanged();
    }

    public void setDrawLineLabel(boolean drawLineLabel) {
        this.drawLineLabel = drawLineLabel;
    }

    public void setOnDrawLabelListener(OnDrawLabelListener onDrawLabelListener) {
        this.onDrawLabelListener = onDrawLabelListener;
    }

    /**
     * 数据变化时，批量的更新数据,方法在主线程调用
     */
    private class AdapterObserver extends ObservableChartAdapter.ChartObserver {
        @Override
        public void onChanged() {
            // Ignores notifications until an adapter is set; builds a full data set, submits it
            // and logs the build time.
            if (ChartView.this.adapter != null) {
                long combinedStart = System.currentTimeMillis();
                CombinedData data = adapter.buildChartData();
                submitData(data);
                Log.i("TAG", "----onChanged: " + (System.currentTimeMillis() - combinedStart));
            }
        }
    }

    /**
     * 在视图仍附着于窗口时设置数据并刷新画布
     */
    private class RefreshRunnable implements Runnable {
        public CombinedData data;

        @Override
        public void run() {
            // The view may detach between the post and this run, so attachment is checked again
            // here.
            if (attachedToWindow) {
                ChartView.this.setData(data);
                // The redraw runs drawOverlay, which recomputes the labels for the new data.
                ChartView.this.postInvalidate();
            }
        }
    }

}
