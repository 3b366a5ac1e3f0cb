/*
 * Builds the three RecyclerView layout managers for the pond lists once, from the Context passed
 * to the constructor, through abstract create methods, and hands them out through getters. The
 * create methods run inside the base constructor, so a subclass cannot rely on its own fields
 * being initialised in them. Because each layout manager can be attached to only one RecyclerView,
 * each getter should feed a single list.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class PondLayoutManagerFactory {
    RecyclerView.LayoutManager firstLayoutManager;
    RecyclerView.LayoutManager secondLayoutManager;
    RecyclerView.LayoutManager thirdLayoutManager;

    public PondLayoutManagerFactory(Context context) {
        initFirstLayoutManager(context);
        initSecondLayoutManager(context);
        initThirdLayoutManager(context);
    }

    private void initSecondLayoutManager(Context context) {
        secondLayoutManager = createSecondLayoutManager(context);
    }

    private void initThirdLayoutManager(Context context) {
        thirdLayoutManager = createThirdLayoutManager(context);
    }

    public RecyclerView.LayoutManager getFirstLayoutManager() {
        return firstLayoutManager;
    }

    protected abstract RecyclerView.LayoutManager createFirstLayoutManager(Context context);

    /**
     * Overridable hook for storing the first manager; an override must assign firstLayoutManager,
     * or getFirstLayoutManager returns null.
     */
    protected void initFirstLayoutManager(Context context) {
        firstLayoutManager = createFirstLayoutManager(context);
    }

    public RecyclerView.LayoutManager getSecondLayoutManager() {
        return secondLayoutManager;
    }

    protected abstract RecyclerView.LayoutManager createSecondLayoutManager(Context context);

    public RecyclerView.LayoutManager getThirdLayoutManager() {
        return thirdLayoutManager;
    }

    protected abstract RecyclerView.LayoutManager createThirdLayoutManager(Context context);

}
