/*
 * Renders a sectioned list of financial report entries: header rows open a web detail page and
 * record a tracking event, and item rows show a title, a formatted value and an arrow on the
 * expand control. An item whose items list is set inflates a bar table with one row per entry,
 * plus bar and line charts of the values and their tongbi figures. Expansion is tracked by adapter
 * position in expandedPositions. Tapping the control of an expanded item collapses it, clearing
 * its items and rebinding it. Tapping it on a collapsed item passes the position to the
 * TitleClickListener. onBindViewHolder rebinds the table for every position in the list.
 */
package com.soltetec.newstar.module.quote.detail.hs.adapater;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.lorneza.data.Stock;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.hs.HsFinancialFragment;
import com.soltetec.newstar.module.quote.detail.hs.model.FinancialDetailParams;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.support.util.ChartDataUtil;
import com.soltetec.newstar.support.util.NumberFormatUtil;
import com.sina.ggt.httpprovider.data.quote.HsFinancialReportResult;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class HsFinancialAdapter extends BaseSectionQuickAdapter<FinancialDetailParams, BaseViewHolder> {

    /**
     * Adapter positions currently expanded. onBindViewHolder, isExpanded and setExpanded all read
     * or change this list, and toggleExpand looks positions up with getData().indexOf, so they are
     * data-list indexes.
     */
    List<Integer> expandedPositions = new ArrayList<>();
    private TitleClickListener titleClickListener;
    private Stock stock;

    public HsFinancialAdapter(int layoutResId, int sectionHeadResId, List<FinancialDetailParams> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * Builds the web view intent for this entry's tableType and the stored stock, starts it, then
     * tracks a click event named for that tableType. setStock must be called first, or the intent
     * is built with a null stock.
     */
    private void openReportDetail(Context context, FinancialDetailParams financialDetailParams, View v) {
        Intent intent = new Intent(WebViewActivityUtil.createFinancialDetailIntent(context, stock, financialDetailParams.tableType));
        context.startActivity(intent);
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName(HsFinancialFragment.getClickEventName(financialDetailParams.tableType))
                .track();
    }

    /**
     * Fills the bar table inside view from params.items and does nothing when items is null. It is
     * called from bindItem and again from onBindViewHolder, so it must be safe to repeat on the
     * same view.
     */
    private void bindBarTable(View view, FinancialDetailParams params) {

        if (params.items == null) {
            return;
        }

        // After a ViewStub inflates, it leaves the hierarchy and this lookup returns null, so the
        // stub is inflated only on the first bind of a view.
        ViewStub barTableStub = view.findViewById(R.id.vs_bar_table);

        if (barTableStub != null) {
            barTableStub.inflate();
        }

        View barContentView = view.findViewById(R.id.ll_financial_bar_container);

        if (params.items == null) {
            barContentView.setVisibility(View.GONE);
            return;
        } else {
            barContentView.setVisibility(View.VISIBLE);
        }

        BarChart barChart = view.findViewById(R.id.bar_chart);
        LineChart lineChart = view.findViewById(R.id.line_chart);
        GridLayout headGrayLayout = view.findViewById(R.id.gl_hs_financial);
        TextView more = view.findViewById(R.id.tv_more);
        more.setOnClickListener(v -> openMore(more, params, v));

        List<HsFinancialReportResult.HsFinancialReports.ReportDataBean> datas = params.items;

        List<Float> barDatas = new ArrayList<>();
        List<Float> lineDatas = new ArrayList<>();
        // Keeps the first child of the grid and drops the rows added by an earlier bind, so
        // repeated binds do not stack duplicate rows.
        headGrayLayout.removeViews(1, headGrayLayout.getChildCount() - 1);

        // Walks the entries from last to first, so the grid rows and chart points appear in
        // reverse list order; with three entries, index 2 becomes the first row and the first bar.
        for (int i = datas.size() - 1; i >= 0; i--) {
            HsFinancialReportResult.HsFinancialReports.ReportDataBean bean = datas.get(i);
            String date = bean.description;
            String value = bean.value;
            View v = LayoutInflater.from(view.getContext()).inflate(R.layout.item_hs_financial_report_v, null, false);
            TextView name_text = v.findViewById(com.soltetec.plutostars.R.id.tv_name);
            TextView value_text_1 = v.findViewById(R.id.tv_value_1);
            TextView value_text_2 = v.findViewById(R.id.tv_value_2);

            String dateStr;

            // Drops the first two characters of the description: "ABCDE" is shown as "CDE", while
            // a null, empty or two-character description is shown as "--".
            if (!TextUtils.isEmpty(date)) {
                if (date.length() > 2) {
                    dateStr = date.substring(2);
                } else {
                    dateStr = "--";
                }
            } else {
                dateStr = "--";
            }


            name_text.setText(dateStr);
            // Values that fail to parse are shown and charted as 0, because parseValue returns 0f
            // for them.
            value_text_1.setText(NumberFormatUtil.formatAmount(parseValue(value).floatValue()));
            value_text_2.setText(NumberFormatUtil.formatPercent(bean.tongbi));
            headGrayLayout.addView(v);

            barDatas.add(parseValue(value));
            lineDatas.add(parseValue(bean.tongbi));
        }

        // Both charts are restyled and given fresh data, then invalidated so the new data is drawn
        // on this bind.
        ChartDataUtil.hideAxesAndLegend(barChart);
        ChartDataUtil.hideAxesAndLegend(lineChart);
        Resources resources = view.getResources();
        int one = resources.getColor(R.color.quote_tab_financial_bar_blue);
        int two = resources.getColor(R.color.quote_tab_financial_bar_blue);
        int three = resources.getColor(R.color.quote_tab_financial_bar_yellow);
        BarData barData = ChartDataUtil.createBarData(barChart, barDatas, null, one, two);
        LineData lineData = ChartDataUtil.createLineData(lineDatas, "", three);
        barChart.setData(barData);
        lineChart.setData(lineData);
        barChart.invalidate();
        lineChart.invalidate();

    }

    /**
     * Opens the quarter view for this entry and stock, using the context of the tapped view to
     * start the activity.
     */
    private void openMore(TextView more, FinancialDetailParams financialDetailParams, View v) {
        Context context = v.getContext();
        Intent fintentQuarter = WebViewActivityUtil.createFinancialQuarterIntent(more.getContext(), stock, financialDetailParams);
        context.startActivity(fintentQuarter);
    }

    /**
     * Collapses the row directly when its position is expanded. Otherwise it only reports the
     * position to titleClickListener; this method never marks the row as expanded.
     */
    private void toggleExpand(FinancialDetailParams params, View v) {
        int pos = getData().indexOf(params);

        if (isExpanded(pos)) {
            setExpanded(pos, false);
        } else {
            titleClickListener.onTitleClick(pos);
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        List<FinancialDetailParams> datas = getData();
        // Rows that are not expanded keep whatever convert bound; only expanded positions get
        // their bar table rebuilt here.
        if (!expandedPositions.contains(position)) {
            return;
        }
        if (datas != null && datas.get(position) != null) {
            FinancialDetailParams financialDetailParams = datas.get(position);
            View view = holder.itemView;
            bindBarTable(view, financialDetailParams);
        }
    }

    public interface TitleClickListener {
        void onTitleClick(int pos);
    }

    @Override
    protected void convert(BaseViewHolder holder, FinancialDetailParams item) {
        bindItem(holder, item);
    }

    /**
     * The arrow follows params.items: with no items it points down and the bar container is
     * hidden, and with items it points up and the container is shown. If neither the container nor
     * the stub is found, drawable stays null and the current arrow is left unchanged.
     */
    private void bindItem(BaseViewHolder holder, FinancialDetailParams params) {

        holder.setText(com.soltetec.plutostars.R.id.tv_name, params.info.title);
        holder.setText(R.id.tv_expand, NumberFormatUtil.formatByType(params.info.value, params.info.precision));

        View barTableStub = holder.getView(R.id.vs_bar_table);
        View barContentView = holder.getView(R.id.ll_financial_bar_container);

        TextView more = holder.getView(R.id.tv_expand);
        Context context = holder.itemView.getContext();
        Drawable drawableUp = context.getResources().getDrawable(R.mipmap.ic_arrow_up_small);
        Drawable drawableDown = context.getResources().getDrawable(R.mipmap.ic_arrow_down_small);
        Drawable drawable = null;

        if (params.items == null && barContentView != null) {
            barContentView.setVisibility(View.GONE);
            drawable = drawableDown;
        }

        if (params.items != null && barContentView != null) {
            barContentView.setVisibility(View.VISIBLE);
            drawable = drawableUp;
        }

        // When the stub is still present, the table has never been inflated for this view, so it
        // is built here rather than waiting for onBindViewHolder.
        if (params.items != null && barTableStub != null) {
            bindBarTable(holder.itemView, params);
            drawable = drawableUp;
        }

        if (drawable != null) {
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
            // intrinsic width and height before it is placed to the right of the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            more.setCompoundDrawables(null, null, drawable, null);
        }
        more.setOnClickListener(v -> toggleExpand(params, v));
    }

    @Override
    protected void convertHead(BaseViewHolder holder, FinancialDetailParams financialDetailParams) {
        bindHeader(holder, financialDetailParams);
    }

    /**
     * Sets the section title and hides the divider above the section at index 0 of the data, so
     * only later sections are separated from the one before.
     */
    private void bindHeader(BaseViewHolder holder, FinancialDetailParams params) {
        holder.setText(com.soltetec.plutostars.R.id.tv_title, params.header);
        View dividerView = holder.getView(R.id.v_header_divider);
        final Context context = holder.itemView.getContext();

        List<FinancialDetailParams> datas = getData();

        if (datas != null && datas.size() >= 1) {
            int index = datas.indexOf(params);
            if (index == 0) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

        }

        String code = "";

        if (params.info != null) {
            code = params.info.source;
        }

        // The whole header row opens the report detail for this section's entry.
        holder.itemView.setOnClickListener(v -> openReportDetail(context, params, v));
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }


    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }


    /**
     * 设置展开
     */
    public void setExpanded(Integer position, boolean expanded) {
        // Because position is an Integer, remove drops the matching value rather than the element
        // at that index. Collapsing also sets the entry's items to null and passes it back through
        // setData, so the row is rebound with the down arrow and a hidden chart.
        if (expanded) {
            expandedPositions.add(position);
        } else {
            expandedPositions.remove(position);
            FinancialDetailParams financialDetailParams = getData().get(position);
            financialDetailParams.items = null;
            setData(position, financialDetailParams);
        }
    }


    /**
     * @param position item的位置
     * @return 当前的折叠状态
     */
    public boolean isExpanded(int position) {
        return expandedPositions.contains(position);
    }

    /**
     * Returns 0f for null or non-numeric text, since the exception from Float.valueOf is caught:
     * "12.5" gives 12.5f and "abc" gives 0f.
     */
    public Float parseValue(String value) {
        try {
            return Float.valueOf(value);
        } catch (Exception e) {
            return 0f;
        }
    }


}
