/*
 * Empty subclass of BaseModel that adds no fields or methods of its own.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.profit;

import com.nortevio.mvp.framework.model.BaseModel;

public class ProfitPresenter extends BaseModel {
}
