/*
 * Wraps the profile in data, beside Ei, errorMsg and errorCode; HsIntroduce splits it into five
 * sections, three single objects and two lists. Text items such as names, dates and plans stay
 * strings, while amounts and ratios are primitive doubles that read 0.0 when unset, so a zero
 * cannot be told apart from a missing value.
 */
package com.sina.ggt.httpprovider.data.quote;

import java.util.List;

/** A-share profile (getAShareProfile): company, main index, share capital, dividends, business composition. */
public class HsIntroduceResult {
    public int Ei;
    public String errorMsg;
    public int errorCode;
    public HsIntroduce data;

    public static class HsIntroduce {
        public CompanyProfile companyProfile;
        public MainIndex mainIndex;
        public ShareholderEquity shareholderEquity;
        /**
         * Also the row type of HsDividendDistributionResult's data, so changing this class changes
         * both answers.
         */
        public List<DividendsDistribution> dividendsDistribution;
        public List<MainBusinessComposition> mainBusinessComposition;

        public static class CompanyProfile {
            public String compName;
            public String compIntro;
            public String industry;
            public String listDate;
            public String issPrice;
            public String officeAddr;
            public String majorBiz;
        }

        public static class MainIndex {
            public String endDate;
            public double pe;
            public double nav;
            public double basiceps;
            public double naps;
            public double bizTotinco;
            public double netProfit;
            public double tagrt;
            public double npgrt;
        }

        public static class ShareholderEquity {
            public double totalShare;
            public double circSkamt;
            public double totalShamt;
            public double totalShrto;
            public double kavgsh;
            /**
             * The only string in this section; every other value here is a double.
             */
            public String top1Holder;
            public double holderRto;
            public double othoLderRto;
        }

        public static class DividendsDistribution {
            public String endDate;
            public String divPlan;
            public String exDivDate;
        }

        public static class MainBusinessComposition {
            public String className;
            public double tcoreBizIncome;
            /**
             * An int stored with each row; it defaults to 0 when unset.
             */
            public int color;
        }
    }
}
