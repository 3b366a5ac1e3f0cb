/*
 * Shows the day-op stock screen: the activity sets its own layout and adds one fragment from the
 * factory, which does the loading and listing.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.daystock;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;

import org.jetbrains.annotations.Nullable;

@Metadata
public final class DayOpStockActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    /**
     * Static companion holder; it has no fields or methods of its own.
     */
    public static final Companion companion = new Companion(null);

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the fragment is added, since the fragment goes into a
        // container in this view.
        setContentView((int) R.layout.activity_day_op);
        addFragment(DayOpStockFragmentFactory.createFragment(), false);
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        /**
         * This public constructor only delegates to the private one, so Companion still holds no
         * state.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
