/*
 * Hosts the user's collection list. onCreate sets the collection layout and adds one
 * CollectionListFragment, tagged with its simple class name. The static createIntent delegates to
 * the nested Companion, so callers can build the launch Intent either way.
 */
package com.soltetec.newstar.module.me.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.me.collection.fragment.CollectionListFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description 我的收藏页
 */
public final class CollectionActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    /**
     * A single shared instance; its private constructor keeps it the only one.
     */
    public static final Companion Companion = new Companion();

    @NotNull
    public static final Intent createIntent(@NotNull Activity activity) {
        return Companion.createIntent(activity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        CollectionListFragment fragment = new CollectionListFragment();
        // The tag is "CollectionListFragment", taken from the class name.
        addFragment(fragment, fragment.getClass().getSimpleName());
    }

    public static final class Companion {
        private Companion() {}

        @NotNull
        public final Intent createIntent(@NotNull Activity activity) {
            return new Intent(activity, CollectionActivity.class);
        }
    }
}
