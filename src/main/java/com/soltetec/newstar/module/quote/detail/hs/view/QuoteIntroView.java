/*
 * These are the callbacks the introduction presenter drives: a content or error state, one call
 * per section of the profile reply, and the managers list, which arrives independently of the
 * other sections.
 */
package com.soltetec.newstar.module.quote.detail.hs.view;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.HsCompanyMasterResult;
import com.sina.ggt.httpprovider.data.quote.HsIntroduceResult;

import java.util.List;

public interface QuoteIntroView extends BaseView {

    void showCompanyProfile(HsIntroduceResult.HsIntroduce.CompanyProfile companyProfile);

    void showMainIndex(HsIntroduceResult.HsIntroduce.MainIndex mainIndex);

    void showShareholderEquity(HsIntroduceResult.HsIntroduce.ShareholderEquity shareholderEquity);

    /**
     * HsIntroducePresenter passes this list unchecked, so it can be null.
     */
    void showDividends(List<HsIntroduceResult.HsIntroduce.DividendsDistribution> dividendsDistributionList);

    void showMainBusiness(List<HsIntroduceResult.HsIntroduce.MainBusinessComposition> mainBusinessCompositionList);

    /**
     * Receives null when the managers request fails or returns a non-zero errorCode.
     */
    void showCompanyMasters(List<HsCompanyMasterResult.HsCompanyMaster> hsCompanyMasterList);

    void showContent();

    void showError();

    void showEmpty();
}
