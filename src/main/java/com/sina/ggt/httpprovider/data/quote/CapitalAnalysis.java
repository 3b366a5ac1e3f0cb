/*
 * Three nested holders split the answer: CapitalDayData for one day, CapitalDistributionData for
 * one value per size band, and a list of CapitalMinData points. Every amount and date stays as the
 * server's String, unparsed, so callers must parse it before any arithmetic and must cope with
 * null or non-numeric text. Each class has private fields and getters only, with no setters or
 * constructors that take values.
 */
package com.sina.ggt.httpprovider.data.quote;

import java.util.List;

/** Capital flow of a HK or US stock: the day's in and out by order size, the net distribution and the minute line. */
public class CapitalAnalysis {
    private CapitalDayData capitalDayData;
    private CapitalDistributionData capitalDistributionData;
    /**
     * The getter hands back this list itself, null included, with no empty-list fallback.
     */
    private List<CapitalMinData> capitalMinData;

    public CapitalDayData getCapitalDayData() {
        return capitalDayData;
    }

    public CapitalDistributionData getCapitalDistributionData() {
        return capitalDistributionData;
    }

    public List<CapitalMinData> getCapitalMinData() {
        return capitalMinData;
    }

    /**
     * Each size band has an in string and an out string, and the two totals are stored as sent;
     * nothing here checks that they equal the sum of the bands.
     */
    public static class CapitalDayData {
        private String date;
        private String flowInBigCapital;
        private String flowInMidCapital;
        private String flowInLittleCapital;
        private String flowOutBigCapital;
        private String flowOutMidCapital;
        private String flowOutLittleCapital;
        private String flowInTotalCapital;
        private String flowOutTotalCapital;

        public String getDate() {
            return date;
        }

        public String getFlowInBigCapital() {
            return flowInBigCapital;
        }

        public String getFlowInMidCapital() {
            return flowInMidCapital;
        }

        public String getFlowInLittleCapital() {
            return flowInLittleCapital;
        }

        public String getFlowOutBigCapital() {
            return flowOutBigCapital;
        }

        public String getFlowOutMidCapital() {
            return flowOutMidCapital;
        }

        public String getFlowOutLittleCapital() {
            return flowOutLittleCapital;
        }

        public String getFlowInTotalCapital() {
            return flowInTotalCapital;
        }

        public String getFlowOutTotalCapital() {
            return flowOutTotalCapital;
        }
    }

    /**
     * Holds one figure per band plus flowTotalCapital, with no day or time of its own.
     */
    public static class CapitalDistributionData {
        private String flowBigCapital;
        private String flowMidCapital;
        private String flowLittleCapital;
        private String flowTotalCapital;

        public String getFlowBigCapital() {
            return flowBigCapital;
        }

        public String getFlowMidCapital() {
            return flowMidCapital;
        }

        public String getFlowLittleCapital() {
            return flowLittleCapital;
        }

        public String getFlowTotalCapital() {
            return flowTotalCapital;
        }
    }

    /**
     * One minute-line point, placed by tradingDay and time, with flowTotalCapital as its value.
     */
    public static class CapitalMinData {
        private String tradingDay;
        private String time;
        private String flowTotalCapital;

        public String getTradingDay() {
            return tradingDay;
        }

        public String getTime() {
            return time;
        }

        public String getFlowTotalCapital() {
            return flowTotalCapital;
        }
    }
}
