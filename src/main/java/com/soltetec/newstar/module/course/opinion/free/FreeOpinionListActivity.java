/*
 * Hosts an OpinionListFragment for one column code on a screen with a title bar.
 * Companion.newIntent builds the launch intent, putting the column code and name into extras that
 * onCreate reads back, and it tracks an analytics event on each call. onCreate adds the fragment
 * and sets the title bar from the name, falling back to a fixed default title when the name is
 * null or empty.
 */
package com.soltetec.newstar.module.course.opinion.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.opinion.free.fragment.OpinionListFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FreeOpinionListActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    /**
     * Single static holder for the intent factory; its constructor is private, so this is the only
     * instance.
     */
    public static final Companion companion = new Companion();
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final Intent newIntent(@NotNull Context context, @NotNull String columnCodeType, @NotNull String name, @NotNull String source) {
            // The event is tracked when the intent is built, whether or not the intent is ever
            // started.
            new SensorsDataHelper.SensorsDataBuilder().withEventName("enter_gd_bag").withParam("gd_bag_id", columnCodeType).withParam("gd_bag_name", name).withParam("enter_gd_bag_source", source).track();
            Intent intent = new Intent(context, FreeOpinionListActivity.class).putExtra("COLUMN_CODE_TYPE", columnCodeType).putExtra("COLUMN_NAME", name);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    }

    // Looks up a view by id and caches it for later calls
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null lookup is stored too, but get also returns null for it, so the next call searches
        // again.
        if (view == null) {
            View foundView = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), foundView);
            return foundView;
        }
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_opinion_list);
        // The code type comes from the launch extra and is null when that extra was not supplied.
        OpinionListFragment fragment = OpinionListFragment.Factory.newInstance(getIntent().getStringExtra("COLUMN_CODE_TYPE"));
        addFragment(fragment, fragment.getClass().getSimpleName());
        String title = StringUtils.isEmpty(getIntent().getStringExtra("COLUMN_NAME")) ? "观点包详情" : getIntent().getStringExtra("COLUMN_NAME");
        TitleBar titleBar = (TitleBar) findCachedView(R.id.title_bar);
        titleBar.setTitle(title);
    }
}
