/*
 * Presenter binding SplashModel to the SplashView that SplashActivity implements, with no
 * behaviour beyond its constructor.
 */
package com.soltetec.newstar.module.splash;

import com.soltetec.newstar.provider.framework.NBMvpPresenter;

public class SplashPresenter extends NBMvpPresenter<SplashModel, SplashView>{

    public SplashPresenter(SplashModel model, SplashView view) {
        super(model, view);
    }
}
