/*
 * Shows the wave screen. onCreate inflates the activity layout, then sets up the title bar, then
 * puts an IndividualWaveFragment into the fl_wave_container slot. The title bar gets its title
 * string and a right icon that opens SearchActivity and passes the tap to the Sensors Data
 * tracker. View lookups go through a map kept by this activity and keyed by view id.
 */
package com.soltetec.newstar.module.quote.detail.individual.wave;

import kotlin.Metadata;
import kotlin.Pair;

import android.os.Bundle;
import android.view.View;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class IndividualWaveActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    /**
     * Created on the first lookup. It maps a view id to the View found for it. A null result is
     * stored too, but a null hit does not count as cached, so findViewById runs again for that id.
     */
    private HashMap _$_findViewCache;

    /**
     * Returns the cached view for id i, or else calls findViewById and caches the result. It only
     * finds views after setContentView, which is why onCreate calls initToolbar after inflating
     * the layout.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_individual_wave);
        initToolbar();
        // replace runs on every onCreate, whatever the bundle holds, so the container ends with
        // one IndividualWaveFragment tagged with its class name.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_wave_container, new IndividualWaveFragment(), IndividualWaveFragment.class.getName()).commit();
    }

    private final void initToolbar() {
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setTitle(getString(R.string.individual_wave));
        // The right icon opens the search screen
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setRightIconAction(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                AnkoInternals.internalStartActivity(IndividualWaveActivity.this, SearchActivity.class, new Pair[0]);
                // The tapped view goes to the analytics helper after the search screen has been
                // started.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
