/*
 * Connects the views of an inflated HsIntroductionFragment layout to the fragment's fields, wires
 * four click targets to its handlers, and undoes both on unbind. The constructor looks up each
 * view in source by id, checks its type and stores it in the fragment, failing at bind time when a
 * required view is absent. Four of the views also get DebouncingOnClickListeners. Those four views
 * are kept in this object's own fields so unbind can detach the listeners. Call unbind at most
 * once per binding: it nulls the fragment's view fields and the listeners, and a second call
 * throws.
 */
package com.soltetec.newstar.module.quote.detail.hs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class HsIntroductionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, so unbind uses it as the flag that the
     * bindings are still live.
     */
    private HsIntroductionFragment target;
    /**
     * These four views are kept only so unbind can clear their click listeners. The fragment
     * receives expandCollapseView as a field, but it never receives the other three.
     */
    private View viewExpandCollapse;
    private View viewHolderTitle;
    private View viewProfitDelivery;
    private View viewCompanyMasterTitle;

    public HsIntroductionFragment_ViewBinding(final HsIntroductionFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is missing from source or the view has another type. A layout edit that drops or retypes
        // a view therefore fails here, at bind time, rather than later.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateView'", TextView.class);
        // Ids come from two R classes: the imported `com.soltetec.plutostars.R` and the fully
        // qualified `com.soltetec.newstar.R`. Each id must stay with the class it is written against
        // here.
        target.peRatioView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_pe_ratio, "field 'peRatioView'", TextView.class);
        target.pbRatioView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_pb_ratio, "field 'pbRatioView'", TextView.class);
        target.perProfitView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_per_profit, "field 'perProfitView'", TextView.class);
        target.perNetMoneyView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_per_net_money, "field 'perNetMoneyView'", TextView.class);
        target.profitView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_profit, "field 'profitView'", TextView.class);
        target.profitPercentView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_profit_percent, "field 'profitPercentView'", TextView.class);
        target.netProfitView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_net_profit, "field 'netProfitView'", TextView.class);
        target.netProfitPercentView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_net_profit_percent, "field 'netProfitPercentView'", TextView.class);
        target.companyNameView = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyNameView'", TextView.class);
        target.companyIntroView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_company_intro, "field 'companyIntroView'", TextView.class);
        // The expand/collapse view is both a field and a click target, so it is looked up untyped
        // first and cast separately. The raw View is kept for the listener and for unbind.
        View view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_expand_collapse, "field 'expandCollapseView' and method 'onExpandOrCollapse'");
        target.expandCollapseView = Utils.castView(view, com.soltetec.newstar.R.id.tv_expand_collapse, "field 'expandCollapseView'", TextView.class);
        this.viewExpandCollapse = view;
        // DebouncingOnClickListener drops clicks made before its posted re-enable runs, so a rapid
        // double tap calls onExpandOrCollapse once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onExpandOrCollapse(clicked);
            }
        });
        target.industryView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_industry, "field 'industryView'", TextView.class);
        target.inMarketTimeView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_in_market_time, "field 'inMarketTimeView'", TextView.class);
        target.issuePriceView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_issue_price, "field 'issuePriceView'", TextView.class);
        target.workAddressView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_work_address, "field 'workAddressView'", TextView.class);
        target.mainBusinessView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_main_business, "field 'mainBusinessView'", TextView.class);
        // pieChart is bound as the charting library's PieChart, so the layout element must be that
        // class or a subclass of it.
        target.pieChart = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.intro_pie_chart, "field 'pieChart'", PieChart.class);
        target.introRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.intro_recycler_view, "field 'introRecyclerView'", RecyclerView.class);
        target.totalMoneyView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_total_money, "field 'totalMoneyView'", TextView.class);
        target.flowMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_flow_money, "field 'flowMoneyView'", TextView.class);
        target.stockHolderPersionsView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_stock_holder_persons, "field 'stockHolderPersionsView'", TextView.class);
        target.persionsChangedView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_persons_changed, "field 'persionsChangedView'", TextView.class);
        target.perHoldStockView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_per_hold_stock, "field 'perHoldStockView'", TextView.class);
        target.firstStockHolderView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_first_stock_holder, "field 'firstStockHolderView'", TextView.class);
        target.top10StockHolderView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_top10_stock_holder, "field 'top10StockHolderView'", TextView.class);
        target.top10FlowStockHolderView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_top10_flow_stock_holder, "field 'top10FlowStockHolderView'", TextView.class);
        target.profitDeliveryRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.profit_delivery_recycler_view, "field 'profitDeliveryRecyclerView'", RecyclerView.class);
        target.companyMasterRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.company_master_recycler_view, "field 'companyMasterRecyclerView'", RecyclerView.class);
        // The two containers are bound as plain Views with no type check, so any view type in the
        // layout is accepted for them.
        target.companyMasterContainer = Utils.findRequiredView(source, com.soltetec.newstar.R.id.cl_company_master_container, "field 'companyMasterContainer'");
        target.profitDeliveryContainer = Utils.findRequiredView(source, com.soltetec.newstar.R.id.cl_profit_delivery_container, "field 'profitDeliveryContainer'");
        // Three different title containers all call onStockHolderMore. The handler receives the
        // clicked view as its argument, so it can tell the three sources apart. Like the
        // expand/collapse view, they are held in fields only for unbind.
        View view2 = Utils.findRequiredView(source, com.soltetec.newstar.R.id.cl_holder_title_container, "method 'onStockHolderMore'");
        this.viewHolderTitle = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStockHolderMore(clicked);
            }
        });
        View view3 = Utils.findRequiredView(source, com.soltetec.newstar.R.id.cl_profit_delivery, "method 'onStockHolderMore'");
        this.viewProfitDelivery = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStockHolderMore(clicked);
            }
        });
        View view4 = Utils.findRequiredView(source, com.soltetec.newstar.R.id.cl_company_master_title_container, "method 'onStockHolderMore'");
        this.viewCompanyMasterTitle = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStockHolderMore(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first makes any second unbind skip this
        // block and reach the IllegalStateException below.
        HsIntroductionFragment target = this.target;
        if (target != null) {
            this.target = null;
            // Nulling each view field releases the fragment's references to the old view tree. Any
            // fragment code that reads these fields after unbind, before a new binding, gets null.
            target.progressContent = null;
            target.dateView = null;
            target.peRatioView = null;
            target.pbRatioView = null;
            target.perProfitView = null;
            target.perNetMoneyView = null;
            target.profitView = null;
            target.profitPercentView = null;
            target.netProfitView = null;
            target.netProfitPercentView = null;
            target.companyNameView = null;
            target.companyIntroView = null;
            target.expandCollapseView = null;
            target.industryView = null;
            target.inMarketTimeView = null;
            target.issuePriceView = null;
            target.workAddressView = null;
            target.mainBusinessView = null;
            target.pieChart = null;
            target.introRecyclerView = null;
            target.totalMoneyView = null;
            target.flowMoneyView = null;
            target.stockHolderPersionsView = null;
            target.persionsChangedView = null;
            target.perHoldStockView = null;
            target.firstStockHolderView = null;
            target.top10StockHolderView = null;
            target.top10FlowStockHolderView = null;
            target.profitDeliveryRecyclerView = null;
            target.companyMasterRecyclerView = null;
            target.companyMasterContainer = null;
            target.profitDeliveryContainer = null;
            // Each anonymous listener captures target, so the listeners are removed. Otherwise the
            // views would keep the fragment reachable, and a late click would reach a fragment
            // whose view fields are already null.
            this.viewExpandCollapse.setOnClickListener(null);
            this.viewExpandCollapse = null;
            this.viewHolderTitle.setOnClickListener(null);
            this.viewHolderTitle = null;
            this.viewProfitDelivery.setOnClickListener(null);
            this.viewProfitDelivery = null;
            this.viewCompanyMasterTitle.setOnClickListener(null);
            this.viewCompanyMasterTitle = null;
            return;
        }
        // Reached only when unbind has already run on this instance.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
