/*
 * Builds a ChoiceListFragment whose arguments Bundle carries the given MarketType, serialized
 * under the key key_page_type for the fragment to read back.
 */
package com.soltetec.newstar.module.quote.quote.choicelist;

import android.os.Bundle;

import com.lorneza.data.type.MarketType;

import org.jetbrains.annotations.NotNull;

public final class ChoiceListFragmentFactory
{
  @NotNull
  public static final ChoiceListFragment newInstance(@NotNull MarketType marketType)
  {
    ChoiceListFragment fragment = new ChoiceListFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("key_page_type", marketType);
    fragment.setArguments(bundle);
    return fragment;
  }
}
