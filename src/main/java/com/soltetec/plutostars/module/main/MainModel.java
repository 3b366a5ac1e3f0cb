/*
 * Model for the main screen's presenter, adding nothing to BaseModel.
 */
package com.soltetec.plutostars.module.main;

import com.nortevio.mvp.framework.model.BaseModel;

public class MainModel extends BaseModel {
}
