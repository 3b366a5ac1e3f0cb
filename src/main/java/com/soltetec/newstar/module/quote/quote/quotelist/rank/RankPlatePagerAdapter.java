/*
 * Supplies the pages of a tabbed plate ranking. Positions 0, 1 and 2 each get a new
 * QuoteRankPlateFragment whose only argument is rankPage set to BK_HY, BK_GN or BK_DQ. The page
 * count is the number of tab titles. As a FragmentPagerAdapter, it has getItem called only when
 * the manager holds no fragment yet for a position.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateType;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.ContextUtilsKt;
import org.jetbrains.annotations.NotNull;

@Metadata
final class RankPlatePagerAdapter extends FragmentPagerAdapter {

   /**
    * Its length alone sets the page count; the titles themselves are not read here.
    */
   @NotNull
   private final String[] tabs;

   @NotNull
   private final FragmentManager fragmentManager;

   @Override
   @NotNull
   public Fragment getItem(int position) {
      try {
         Pair pair;
         Pair[] args;
         Object fragment;
         int length;
         // Each case builds a fresh fragment. rankPage is the only key set, so no sortConfig or
         // extra reaches these pages.
         switch (position) {
            case 0:
               fragment = QuoteRankPlateFragment.class.newInstance();
               pair = TuplesKt.to("rankPage", PlateType.BK_HY);
               args = new Pair[]{pair};
               // copyOf over the full length just copies the one-pair array for the varargs call.
               length = args.length;
               ((Fragment)fragment).setArguments(ContextUtilsKt.bundleOf(Arrays.copyOf(args, length)));
               return (Fragment)fragment;
            case 1:
               fragment = QuoteRankPlateFragment.class.newInstance();
               pair = TuplesKt.to("rankPage", PlateType.BK_GN);
               args = new Pair[]{pair};
               length = args.length;
               ((Fragment)fragment).setArguments(ContextUtilsKt.bundleOf(Arrays.copyOf(args, length)));
               return (Fragment)fragment;
            case 2:
               fragment = QuoteRankPlateFragment.class.newInstance();
               pair = TuplesKt.to("rankPage", PlateType.BK_DQ);
               args = new Pair[]{pair};
               length = args.length;
               ((Fragment)fragment).setArguments(ContextUtilsKt.bundleOf(Arrays.copyOf(args, length)));
               return (Fragment)fragment;
            // Positions from 3 on get an empty Fragment with no arguments, so a fourth tab shows a
            // blank page.
            default:
               fragment = new Fragment();
               return (Fragment)fragment;
         }
      } catch (InstantiationException | IllegalAccessException e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public int getCount() {
      // With three tabs, positions 0 to 2 map to the three plate types above.
      return this.tabs.length;
   }

   public RankPlatePagerAdapter(@NotNull FragmentManager fm, @NotNull String[] tabs) {
      // The manager goes to the superclass, which uses it to add and look up page fragments, and
      // is also kept in a field.
      super(fm);
      Intrinsics.checkParameterIsNotNull(fm, "fm");
      Intrinsics.checkParameterIsNotNull(tabs, "tabs");
      this.fragmentManager = fm;
      this.tabs = tabs;
   }

   // Rethrows a checked exception without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
