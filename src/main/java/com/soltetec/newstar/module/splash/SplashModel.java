/*
 * Empty model for the splash screen, adding nothing to BaseModel.
 */
package com.soltetec.newstar.module.splash;

import com.nortevio.mvp.framework.model.BaseModel;

public class SplashModel extends BaseModel {

}
