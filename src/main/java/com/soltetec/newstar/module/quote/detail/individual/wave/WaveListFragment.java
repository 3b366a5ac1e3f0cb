/*
 * Shows WaveItem rows as a vertical list in the rc recycler once the view exists. onViewCreated
 * sets a LinearLayoutManager, then builds a BaseQuickAdapter whose convert puts each item's time,
 * name, action and change into four TextViews of individual_wave_list_item. It then attaches the
 * adapter and hands it a list built inline through setNewData. View lookups are cached by id in a
 * map that onDestroyView clears.
 */
package com.soltetec.newstar.module.quote.detail.individual.wave;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.support.widget.FixedRecycleView;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class WaveListFragment extends NBBaseFragment<NBRxPresenter<?, ?>> {
    /**
     * Maps a view id to a View of this fragment's current view. onDestroyView clears it, so it
     * never spans two view hierarchies.
     */
    private HashMap _$_findViewCache;
    /**
     * This stays null until onViewCreated runs. Each onViewCreated replaces it with a new adapter
     * bound to the recycler of that view.
     */
    @Nullable
    private BaseQuickAdapter<WaveItem, BaseViewHolder> adapter;

    /**
     * Returns null while getView() is null. Otherwise it caches what the view tree returns, and a
     * cached null is looked up again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wave_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        FixedRecycleView fixedRecycleView = (FixedRecycleView) _$_findCachedViewById(R.id.rc);
        Intrinsics.checkExpressionValueIsNotNull(fixedRecycleView, "rc");
        // The orientation is vertical and not reversed, so the first item of the list sits at the
        // top.
        fixedRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter calls convert for each bound row with its holder and item. A null holder or
        // a null item throws a NullPointerException through throwNpe instead of binding.
        this.adapter = new BaseQuickAdapter<WaveItem, BaseViewHolder>(R.layout.individual_wave_list_item) {
            @Override
            protected void convert(@Nullable BaseViewHolder helper, @Nullable WaveItem item) {
                if (helper == null) {
                    Intrinsics.throwNpe();
                }
                // tv_time, tv_stock_name and tv_change come from com.soltetec.plutostars.R, while
                // tv_action comes from this module's R. Each id must resolve in the inflated item
                // layout.
                View timeView = helper.getView(com.soltetec.plutostars.R.id.tv_time);
                Intrinsics.checkExpressionValueIsNotNull(timeView, "helper!!.getView<TextView>(R.id.tv_time)");
                TextView timeText = (TextView) timeView;
                // The item is checked only after tv_time has been looked up, so a null item fails
                // before any text is set.
                if (item == null) {
                    Intrinsics.throwNpe();
                }
                timeText.setText(item.getTime());
                View nameView = helper.getView(com.soltetec.plutostars.R.id.tv_stock_name);
                Intrinsics.checkExpressionValueIsNotNull(nameView, "helper.getView<TextView>(R.id.tv_stock_name)");
                ((TextView) nameView).setText(item.getName());
                View actionView = helper.getView(R.id.tv_action);
                Intrinsics.checkExpressionValueIsNotNull(actionView, "helper.getView<TextView>(R.id.tv_action)");
                ((TextView) actionView).setText(item.getAction());
                View changeView = helper.getView(com.soltetec.plutostars.R.id.tv_change);
                Intrinsics.checkExpressionValueIsNotNull(changeView, "helper.getView<TextView>(R.id.tv_change)");
                ((TextView) changeView).setText(item.getChange());
            }
        };
        // The recycler comes from the cache filled by the lookup above. The adapter must exist
        // before this point, since setAdapter takes the field as it is now.
        FixedRecycleView recyclerForAdapter = (FixedRecycleView) _$_findCachedViewById(R.id.rc);
        Intrinsics.checkExpressionValueIsNotNull(recyclerForAdapter, "rc");
        recyclerForAdapter.setAdapter(this.adapter);
        // Fixed sample rows
        List<WaveItem> items = CollectionsKt.mutableListOf(new WaveItem[]{new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%"), new WaveItem("13:00", "博天环境", "猛烈打压", "3%")});
        BaseQuickAdapter<WaveItem, BaseViewHolder> baseQuickAdapter = this.adapter;
        if (baseQuickAdapter == null) {
            Intrinsics.throwNpe();
        }
        // setNewData swaps the adapter's list for items and refreshes the rows. The throwNpe check
        // above cannot fire here because the field was just assigned.
        baseQuickAdapter.setNewData(items);
    }
}
