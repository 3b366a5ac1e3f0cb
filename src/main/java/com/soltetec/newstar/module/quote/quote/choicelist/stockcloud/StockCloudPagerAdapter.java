/*
 * Supplies one StockCloudPagerFragment per tab title. Each fragment gets the page index plus one
 * under the plat_type argument, and the fragment reads it back in onViewCreated to choose which
 * plates to request.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud;

import kotlin.Pair;
import kotlin.TuplesKt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.jetbrains.anko.ContextUtilsKt;
import org.jetbrains.annotations.NotNull;

final class StockCloudPagerAdapter
  extends FragmentPagerAdapter
{
  @NotNull
  private final FragmentManager fragmentManager;
  @NotNull
  private final String[] tabTitles;
  
  public StockCloudPagerAdapter(@NotNull FragmentManager fm, @NotNull String[] tabs)
  {
    super(fm);
    this.fragmentManager = fm;
    this.tabTitles = tabs;
  }
  
  @Override
  public int getCount()
  {
    return this.tabTitles.length;
  }
  
  @Override
  @NotNull
  public Fragment getItem(int position)
  {
    try {
      // Positions 0, 1 and 2 become plat_type 1, 2 and 3. The key must match
      // StockCloudPagerFragment.PLAT_TYPE_KEY.
      Pair[] arguments = {TuplesKt.to("plat_type", Integer.valueOf(position + 1))};
      Fragment fragment = (Fragment) StockCloudPagerFragment.class.newInstance();
      fragment.setArguments(ContextUtilsKt.bundleOf(arguments));
      return fragment;
    } catch (Throwable thrown) {
      // sneakyThrow is declared to return an exception so that this throw ends the method. Its
      // inferred unchecked type lets reflective instantiation failures propagate without a throws
      // clause.
      throw sneakyThrow(thrown);
    }
  }

  // rethrows the reflection exceptions unchanged, without wrapping them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
