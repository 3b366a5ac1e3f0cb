package com.soltetec.newstar.module.quote.detail.individual;

import com.nortevio.mvp.framework.model.BaseModel;

/**
 * Model of ZtGenePresenter, which requests the ZT gene itself.
 */
public class ZtGeneModel extends BaseModel {
}
