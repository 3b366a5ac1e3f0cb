/*
 * Presenter that MainActivity creates with a new MainModel and itself as the view; it adds no
 * behavior, and onCreate only delegates to the base class.
 */
package com.soltetec.plutostars.module.main;

import android.os.Bundle;

import com.soltetec.newstar.provider.framework.NBMvpPresenter;

public class MainPresenter extends NBMvpPresenter<MainModel, MainView> {

    public MainPresenter(MainModel model, MainView view) {
        super(model, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
}
