/*
 * Screen that shows one remote image in a zoomable, subsampling view. Callers build the launch
 * Intent with Companion.newIntent, which stores the URL under IMG_URL. onCreate reads that extra
 * back, asks Glide to download it to a local File, and when the file is ready passes its path to
 * the SubsamplingScaleImageView. Views are looked up through a per-activity map from id to view.
 */
package com.soltetec.newstar.module.course.investGroup.stockCombine;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NuggetGlide;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;

import java.io.File;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class StockCombineListActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    /**
     * Shared Navigator instance, so callers can build the launch Intent without an instance of
     * this activity.
     */
    public static final Navigator Companion = new Navigator((DefaultConstructorMarker) null);
    private HashMap _$_findViewCache;

    @Metadata
    public static final class Navigator {
        private Navigator() {
        }

        /**
         * Ignores the marker argument and only delegates to the private constructor.
         */
        public Navigator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Intent newIntent(@NotNull Activity activity, @NotNull String url) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intent intent = new Intent(activity, StockCombineListActivity.class);
            // The key must match the one onCreate reads; the URL is only checked for null.
            intent.putExtra("IMG_URL", url);
            return intent;
        }
    }

    /**
     * Finds a view by id once and caches it under the boxed id. A null result is stored too, but
     * the next get returns null again, so findViewById runs again for that id.
     */
    public View _$_findCachedViewById(int viewId) {
        // The map is created lazily on the first lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_stock_combine_list);
        // Downloads the image to a file and shows it in the zoomable preview.
        NuggetGlide.with((FragmentActivity) this).download(getIntent().getStringExtra("IMG_URL")).into((Target<File>) new SimpleTarget<File>() {
            // Runs when the download has finished. It loads the file by its absolute path,
            // starting at scale 1.0 with center point (0,0) in image coordinates and orientation
            // 0.
            @Override
            public void onResourceReady(@NotNull File resource, @Nullable Transition<? super File> glideAnimation) {
                Intrinsics.checkParameterIsNotNull(resource, "resource");
                ((SubsamplingScaleImageView) StockCombineListActivity.this._$_findCachedViewById(R.id.iv_preview_pro))
                        .setImage(ImageSource.uri(resource.getAbsolutePath()),
                                new ImageViewState(1.0f, new PointF(0.0f, 0.0f), 0));
            }
        });
    }
}
