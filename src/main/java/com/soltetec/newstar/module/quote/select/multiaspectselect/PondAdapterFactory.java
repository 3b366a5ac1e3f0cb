/*
 * Builds the three adapters for the pond lists once, in the constructor, through abstract create
 * methods that subclasses supply, and hands them out through getters. Because the create methods
 * run from the base constructor, a subclass's own field initialisers have not run yet when they
 * are called. Only initFirstAdapter is overridable; an override that does not assign firstAdapter
 * leaves getFirstAdapter returning null.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;

public abstract class PondAdapterFactory {
    RecyclerView.Adapter firstAdapter;
    RecyclerView.Adapter secondAdapter;
    RecyclerView.Adapter thirdAdapter;

    public PondAdapterFactory() {
        initFirstAdapter();
        initSecondAdapter();
        initThirdAdapter();
    }

    private void initSecondAdapter() {
        secondAdapter = createSecondAdapter();
    }

    private void initThirdAdapter() {
        thirdAdapter = createThirdAdapter();
    }

    protected abstract RecyclerView.Adapter createFirstAdapter();
    protected abstract RecyclerView.Adapter createSecondAdapter();
    protected abstract RecyclerView.Adapter createThirdAdapter();

    protected void initFirstAdapter() {
        firstAdapter = createFirstAdapter();
    }

    public RecyclerView.Adapter getFirstAdapter() {
        return firstAdapter;
    }

    public RecyclerView.Adapter getSecondAdapter() {
        return secondAdapter;
    }

    public RecyclerView.Adapter getThirdAdapter() {
        return thirdAdapter;
    }
}
