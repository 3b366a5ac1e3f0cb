package com.soltetec.newstar.module.quote.detail.hs.contract;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.quote.HsFundResult;

import java.util.List;

public interface HsFundView extends BaseView {

    /**
     * The fund flow of the last days, oldest first.
     */
    void showFundData(List<HsFundResult.HsFundInfo> queryList);

    void showError();

    void showLoading();
}
