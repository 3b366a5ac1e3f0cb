/*
 * Host screen that wraps a single list fragment. Callers build its Intent with
 * Companion.newIntent, which stores an invest group type string under INVEST_GROUP_TYPE. onCreate
 * inflates the layout and reads that extra back. It passes the value to
 * WareHouseChangeListFragment.newInstance and adds the fragment, tagged with the fragment's simple
 * class name.
 */
package com.soltetec.newstar.module.course.investGroup.warehouse;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nortevio.appframework.BaseFragment;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.investGroup.warehouse.fragment.WareHouseChangeListFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class WareHouseChangeListActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    public static final Navigator Companion = new Navigator((DefaultConstructorMarker) null);

    @Metadata
    public static final class Navigator {
        private Navigator() {
        }

        public Navigator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Intent newIntent(@NotNull Activity activity, @NotNull String investGroupType) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(investGroupType, "investGroupType");
            // The key must match the one onCreate reads.
            Intent intent = new Intent(activity, WareHouseChangeListActivity.class).putExtra("INVEST_GROUP_TYPE", investGroupType);
            Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(activity, WareHou…UP_TYPE, investGroupType)");
            return intent;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_warehouse_change_list);
        WareHouseChangeListFragment.Companion companion = WareHouseChangeListFragment.Companion;
        Intent intent = getIntent();
        // A null Intent or a missing extra both give the fragment a null type.
        WareHouseChangeListFragment newInstance = companion.newInstance(intent != null ? intent.getStringExtra("INVEST_GROUP_TYPE") : null);
        // The tag is the fragment's simple class name, so code that looks the fragment up by tag
        // must use that string.
        addFragment((BaseFragment) newInstance, newInstance.getClass().getSimpleName());
    }
}
