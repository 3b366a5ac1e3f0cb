/*
 * Builds a FhsQuoteListDetailFragment with the Industry stored in its arguments under
 * "key_industry", the same key the activity and intent use.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail;

import android.os.Bundle;
import android.os.Parcelable;

import com.lorneza.data.Industry;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 详情 fragment factory
 */
public final class FhsQuoteListDetailFragmentFactory {
   @NotNull
   public static final FhsQuoteListDetailFragment newInstance(@NotNull Industry industry) {
      Intrinsics.checkParameterIsNotNull(industry, "industry");
      FhsQuoteListDetailFragment fragment = new FhsQuoteListDetailFragment();
      Bundle bundle = new Bundle();
      // Arguments survive fragment recreation, unlike values passed through a constructor.
      bundle.putParcelable("key_industry", (Parcelable)industry);
      fragment.setArguments(bundle);
      return fragment;
   }
}
