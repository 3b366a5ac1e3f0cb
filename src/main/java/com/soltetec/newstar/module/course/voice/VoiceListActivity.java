/*
 * Shows the voice packs of one column and measures how long the screen stays open. onCreate
 * records the start time, builds a VoiceListFragment from the OpinionIntentBean in the intent and
 * sets the title. onDestroy then sends an analytics event with that title and the elapsed time.
 * The launch intent comes from the static factory, which tracks nothing when it builds the intent.
 */
package com.soltetec.newstar.module.course.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.voice.fragment.VoiceListFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.sina.ggt.httpprovider.data.course.opinion.OpinionIntentBean;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Desc: 语音包列表界面
 */
public final class VoiceListActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    public static final IntentFactory factory = new IntentFactory();
    /**
     * Lazily created id-to-view cache used by _$_findCachedViewById; a null lookup is stored but
     * is looked up again on the next call.
     */
    private HashMap _$_findViewCache;
    /**
     * Wall-clock start of the visit, set in onCreate and read in onDestroy to get its length.
     */
    private long startTimeMillis;
    /**
     * Starts empty so onDestroy has a non-null name; onCreate replaces it with the column name or
     * a default.
     */
    private String title = "";

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View foundView = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), foundView);
            return foundView;
        }
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_voice_list);
        this.startTimeMillis = System.currentTimeMillis();
        VoiceListFragment.Companion fragmentFactory = VoiceListFragment.Companion;
        Parcelable parcelableExtra = getIntent().getParcelableExtra("VOICE_TYPE");
        VoiceListFragment createFragment = fragmentFactory.createFragment((OpinionIntentBean) parcelableExtra);
        addFragment(createFragment, createFragment.getClass().getSimpleName());
        // TextUtils.isEmpty is true for null as well as for zero length, so either case gives the
        // default title. The extra must be present under VOICE_TYPE, as createIntent puts it.
        this.title = TextUtils.isEmpty(((OpinionIntentBean) getIntent().getParcelableExtra("VOICE_TYPE")).getColumnName()) ? "语音包" : ((OpinionIntentBean) getIntent().getParcelableExtra("VOICE_TYPE")).getColumnName();
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setTitle(this.title);
    }

    @Override
    protected void onDestroy() {
        // Elapsed milliseconds since onCreate: created at 1,000,000 and destroyed at 1,045,000
        // gives 45,000. The event is tracked before super.onDestroy runs.
        new SensorsDataHelper.SensorsDataBuilder().withEventName("enter_yy_bag").withParam("yy_bag_name", this.title).withParam("yy_bag_time", System.currentTimeMillis() - this.startTimeMillis).track();
        super.onDestroy();
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        @NotNull
        public final Intent createIntent(@NotNull Context context, @NotNull OpinionIntentBean opinionIntentBean) {
            Intent putExtra = new Intent(context, VoiceListActivity.class).putExtra("VOICE_TYPE", (Parcelable) opinionIntentBean);
            if (!(context instanceof Activity)) {
                putExtra.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return putExtra;
        }
    }
}
