/*
 * An empty model for FinancePresenter, holding no state or logic.
 */
package com.soltetec.newstar.module.quote.detail.finance;

import com.nortevio.mvp.framework.model.BaseModel;

public class FinanceModel extends BaseModel {

}
