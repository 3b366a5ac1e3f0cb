/*
 * Holds no state or logic; DebtDetailPresenter makes its own network request.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.debt;

import com.nortevio.mvp.framework.model.BaseModel;

public class DebtDetailModel extends BaseModel {

    public DebtDetailModel() {
    }

}
