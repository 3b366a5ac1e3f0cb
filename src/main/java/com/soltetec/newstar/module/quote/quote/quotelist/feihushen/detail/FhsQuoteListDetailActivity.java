/*
 * Hosts the industry stock-list detail screen. It inflates its layout and, on a fresh start, adds
 * a detail fragment built from the Industry passed in the launching intent under "key_industry".
 * The industry extra is also copied into the saved state.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail;

import android.os.Bundle;
import android.os.Parcelable;

import com.nortevio.appframework.BaseFragment;
import com.lorneza.data.Industry;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/**
 * 行业股票列表详情 activity
 */
public final class FhsQuoteListDetailActivity extends NBBaseActivity<NBMvpPresenter<? , ?>> {

   @Override
   protected boolean isSkinEnabled() {
      return true;
   }

   @Override
   protected boolean initStatusBar() {
      return true;
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstance) {
      super.onCreate(savedInstance);
      this.setContentView(R.layout.activity_fhs_quote_list_detail);
      // Only a fresh start adds the fragment; on recreation savedInstance is non-null, and the
      // fragment manager restores the existing fragment, so adding again would stack a second one.
      if (savedInstance == null) {
         Parcelable parcelableExtra = this.getIntent().getParcelableExtra("key_industry");
         // The extra must be present: this check throws if the intent carries no industry.
         Intrinsics.checkExpressionValueIsNotNull(parcelableExtra, "intent.getParcelableExtra(KEY_INDUSTRY)");
         this.addFragment((BaseFragment) FhsQuoteListDetailFragmentFactory.newInstance((Industry) parcelableExtra));
      }

   }

   @Override
   public void onSaveInstanceState(@Nullable Bundle outState) {
      super.onSaveInstanceState(outState);
      if (outState != null) {
         outState.putParcelable("key_industry", this.getIntent().getParcelableExtra("key_industry"));
      }

   }
}
