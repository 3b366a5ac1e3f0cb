/*
 * Shows the activity_test layout and offers two handlers that open similar-kline screens. One
 * starts the search screen built by SimSearchActivity.createIntent, and the other starts
 * SimilarKlineActivity for a fixed symbol. Both are public, return void and take a single View,
 * which is the signature android:onClick needs in a layout.
 */
package com.soltetec.newstar.module.test;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.similarKline.SimilarKlineActivity;
import com.soltetec.newstar.module.similarKline.search.SimSearchActivity;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class TestActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_test);
   }

   /**
    * The view argument is only null-checked; the intent comes from SimSearchActivity and is
    * started from this activity.
    */
   public final void onSearchSimKline(@NotNull View view) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intent intent = SimSearchActivity.createIntent(this);
      this.startActivity(intent);
   }

   public final void onSimilarKlineClicked(@NotNull View view) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      // The symbol is a constant, so this always opens the same stock.
      SimilarKlineActivity.Companion.start(this, "sh600246");
   }
}
