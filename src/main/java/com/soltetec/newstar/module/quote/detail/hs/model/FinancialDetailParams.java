package com.soltetec.newstar.module.quote.detail.hs.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.sina.ggt.httpprovider.data.quote.HsFinancialReportResult;
import com.sina.ggt.httpprovider.data.quote.HsFinancialResult;

import java.util.List;

/**
 * One row of the A-share finance list: either a section header (one per table) or a metric of a
 * table. tableType is the table code (gjzb, lrb, fzb, llb); items holds the per-period report data
 * of an expanded metric row, null while the row is collapsed.
 */
public class FinancialDetailParams extends SectionEntity<HsFinancialResult.HsFinancialInfo.FinancialItemInfo> {

    public String tableType;
    public HsFinancialResult.HsFinancialInfo.FinancialItemInfo info;
    public List<HsFinancialReportResult.HsFinancialReports.ReportDataBean> items;

    public FinancialDetailParams(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public FinancialDetailParams(HsFinancialResult.HsFinancialInfo.FinancialItemInfo info, String tableType) {
        super(info);
        this.info = info;
        this.tableType = tableType;
    }
}
