package com.soltetec.newstar.module.quote.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sina.ggt.httpprovider.HsCompanyMasterResult;
import com.sina.ggt.httpprovider.TestClient;
import com.sina.ggt.httpprovider.data.quote.HsFundResult;
import com.sina.ggt.httpprovider.data.quote.HsIntroduceResult;
import com.soltetec.newstar.module.quote.detail.hs.contract.HsFundView;
import com.soltetec.newstar.module.quote.detail.hs.presenter.HsFundPresenter;
import com.soltetec.newstar.module.quote.detail.hs.presenter.HsIntroducePresenter;
import com.soltetec.newstar.module.quote.detail.hs.view.QuoteIntroView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

/**
 * The A-share introduction and fund flow tabs of the quote detail screen, loaded through their own presenters as
 * the tabs load them (the body {"Ei": market code}), against the stand-in backend: what the tab is handed to show,
 * and the tab's error state for a stock the server does not know.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteDetailTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** What the app's ModuleInitializer does before the first request: the server setting, the client. */
    @Before
    public void client() {
        TestClient.init(() -> "");
    }

    interface Condition {
        boolean holds();
    }

    /** Runs the main looper in real time until the condition holds. */
    private static void waitFor(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The introduction tab's view: what the presenter hands it. */
    static class IntroView implements QuoteIntroView {
        HsIntroduceResult.HsIntroduce.CompanyProfile profile;
        HsIntroduceResult.HsIntroduce.MainIndex mainIndex;
        HsIntroduceResult.HsIntroduce.ShareholderEquity equity;
        List<HsIntroduceResult.HsIntroduce.DividendsDistribution> dividends;
        List<HsIntroduceResult.HsIntroduce.MainBusinessComposition> business;
        List<HsCompanyMasterResult.HsCompanyMaster> masters;
        boolean mastersShown;
        boolean content;
        boolean error;

        @Override
        public void showCompanyProfile(HsIntroduceResult.HsIntroduce.CompanyProfile companyProfile) {
            profile = companyProfile;
        }

        @Override
        public void showMainIndex(HsIntroduceResult.HsIntroduce.MainIndex mainIndex) {
            this.mainIndex = mainIndex;
        }

        @Override
        public void showShareholderEquity(HsIntroduceResult.HsIntroduce.ShareholderEquity shareholderEquity) {
            equity = shareholderEquity;
        }

        @Override
        public void showDividends(List<HsIntroduceResult.HsIntroduce.DividendsDistribution> list) {
            dividends = list;
        }

        @Override
        public void showMainBusiness(List<HsIntroduceResult.HsIntroduce.MainBusinessComposition> list) {
            business = list;
        }

        @Override
        public void showCompanyMasters(List<HsCompanyMasterResult.HsCompanyMaster> list) {
            masters = list;
            mastersShown = true;
        }

        @Override
        public void showContent() {
            content = true;
        }

        @Override
        public void showError() {
            error = true;
        }

        @Override
        public void showEmpty() {
        }
    }

    /**
     * 简况 of 浦发银行 from its figures in the market: profile, last year's profit, holders, dividends, business and
     * managers; an unknown stock gets the error page.
     */
    @Test
    public void introductionTabShowsTheCompany() throws Exception {
        IntroView view = new IntroView();
        new HsIntroducePresenter(view).loadData("sh600000", "sh", "600000");
        waitFor("introduction", () -> view.content && view.mastersShown);
        assertEquals("浦发银行股份有限公司", view.profile.compName);
        assertEquals(36700000000.0, view.mainIndex.netProfit, 1);
        assertEquals("浦发银行集团有限公司", view.equity.top1Holder);
        assertEquals(4, view.dividends.size());
        assertEquals("2023年报", view.dividends.get(0).endDate);
        assertEquals(3, view.business.size());
        assertEquals(4, view.masters.size());
        assertEquals("董事长", view.masters.get(0).post);

        IntroView unknown = new IntroView();
        new HsIntroducePresenter(unknown).loadData("sh699999", "sh", "699999");
        waitFor("unknown stock", () -> unknown.error && unknown.mastersShown);
        assertNull(unknown.profile);
        assertNull(unknown.masters);
    }

    /** 资金流向 of 浦发银行: the days oldest first with their net flows; an unknown stock gets the error page. */
    @Test
    public void fundFlowTabShowsTheDays() throws Exception {
        List<List<HsFundResult.HsFundInfo>> shown = new ArrayList<>();
        boolean[] error = new boolean[1];
        HsFundView view = new HsFundView() {
            @Override
            public void showFundData(List<HsFundResult.HsFundInfo> queryList) {
                shown.add(queryList);
            }

            @Override
            public void showError() {
                error[0] = true;
            }

            @Override
            public void showLoading() {
            }
        };
        new HsFundPresenter(view).fetchFundData("sh600000");
        waitFor("fund flow", () -> !shown.isEmpty());
        List<HsFundResult.HsFundInfo> days = shown.get(0);
        assertNotNull(days);
        assertEquals(5, days.size());
        assertTrue(days.get(0).Trad.compareTo(days.get(4).Trad) < 0);

        new HsFundPresenter(view).fetchFundData("sh699999");
        waitFor("unknown stock", () -> error[0]);
        assertEquals(1, shown.size());
    }
}
