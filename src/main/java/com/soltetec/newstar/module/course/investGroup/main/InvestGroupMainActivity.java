/*
 * Hosts the invest-group main screen. Callers build the launch intent through
 * Companion.createIntent, which packs the group type, source, name and course number as string
 * extras. onCreate reads those extras back under the same keys and passes the type and course
 * number to the fragment factory. It keeps the source and name so that onDestroy can report them
 * in a tracking event. onDestroy works out how long the screen was open from the startTime that
 * onCreate records, so that event depends on onCreate having run first.
 */
package com.soltetec.newstar.module.course.investGroup.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nortevio.appframework.BaseFragment;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.investGroup.main.fragment.InvestGroupMainFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InvestGroupMainActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    @NotNull
    public static final Starter Companion = new Starter();
    /**
     * Wall-clock milliseconds taken in onCreate; onDestroy subtracts this value to get the time
     * the screen was open.
     */
    private long startTime;
    /**
     * The empty-string defaults, together with the fallbacks in onCreate, keep the tracking
     * parameters non-null even when an extra is absent.
     */
    private String source = "";
    private String groupName = "";
    private String courseNo = "";

    public static final class Starter {
        private Starter() {
        }

        @NotNull
        public final Intent createIntent(@NotNull Context context, @NotNull String investGroupType, @NotNull String source, @NotNull String name, @NotNull String courseNo) {
            // These keys must match the ones onCreate reads; a key that differs arrives as null
            // and falls back to an empty string.
            Intent intent = new Intent(context, InvestGroupMainActivity.class).putExtra("INVEST_GROUP_TYPE", investGroupType).putExtra("INVEST_GROUP_SOURCE", source).putExtra("INVEST_GROUP_NAME", name).putExtra("INVEST_GROUP_COURSE_NO", courseNo);
            // Starting outside of an activity needs a new task
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_invest_group_main);
        InvestGroupMainFragment.Factory factory = InvestGroupMainFragment.Factory;
        Intent intent = getIntent();
        String investGroupType = intent != null ? intent.getStringExtra("INVEST_GROUP_TYPE") : null;
        InvestGroupMainFragment fragment = factory.newInstance(investGroupType, intent.getStringExtra("INVEST_GROUP_COURSE_NO"));
        String sourceExtra = intent != null ? intent.getStringExtra("INVEST_GROUP_SOURCE") : null;
        this.source = sourceExtra != null ? sourceExtra : "";
        String nameExtra = intent != null ? intent.getStringExtra("INVEST_GROUP_NAME") : null;
        this.groupName = nameExtra != null ? nameExtra : "";
        String courseNoExtra = intent != null ? intent.getStringExtra("INVEST_GROUP_COURSE_NO") : null;
        this.courseNo = courseNoExtra != null ? courseNoExtra : "";
        addFragment((BaseFragment) fragment, fragment.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Duration is in milliseconds: created at 1,000 and destroyed at 61,000 gives a pro_time
        // of 60,000. The event is sent before super.onDestroy runs.
        new SensorsDataHelper.SensorsDataBuilder().withEventName("enter_pro").withParam("enter_pro_source", this.source).withParam("pro_name", this.groupName).withParam("pro_time", System.currentTimeMillis() - this.startTime).track();
        super.onDestroy();
    }
}
