/*
 * Draws each adapter item, a list of BKFinance, as one bar chart inside a list row. Each bar's
 * height is the absolute value of formatMainIn, and the bar's x index selects its bar colour and
 * value colour. Each bar is labelled with its SecurityName, and tapping the chart reports the row
 * position to clickListener.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.sina.ggt.httpprovider.data.BKFinance

internal class BkFinanceAdapter : BaseQuickAdapter<List<BKFinance>, BaseViewHolder>(R.layout.item_quote_list_bk_finance, ArrayList<List<BKFinance>>()) {

    /**
     * Must be assigned before a chart is tapped, because the click handler calls it with the row's
     * layoutPosition.
     */
    lateinit var clickListener: (Int) -> Unit

    /**
     * Bar and value colours are picked by entry index, so a list can hold at most six entries.
     */
    private val barColors = arrayOf("#FFE63535", "#A9E63535", "#97E63535", "#971BAA3C", "#A91BAA3C", "#FF1BAA3C")
    private val valueColors = arrayOf("#FFE63535", "#FFE63535", "#FFE63535", "#FF1BAA3C", "#FF1BAA3C", "#FF1BAA3C")

    override fun convert(helper: BaseViewHolder, item: List<BKFinance>) {
        bindChart(helper, item)
    }

    private fun bindChart(helper: BaseViewHolder, financeList: List<BKFinance>) {
        helper.itemView.context
        val chart = helper.getView<BarChart>(R.id.chart_view)
        val entries = ArrayList<BarEntry>()
        val labels = ArrayList<String>()
        chart.setOnClickListener { clickListener.invoke(helper.layoutPosition) }
        financeList.forEachIndexed { index, finance ->
            val value = Math.abs(finance.formatMainIn).toFloat()
            // The BKFinance is attached to the entry so MainInValueFormatter can read the signed
            // value back.
            val entry = BarEntry(index.toFloat(), value, finance)
            entry.setColor(Color.parseColor(barColors[index]))
            entries.add(entry)
            labels.add(finance.SecurityName)
        }
        val dataSet = BarDataSet(entries, "")
        val data = BarData(listOf(dataSet))
        data.setValueTextSize(11f)
        data.setValueTextColors(valueColors.map { Color.parseColor(it) })
        data.setValueFormatter(MainInValueFormatter)
        data.barWidth = 0.5f
        with(chart.xAxis) {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawLabels(true)
            setDrawAxisLine(true)
            setDrawGridLines(false)
            setAxisLineColor(Color.parseColor("#EDEFF3"))
            setGranularityEnabled(true)
            setGranularity(1f)
            // With granularity 1, each integer x index maps to the label added at the same index.
            valueFormatter = IndexAxisValueFormatter(labels)
            labelCount = entries.size
            setYOffset(5f)
            setTextSize(10f)
            setTextColor(Color.parseColor("#272D41"))
        }

        with(chart.axisRight) {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
        }

        with(chart.axisLeft) {
            setAxisMinimum(0f)
            setDrawLabels(false)
            setDrawAxisLine(false)
            setDrawGridLines(false)
        }
        chart.description.isEnabled = false
        chart.setExtraBottomOffset(5f)
        chart.legend.isEnabled = false
        chart.setScaleEnabled(false)
        chart.data = data
        chart.invalidate()
    }

    private object MainInValueFormatter : IValueFormatter {
        override fun getFormattedValue(value: Float, entry: Entry, index: Int, viewPortHandler: ViewPortHandler?): String {
            val finance = entry.data as BKFinance
            // Formats the entry's original formatMainIn rather than the plotted absolute value, so
            // the label can keep a sign the bar height lost.
            return QuoteFormatter.instance.formatValue(finance.formatMainIn, 2, "", true)
        }
    }

}
