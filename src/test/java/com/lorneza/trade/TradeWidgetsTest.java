package com.lorneza.trade;

import static com.soltetec.newstar.module.AppDriver.find;
import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/**
 * The trade module's widget that a screen of the app shows: the big alert dialog of the HK/US fund tab of the quote
 * detail screen of a Hong Kong stock (opened as a list row opens it), against the stand-in servers. The others are
 * reached by no screen that the app starts: CommonLoadingDialog only behind TradeHelper's trade login (the app never
 * calls TradeManager.init), SmartRefreshHeader (NBApplication's default header) only on RealTimeActivity and
 * FinancialNewsActivity, which nothing starts (every refresh layout of a started screen sets HeaderRefreshView),
 * PromptView nowhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeWidgetsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }


    @Test
    public void hkQuoteDetailsFundTabShowsTheCapitalDialog() throws Exception {
        Stock tencent = new Stock();
        tencent.market = "HK";
        tencent.symbol = "00700";
        tencent.exchange = "HKEX";
        tencent.name = "腾讯控股";
        Activity detail = open(QuotationDetailActivity.createIntent(RuntimeEnvironment.getApplication(), tencent));
        View root = detail.getWindow().getDecorView();
        waitFor(() -> detail.findViewById(id("view_page")) != null);
        // the fund tab: the stand-in's capital analysis of 00700 (inflow share of its day), its 资金分析 opens the dialog
        ((ViewPager) detail.findViewById(id("view_page"))).setCurrentItem(1);
        TextView inflow = detail.findViewById(id("text_pie_in"));
        waitFor(() -> inflow.getText().length() > 0);
        Screens.save(detail, "hk_quote_fund");
        assertEquals("53.49%", inflow.getText().toString());
        assertTrue(find(root, PieChart.class).getData() != null);
        detail.findViewById(id("text_pie_name")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(detail.getString(com.soltetec.newstar.R.string.capital_flow_analysis),
                ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString());
        dialog.findViewById(R.id.dialog_common_hide).performClick();
        assertFalse(dialog.isShowing());
    }
}
