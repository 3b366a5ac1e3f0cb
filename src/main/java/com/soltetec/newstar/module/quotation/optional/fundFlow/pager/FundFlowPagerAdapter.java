/*
 * Supplies the fund-flow view pager with its tabs, where the withOptional flag set at construction
 * decides whether an extra first tab is shown. getCount, getItem and getPageTitle all branch on
 * that flag, so the page count, the fragment built for each position and the title stay aligned.
 * Each plate tab is a BaseFundFlowFragment built through its companion factory with one PlateType,
 * and the optional tab is a BaseOptionalFundFlowFragment. FragmentStatePagerAdapter calls getItem
 * whenever it needs a page, and each call builds a new fragment.
 */
package com.soltetec.newstar.module.quotation.optional.fundFlow.pager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soltetec.newstar.module.quotation.optional.news.BaseFundFlowFragment;
import com.soltetec.newstar.module.quotation.optional.news.BaseOptionalFundFlowFragment;
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.PlateType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @name 资金流向pager适配器
 */
@Metadata
public final class FundFlowPagerAdapter extends FragmentStatePagerAdapter {
   /**
    * Titles are looked up by page position, so their order must match the plate types in the
    * non-optional branch of getItem.
    */
   private static final String[] TITLES_WITHOUT_OPTIONAL = {"行业", "概念", "地区"};
   public static final FundFlowPagerAdapter.Companion Companion = new FundFlowPagerAdapter.Companion((DefaultConstructorMarker)null);
   /**
    * Holds the same three titles plus one entry at index 0 for the optional page, so each plate
    * title sits one position later.
    */
   private static final String[] TITLES_WITH_OPTIONAL = {"自选", "行业", "概念", "地区"};
   private boolean withOptional = true;

   @Override
   public int getCount() {
      // The page count is the title array length, so adding a tab means adding a title and a
      // getItem case together.
      return this.withOptional ? TITLES_WITH_OPTIONAL.length : TITLES_WITHOUT_OPTIONAL.length;
   }

   @Override
   @NotNull
   public Fragment getItem(int position) {
      Object fragment;
      if(this.withOptional) {
         switch(position) {
         case 0:
            fragment = (Fragment)(new BaseOptionalFundFlowFragment());
            break;
         case 1:
         // Positions the switch does not list fall to default and get an industry page, the same
         // as position 1.
         default:
            fragment = (Fragment)BaseFundFlowFragment.Companion.newInstance(PlateType.INDUSTRY);
            break;
         case 2:
            fragment = (Fragment)BaseFundFlowFragment.Companion.newInstance(PlateType.CONCEPT);
            break;
         case 3:
            fragment = (Fragment)BaseFundFlowFragment.Companion.newInstance(PlateType.AREA);
         }
      } else {
         switch(position) {
         case 0:
            fragment = (Fragment)BaseFundFlowFragment.Companion.newInstance(PlateType.INDUSTRY);
            break;
         case 1:
            fragment = (Fragment)BaseFundFlowFragment.Companion.newInstance(PlateType.CONCEPT);
            break;
         case 2:
            fragment = (Fragment)BaseFundFlowFragment.Companion.newInstance(PlateType.AREA);
            break;
         default:
            fragment = (Fragment)BaseFundFlowFragment.Companion.newInstance(PlateType.INDUSTRY);
         }
      }

      return (Fragment)fragment;
   }

   @Override
   @Nullable
   public CharSequence getPageTitle(int position) {
      // There is no range check, so a position at or past getCount throws
      // ArrayIndexOutOfBoundsException, for example position 3 when withOptional is false.
      return this.withOptional?(CharSequence)TITLES_WITH_OPTIONAL[position]:(CharSequence)TITLES_WITHOUT_OPTIONAL[position];
   }

   public FundFlowPagerAdapter(@NotNull FragmentManager fm, boolean withOptional) {
      super(fm);
      Intrinsics.checkParameterIsNotNull(fm, "fm");
      // withOptional is only assigned here, so the tab layout is fixed for the adapter's lifetime.
      this.withOptional = withOptional;
   }

   @Metadata
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
