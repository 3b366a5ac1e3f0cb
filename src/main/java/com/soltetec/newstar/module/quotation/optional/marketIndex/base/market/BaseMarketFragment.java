/*
 * Shows one market's index previews in a pager with three indicator dots under it. The market name
 * comes in the arguments bundle written by Companion.newInstance and is read in onCreateView. It
 * is then used to look up a MarketIndexType, whose stored index restores the starting page and is
 * updated on each page change. Views are found through findViewCached, which memoises findViewById
 * results until onDestroyView clears them. On each page selection the dots move and a
 * MarketIndexItem for the selected entry is posted on the default EventBus.
 */
package com.soltetec.newstar.module.quotation.optional.marketIndex.base.market;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexItem;
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.MarketIndexType;
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.pager.PreviewPagerAdapter;
import com.soltetec.newstar.provider.framework.NBLazyFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.support.v4.SupportV4ListenersKt;
import org.jetbrains.anko.support.v4.__ViewPager_OnPageChangeListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 市场Fragment
 */
@Metadata
public final class BaseMarketFragment extends NBLazyFragment<LazyPresenter<?, ?>> {
   public static final BaseMarketFragment.Companion Companion = new BaseMarketFragment.Companion((DefaultConstructorMarker)null);
   private String marketType;
   /**
    * This is the position of the currently enabled dot, kept in 0..2 so that the next page change
    * can disable it.
    */
   private int pointIndex;
   private HashMap viewCache;

   /**
    * These static accessors let code outside this class read or set the private pointIndex and
    * read marketType.
    */
   public static final int getPointIndex(BaseMarketFragment fragment) {
      return fragment.pointIndex;
   }

   public static final void setPointIndex(BaseMarketFragment fragment, int pointIndex) {
      fragment.pointIndex = pointIndex;
   }

   public static final String getMarketType(BaseMarketFragment fragment) {
      return fragment.marketType;
   }

   /**
    * Requires the arguments bundle from newInstance, and a fragment created without it throws
    * NullPointerException here; marketType is null if the key is absent.
    */
   private final void readArguments() {
      Bundle arguments = this.getArguments();
      if(arguments == null) {
         Intrinsics.throwNpe();
      }

      this.marketType = arguments.getString("market_type");
   }

   private final void initIndicator() {
      // Resets the dot state to match the loop below, which enables only the first dot, and
      // empties the container so dots are not appended twice.
      this.pointIndex = 0;
      ((LinearLayout)this.findViewCached(R.id.point_container)).removeAllViews();

      // one indicator dot per page; only the first starts enabled
      for(int i = 0; i <= 2; ++i) {
         ImageView point = new ImageView(this.getActivity());
         point.setImageResource(R.drawable.main_index_indicator);
         LinearLayout.LayoutParams pointLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         if(i != 0) {
            FragmentActivity activity = this.getActivity();
            if(activity == null) {
               Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            // Every dot after the first gets a left margin for spacing and starts disabled, so the
            // enabled state marks the current page.
            pointLp.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.home_point_margin);
            point.setEnabled(false);
         }

         point.setLayoutParams((ViewGroup.LayoutParams)pointLp);
         ((LinearLayout)this.findViewCached(R.id.point_container)).addView((View)point);
      }

      ViewPager pager = (ViewPager)this.findViewCached(R.id.view_pager_base_market);
      Intrinsics.checkExpressionValueIsNotNull(pager, "view_pager_base_market");
      FragmentManager childFragmentManager = this.getChildFragmentManager();
      Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
      // Pages for this market come from PreviewPagerAdapter, built on the child fragment manager
      // so that its pages belong to this fragment.
      pager.setAdapter(new PreviewPagerAdapter(childFragmentManager, this.marketType));
      pager = (ViewPager)this.findViewCached(R.id.view_pager_base_market);
      Intrinsics.checkExpressionValueIsNotNull(pager, "view_pager_base_market");
      pager.setCurrentItem(0);
      pager = (ViewPager)this.findViewCached(R.id.view_pager_base_market);
      Intrinsics.checkExpressionValueIsNotNull(pager, "view_pager_base_market");
      // Keeps up to two pages on each side of the current one alive instead of recreating them
      // during swipes.
      pager.setOffscreenPageLimit(2);
      pager = (ViewPager)this.findViewCached(R.id.view_pager_base_market);
      Intrinsics.checkExpressionValueIsNotNull(pager, "view_pager_base_market");
      // The listener is attached before the jump below, so moving to a saved nonzero index runs
      // PageSelectedBlock, which updates the dots and posts on EventBus.
      Function1 pageChangeBlock = (Function1)(new PageChangeBlock());
      SupportV4ListenersKt.onPageChangeListener(pager, pageChangeBlock);
      ViewPager currentPager = (ViewPager)this.findViewCached(R.id.view_pager_base_market);
      // Restores the page last selected for this market, which PageSelectedBlock saves through
      // setIndex; an unknown market name throws NullPointerException.
      MarketIndexType type = MarketIndexType.Companion.findByName(this.marketType);
      if(type == null) {
         Intrinsics.throwNpe();
      }

      currentPager.setCurrentItem(type.getIndex());
   }

