/*
 * View interface for the splash screen, implemented by SplashActivity, with no members of its own.
 */
package com.soltetec.newstar.module.splash;

import com.nortevio.mvp.framework.view.BaseView;

public interface SplashView extends BaseView{
}
