package com.soltetec.newstar.module.quote.detail.introduction;

import com.soltetec.newstar.module.quote.detail.hs.adapater.HsCompanyMasterAdapter;
import com.sina.ggt.httpprovider.HsCompanyMasterResult;

import java.util.List;

/**
 * 公司高管 of the F10 introduction: the same rows as the A-share introduction's.
 */
public class CompanyMasterAdapter extends HsCompanyMasterAdapter {

    public void setMasters(List<HsCompanyMasterResult.HsCompanyMaster> masters) {
        setData(masters);
    }
}
