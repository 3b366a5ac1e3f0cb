/*
 * Shows a push-message center by placing one PushMessageCenterFragment into its layout container
 * and wiring a back button that finishes the activity. launch starts it with a plain intent
 * carrying no extras. The fragment is added only when there is no saved state, so a recreated
 * activity keeps the FragmentManager's restored fragment instead of adding a second one.
 */
package com.soltetec.newstar.module.quotation.optional.news;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class PushMessageCenterActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    /**
     * Assigned only in addMessageFragment, so it remains null when the activity is recreated.
     */
    private PushMessageCenterFragment messageFragment;
    public static final PushMessageCenterActivity.Companion Companion = new PushMessageCenterActivity.Companion((DefaultConstructorMarker)null);
    private HashMap viewCache;


    private final void addMessageFragment() {
        this.messageFragment = new PushMessageCenterFragment();
        // Targets the container in activity_push_message_center, so setContentView has to run
        // before this.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fl_push_message_center, this.messageFragment).commit();

    }

    private final void initBackButton() {
        ((ImageView)this.findViewCached(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // The click is reported to the analytics helper after finish, which only schedules
                // the close and lets the handler finish.
                PushMessageCenterActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null result is stored as well, so an id with no view reaches findViewById on every
        // call.
        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_push_message_center);
        // Skipping the add on recreation avoids stacking a duplicate fragment on the restored one.
        if(savedInstanceState == null) {
            this.addMessageFragment();
        }
        this.initBackButton();
    }

    @Metadata
    public static final class Companion {
        public final void launch(@NotNull Context context) {
            Intent intent = new Intent(context, PushMessageCenterActivity.class);
            context.startActivity(intent);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
