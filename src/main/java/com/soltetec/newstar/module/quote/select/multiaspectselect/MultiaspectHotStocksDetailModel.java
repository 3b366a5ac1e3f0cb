/*
 * Model for the detail screen's presenter; it adds nothing to BaseModel.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import com.nortevio.mvp.framework.model.BaseModel;

public class MultiaspectHotStocksDetailModel extends BaseModel {
}
