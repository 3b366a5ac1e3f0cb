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
import com.lorneza.trade.view.CommonLoadingDialog;
import com.soltetec.newstar.module.AppDriver;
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
 * detail screen of a Hong Kong stock (opened as a list row opens it), and the loading dialog behind the trade login
 * of its 买入 button, against the stand-in servers. The others are reached by no screen that the app starts:
 * SmartRefreshHeader (NBApplication's default header) only on RealTimeActivity and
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
        Stock tencent = AppDriver.stock("HK", "00700", "HKEX", "腾讯控股");
        Activity detail = open(QuotationDetailActivity.createIntent(RuntimeEnvironment.getApplication(), tencent));
        View root = detail.getWindow().getDecorView();
        waitFor(() -> detail.findViewById(id("view_page")) != null);
        // the fund tab: the stand-in's capital analysis of 00700 (inflow and outflow shares of its day), its 资金分析 opens the dialog
        ((ViewPager) detail.findViewById(id("view_page"))).setCurrentItem(1);
        TextView inflow = detail.findViewById(id("text_pie_in"));
        waitFor(() -> inflow.getText().length() > 0);
        Screens.save(detail, "hk_quote_fund");
        // the stand-in's shares of in and out, worked out from 00700's day, make up the whole
        String out = ((TextView) detail.findViewById(id("text_pie_out"))).getText().toString();
        assertEquals(100.0, Double.parseDouble(inflow.getText().toString().replace("%", ""))
                + Double.parseDouble(out.replace("%", "")), 0.011);
        assertTrue(find(root, PieChart.class).getData() != null);
        detail.findViewById(id("text_pie_name")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(detail.getString(com.soltetec.newstar.R.string.capital_flow_analysis),
                ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString());
        dialog.findViewById(R.id.dialog_common_hide).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * 买入 on 苹果's detail: logged out, the login screen opens (TradeLauncher); logged in without a trade account,
     * the trade login runs behind the loading dialog and, the account status holding no account, opens it too.
     */
    @Test
    public void buyRunsTheTradeLoginBehindTheLoadingDialog() throws Exception {
        Stock apple = AppDriver.stock("US", "AAPL", "NASDAQ", "苹果");
        Activity detail = open(QuotationDetailActivity.createIntent(RuntimeEnvironment.getApplication(), apple));
        String login = "com.soltetec.plutostars.module.me.login.LoginActivity";
        // the bottom bar's 买入 (the buy/sell panel above it has its own tv_buy)
        waitFor(() -> detail.findViewById(id("include_bottom_layout")) != null);
        View buy = detail.findViewById(id("include_bottom_layout")).findViewById(id("tv_buy"));
        buy.performClick();
        AppDriver.next(login);

        AppDriver.login(AppDriver.PHONE);
        buy.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CommonLoadingDialog && loading.isShowing());
        assertEquals("加载中…", ((TextView) loading.findViewById(R.id.textview_loading_dialog_message)).getText().toString());
        waitFor(() -> !loading.isShowing());
        AppDriver.next(login);
    }
}
