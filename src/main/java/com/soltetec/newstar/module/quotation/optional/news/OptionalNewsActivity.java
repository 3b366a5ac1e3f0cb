/*
 * Hosts one OptionalNewsAndNoticeFragment whose mode comes from an integer news type passed in the
 * launching intent. Companion.launch writes OptionalNewsType.getValue under the key from
 * getTypeNameKey, and onCreate reads it back before creating the fragment, so both sides use the
 * same key. The fragment is added only on a fresh start; after recreation the FragmentManager
 * restores it. A back button finishes the activity.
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
public final class OptionalNewsActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    // Intent extra key under which the news type is passed
    @NotNull
    private static String typeNameKey = "TYPE_NAME";
    @Nullable
    private OptionalNewsAndNoticeFragment newsFragment;
    public static final OptionalNewsActivity.Companion Companion = new OptionalNewsActivity.Companion((DefaultConstructorMarker)null);
    /**
     * Lazily created map from view id to View, filled by findViewCached.
     */
    private HashMap viewCache;

    private final void addNewsFragment() {
        OptionalNewsAndNoticeFragment.Companion fragmentCompanion;
        OptionalNewsType optionalNewsType;
        // Code 1 selects news and notices, code 2 notices only; anything else, including the -1
        // left by a missing extra, falls back to news and notices.
        if (this.newsType == OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE.getValue()) {
            fragmentCompanion = OptionalNewsAndNoticeFragment.Companion;
            optionalNewsType = OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE;
        } else if (this.newsType == OptionalNewsType.ONLY_OPTIONAL_NOTICE.getValue()) {
            fragmentCompanion = OptionalNewsAndNoticeFragment.Companion;
            optionalNewsType = OptionalNewsType.ONLY_OPTIONAL_NOTICE;
        } else {
            fragmentCompanion = OptionalNewsAndNoticeFragment.Companion;
            optionalNewsType = OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE;
        }

        this.newsFragment = fragmentCompanion.newInstance(optionalNewsType);
        // commit schedules the add to run later; the container lives in activity_optional_news,
        // which is why onCreate sets the content view first.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fl_optional_news_and_notice, newsFragment).commit();
    }

    private final void readTypeFromIntent() {
        // Returns -1 when the intent carries no extra under the key.
        this.newsType = this.getIntent().getIntExtra(typeNameKey, -1);
    }

    private final void initBackButton() {
        ((ImageView) findViewCached(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // finish only schedules the close, so the tracking call below still runs.
                OptionalNewsActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed as the map key; an id with no view stores null, so findViewById runs
        // again on the next call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_optional_news);
        // Must run before addNewsFragment, which branches on newsType.
        this.readTypeFromIntent();
        if (savedInstanceState == null) {
            this.addNewsFragment();
        }
        this.initBackButton();
    }

    /**
     * Code read from the intent; it stays -1 until readTypeFromIntent runs.
     */
    private int newsType = -1;

    @NotNull
    public static final String getTypeNameKey() {
        return typeNameKey;
    }

    @Metadata
    public static final class Companion {

        @NotNull
        public final String getTypeNameKey() {
            return OptionalNewsActivity.getTypeNameKey();
        }

        public final void launch(@NotNull Context context, @NotNull OptionalNewsType optionalNewsType) {
            Intent intent = new Intent(context, OptionalNewsActivity.class);
            int value = optionalNewsType.getValue();
            intent.putExtra(this.getTypeNameKey(), value);
            context.startActivity(intent);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