   /**
    * Lookups go through getView, so they return null before onCreateView has returned or after the
    * view is gone, and a null root is not cached. A second call with the same id, such as
    * point_container, returns the stored view without searching again.
    */
   public View findViewCached(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cachedView;
      if(cachedView == null) {
         View rootView = this.getView();
         if(rootView == null) {
            return null;
         }

         view = rootView.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      View view = inflater.inflate(R.layout.fragment_base_market, container, false);
      // Arguments are read here, before onViewCreated runs initIndicator, because initIndicator
      // depends on marketType.
      this.readArguments();
      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing the cache once the view is destroyed stops findViewCached from returning views
      // from the old hierarchy after the view is recreated.
      this.clearViewCache();
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.initIndicator();
   }

   @Metadata
   public static final class Companion {
      @NotNull
      public final BaseMarketFragment newInstance(@NotNull MarketIndexType marKetIndexTypeBean) {
         Intrinsics.checkParameterIsNotNull(marKetIndexTypeBean, "marKetIndexTypeBean");
         Bundle bundle = new Bundle();
         // Only the type's name is stored, and readArguments reads it back under the same
         // market_type key so the type can be found again by name.
         bundle.putString("market_type", marKetIndexTypeBean.getName());
         BaseMarketFragment baseMarketFragment = new BaseMarketFragment();
         baseMarketFragment.setArguments(bundle);
         return baseMarketFragment;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   @Metadata
   final class PageChangeBlock extends Lambda implements Function1 {
      /**
       * Registers only an onPageSelected handler on the Anko listener builder, so scroll events
       * are ignored.
       */
      public final void invoke(@NotNull __ViewPager_OnPageChangeListener $receiver) {
         Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
         Function1 selectedBlock = (Function1)(new PageSelectedBlock());
         $receiver.onPageSelected(selectedBlock);
      }

      PageChangeBlock() {
         super(1);
      }

      @Override
      public Object invoke(Object value) {
         this.invoke((__ViewPager_OnPageChangeListener)value);
         return Unit.INSTANCE;
      }

      @Metadata
      final class PageSelectedBlock extends Lambda implements Function1 {
         public final void invoke(int it) {
            // Disables the previously enabled dot, and the null checks tolerate an index past the
            // container's children.
            if(((LinearLayout)BaseMarketFragment.this.findViewCached(R.id.point_container)).getChildAt(BaseMarketFragment.this.pointIndex) != null) {
               ((LinearLayout)BaseMarketFragment.this.findViewCached(R.id.point_container)).getChildAt(BaseMarketFragment.this.pointIndex).setEnabled(false);
            }

            // pages cycle through the three indicator dots
            int pos = it % 3;
            if(((LinearLayout)BaseMarketFragment.this.findViewCached(R.id.point_container)).getChildAt(pos) != null) {
               ((LinearLayout)BaseMarketFragment.this.findViewCached(R.id.point_container)).getChildAt(pos).setEnabled(true);
            }

            // For example, selecting page 4 enables dot 1 (4 % 3) and stores 1, so the next page
            // change disables that dot.
            BaseMarketFragment.this.pointIndex = pos;
            MarketIndexType findByName = MarketIndexType.Companion.findByName(BaseMarketFragment.this.marketType);
            if(findByName == null) {
               Intrinsics.throwNpe();
            }

            // Saves the raw page position rather than pos on the shared type object, so
            // initIndicator can restore it when the view is rebuilt.
            findByName.setIndex(it);
            EventBus bus = EventBus.getDefault();
            MarketIndexType currentType = MarketIndexType.Companion.findByName(BaseMarketFragment.this.marketType);
            if(currentType == null) {
               Intrinsics.throwNpe();
            }

            // Picks the index entry for the page position, so getIndexes() needs an entry for
            // every pager position or this line throws.
            bus.post(new MarketIndexItem(currentType.getIndexes()[it]));
         }

         PageSelectedBlock() {
            super(1);
         }

         @Override
         public Object invoke(Object value) {
            // The generic invoke unboxes the page position and forwards it to the typed overload.
            this.invoke(((Number)value).intValue());
            return Unit.INSTANCE;
         }
      }
   }
}
