/*
 * A candlestick chart for one similar-K-line section. setSimSectionData stores the section, sets
 * the left-axis transformer's visible count and computes the x labels and left-axis range, then
 * hands the data to the base chart and redraws. init swaps in a SimilarXAxis with its renderer
 * before styling, which updateAxisRange relies on when it casts the x axis. Every entry must carry
 * a SimKline as its data, whose trading day the axis formatter and getXLabels turn into a
 * yyyy/MM/dd label.
 */
package com.soltetec.newstar.support.widget.similarKline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet

import com.nortevio.stock.chart.formatter.DecimalValueFormatter
import com.nortevio.stock.chart.theme.ChartTheme
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.simk.SimKline
import com.sina.ggt.httpprovider.data.simk.SimSection

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class SimilarKlineChart : CandleStickChart {

    private val xValuePattern: String = "yyyy/MM/dd"

    private var simSection: SimSection? = null
    /** 左侧y轴价格刻度的显示精度 */
    private var leftAxisFormatter: DecimalValueFormatter? = null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private fun getChartTradeDay(simKline: SimKline): DateTime {
        // The trading day's text form must be eight digits in yyyyMMdd order, or parsing throws.
        return DateTime.parse(simKline.tradingDay.toString(), DateTimeFormat.forPattern("yyyyMMdd"))
    }

    private fun getVisibleCount(data: CandleData): Int {
        // Only the first data set counts. setSimSectionData has already returned when there are no
        // data sets.
        val candleDataSet = data.getDataSetByIndex(0) as ICandleDataSet
        // Reserves at least 50 slots: 30 entries still give 50, so a short series doesn't stretch
        // across the width, while 80 entries give 80.
        return Math.max(50, candleDataSet.entryCount)
    }

    private fun setupAxes() {
        val trendStyle = ChartTheme.current.trendStyle

        // x axis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setYOffset(0f)
        // Half a slot of room at each end keeps the first and last candles from being clipped.
        xAxis.setSpaceMax(0.5f)
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setLabelCount(2, true)
        xAxis.setDrawGridLines(true)
        xAxis.setDrawAxisLine(false)
        xAxis.setGridLineWidth(1f)
        xAxis.setGridColor(resources.getColor(R.color.color_red))
        xAxis.setAxisLineWidth(1f)
        xAxis.setTextSize(11f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setTextColor(Color.parseColor("#FFAAACB5"))
        xAxis.setEntryFormatter(object : com.github.mikephil.charting.formatter.IAxisEntryFormatter {
            override fun getFormattedValue(entry: Entry, axis: AxisBase?): String {
                // Throws if an entry carries no SimKline data.
                val simKline = entry.getData() as SimKline
                return getChartTradeDay(simKline).toString(xValuePattern)
            }
        })

        // y axis / depth axis
        val depthAxis = axisLeft
        depthAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        depthAxis.setTextColor(trendStyle.axisColor)
        depthAxis.setDrawGridLines(false)
        depthAxis.setDrawAxisLine(false)
        depthAxis.setLabelCount(2, true)
        depthAxis.setTextSize(10f)
        depthAxis.setXOffset(0f)
        depthAxis.setSpaceTop(0f)
        depthAxis.setSpaceBottom(0f)
        depthAxis.setDrawTopYLabelEntry(true)
        // Created once and kept, so updateAxisRange can adjust the same formatter's decimals
        // later.
        if (leftAxisFormatter == null) {
            leftAxisFormatter = DecimalValueFormatter(2)
        }
        depthAxis.setValueFormatter(leftAxisFormatter!!)
        depthAxis.setGranularityEnabled(false)

        // y axis / right axis
        val rightAxis = axisRight
        rightAxis.setEnabled(false)

        // legend
        val legend = this.legend
        legend.setEnabled(false)
    }

    private fun updateAxisRange(data: CandleData) {
        val xAxis = this.xAxis as SimilarXAxis
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            xAxis.labels = getXLabels(data)
        }
        val depthAxis = axisLeft

        var min = data.yMin
        var max = data.yMax
        // These extremes mean no entry set the range, so the axis falls back to -1..1.
        if (min == Float.MAX_VALUE) {
            min = -1f
        }
        if (max == -Float.MAX_VALUE) {
            max = 1f
        }

        val padding = 1f
        // For a flat series, such as every price at 10.00, the span is forced to 9..11 so candles
        // don't collapse. Otherwise the axis ranges itself from the data.
        if (Math.abs(min - max) < 0.01) {
            depthAxis.setAxisMinimum(min - padding)
            depthAxis.setAxisMaximum(max + padding)
        } else {
            depthAxis.resetAxisMinimum()
            depthAxis.resetAxisMaximum()
        }
        leftAxisFormatter?.setDecimals(2)
    }

    /**
     * Walks the first data set and labels each index whose trading day equals the section's begin
     * or end day, then appends the last index. For example, 60 entries with begin at 10 and end at
     * 39 give labels at 10, 39 and 59. Returns an empty list if there is no data set, no values or
     * no section yet.
     */
    fun getXLabels(candleData: CandleData): List<SimilarXAxis.SimilarLabel> {
        val result = ArrayList<SimilarXAxis.SimilarLabel>()

        if (candleData.dataSets.isEmpty()) {
            return result
        }
        val candleDataSet = candleData.dataSets[0] as CandleDataSet
        val values = candleDataSet.values ?: return result

        val simSection = this.simSection ?: return result
        var index = 0
        for (entry in values) {
            val simKline: SimKline = entry.getData() as SimKline
            if (simKline.tradingDay == simSection.beginTradingDay || simKline.tradingDay == simSection.endTradingDay) {
                val labelString = getChartTradeDay(simKline).toString(xValuePattern)
                result.add(SimilarXAxis.SimilarLabel(labelString, index))
            }
            index++
        }

        // last item
        val lastIndex = values.size - 1
        // Only the last added label is compared, so an end day on the final entry is not labelled
        // twice.
        if (lastIndex >= 0 && (result.isEmpty() || lastIndex != result[result.size - 1].xIndex)) {
            val lastEntry = values[lastIndex]

            val lastSimKline: SimKline = lastEntry.getData() as SimKline
            val labelString = getChartTradeDay(lastSimKline).toString(xValuePattern)
            result.add(SimilarXAxis.SimilarLabel(labelString, lastIndex))
        }

        return result
    }

    /** 绑定K线图数据 */
    fun setSimSectionData(data: CandleData, simSection: SimSection) {
        // Empty data is ignored, and the previous section and data stay in place.
        if (data.dataSetCount == 0) {
            return
        }
        // This must be stored before updateAxisRange, because getXLabels reads it.
        this.simSection = simSection

        mLeftAxisTransformer.setVisibleCount(getVisibleCount(data))

        // Labels and range are set before super.setData, so the chart is drawn with them.
        updateAxisRange(data)
        super.setData(data)
        postInvalidate()
    }

    override fun init() {
        super.init()

        // Replaces the axis that super.init created. The renderer gets this same instance, and
        // setupAxes then styles the replacement.
        mXAxis = SimilarXAxis()
        mXAxisRenderer = SimilarKlineRenderer(mViewPortHandler, mXAxis as SimilarXAxis, mLeftAxisTransformer)
        setDrawMarkers(false)
        setupAxes()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
