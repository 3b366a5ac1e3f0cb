/*
 * Creates the explicit intent that opens FhsQuoteListDetailActivity, carrying the Industry as a
 * Parcelable extra under "key_industry", which the activity reads in onCreate.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.lorneza.data.Industry;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 详情页 intent
 */
public final class FhsQuoteListDetailIntent {
   @NotNull
   public static final Intent createIntent(@NotNull Industry industry, @NotNull Activity activity) {
      Intrinsics.checkParameterIsNotNull(industry, "industry");
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      // The activity serves only as the Context for the explicit component.
      Intent intent = new Intent(activity, FhsQuoteListDetailActivity.class);
      intent.putExtra("key_industry", (Parcelable)industry);
      return intent;
   }
}
