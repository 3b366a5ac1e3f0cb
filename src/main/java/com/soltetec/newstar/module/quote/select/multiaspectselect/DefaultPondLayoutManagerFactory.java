/*
 * Supplies the three layout managers for the pond lists. The first list scrolls horizontally, and
 * the second and third use the default vertical LinearLayoutManager. The base constructor calls
 * each create method once, so these methods run inside super(context), before any field of this
 * subclass is set.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class DefaultPondLayoutManagerFactory extends PondLayoutManagerFactory {
    public DefaultPondLayoutManagerFactory(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager createFirstLayoutManager(Context context) {
        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(context);
        firstLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return firstLayoutManager;
    }

    @Override
    protected RecyclerView.LayoutManager createSecondLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected RecyclerView.LayoutManager createThirdLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }
}
