/*
 * Shows quote panel items in a grid that folds to its first nine entries, plus a second grid that
 * appears only while the panel is expanded and has entries. setItems and setZtjyItems copy data
 * into the panel's own lists, recompute whether folding applies and call refreshViews.
 * refreshViews rebuilds the visible slice, the expand arrow and the second grid's visibility. A
 * tap on the root view or on a main grid item flips the expanded flag when folding applies; only
 * the root tap records a tracking event, and only on expanding. The second grid's adapter is
 * created on the first refresh in which that grid is visible.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PankouPanel {

    public static final Companion Companion = new Companion();

    /**
     * Number of items shown while folded; static, so every panel shares it. Lists longer than this
     * become collapsible.
     */
    private static int collapsedCount = 9;

    @NotNull
    private final ViewGroup rootView;
    @Nullable
    private RecyclerView contentRecycler;
    @Nullable
    private RecyclerView ztjyRecycler;
    @Nullable
    private LinearLayout ztjyLayout;
    @Nullable
    private ImageView expandImage;

    @Nullable
    private BaseQuickAdapter<PankouData, BaseViewHolder> contentAdapter;
    @Nullable
    private GridLayoutManager contentLayoutManager;
    @NotNull
    private List<PankouData> items = new ArrayList<>();
    /**
     * refreshViews uses expanded for the main grid only when collapsible is true, but it always
     * uses it to decide whether the second grid shows.
     */
    private boolean expanded;
    private boolean collapsible;

    @Nullable
    private BaseQuickAdapter<PankouData, BaseViewHolder> ztjyAdapter;
    /**
     * Cleared and refilled in place, never reassigned, so it stays the same list object that is
     * handed to the second grid's adapter.
     */
    @NotNull
    private List<PankouData> ztjyItems = new ArrayList<>();


    public PankouPanel(@NotNull ViewGroup rootView) {
        this.rootView = rootView;
        initViews();
    }

    public void setItems(@NotNull List<PankouData> values) {
        // An equal list is not copied again. initViews passes items itself, and this check keeps
        // clear() from emptying the list before addAll reads it.
        if (!Intrinsics.areEqual(items, values)) {
            items.clear();
            items.addAll(values);
        }
        // Example: 12 items with collapsedCount 9 make the panel collapsible, so the folded grid
        // shows items 0 to 8 in three rows of three.
        collapsible = items.size() > collapsedCount;
        //根据数据量来设置span count
        if (contentLayoutManager != null) {
            // For example, 4 items give a 2x2 grid, while 5 items give 3 columns over two rows (3
            // + 2).
            contentLayoutManager.setSpanCount(items.size() <= 4 ? 2 : 3);
        }
        refreshViews();
    }

    public void setZtjyItems(@NotNull List<PankouData> values) {
        if (!Intrinsics.areEqual(ztjyItems, values)) {
            ztjyItems.clear();
            ztjyItems.addAll(values);
            if (ztjyAdapter != null) {
                ztjyAdapter.notifyDataSetChanged();
            }
        }
        refreshViews();
    }

    /**
     * Only stores the flag; callers must call refreshViews to redraw.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Runs from the constructor. It looks up all four views and sets the main grid's adapter and
     * layout manager, which setItems needs before it can apply the span count.
     */
    public void initViews() {
        contentRecycler = rootView.findViewById(R.id.rv_content);
        ztjyRecycler = rootView.findViewById(R.id.rv_ztjy_content);
        ztjyLayout = rootView.findViewById(R.id.ll_ztjy);
        expandImage = rootView.findViewById(R.id.expand_img);

        contentAdapter = new BaseQuickAdapter<PankouData, BaseViewHolder>(R.layout.delegate_pankou_content_item) {
            protected void bindItem(@Nullable BaseViewHolder helper, @Nullable PankouData item) {
                if (item == null) {
                    throw new NullPointerException();
                }
                String title = item.getTitle();
                if (title.length() == 2) {
                    //当只有两个字的时候，要补齐一下
                    //由于是全角文字，所以空格要用全角空格，即U+3000，为不破坏换行操作要使用U+2003
                    title = title.charAt(0) + "\u2003" + title.charAt(1);
                }
                if (title.length() >= 5) {
                    //如果有五个字及以上的，那么字号设为11
                    ((TextView) helper.getView(R.id.tv_pankou_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                } else {
                    ((TextView) helper.getView(R.id.tv_pankou_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
                ((TextView) helper.getView(R.id.tv_pankou_title)).setText(title);
                ((TextView) helper.getView(R.id.tv_pankou_value)).setText(item.getValue());
            }

            @Override
            protected void convert(BaseViewHolder helper, PankouData item) {
                bindItem(helper, item);
            }
        };
        contentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item taps toggle the fold but send no tracking event, unlike the root tap below.
                if (isCollapsible()) {
                    setExpanded(!isExpanded());
                    refreshViews();
                }
            }
        });
        contentAdapter.setOnItemChildClickListener(null);
        contentRecycler.setAdapter(contentAdapter);
        contentLayoutManager = new GridLayoutManager(rootView.getContext(), 3);
        contentRecycler.setLayoutManager(contentLayoutManager);

        ztjyRecycler.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
        // Applies the span count and draws whatever items holds, now that the layout manager
        // exists.
        setItems(items);

        rootView.setOnClickListener(v -> {
            if (isCollapsible()) {
                setExpanded(!isExpanded());
                if (isExpanded()) {
                    //神策埋点
                    new SensorsDataHelper.SensorsDataBuilder()
                            .withEventName("view_more_pankou_detail")
                            .track();
                }
                refreshViews();
            }
        });
    }

    public void refreshViews() {
        if (contentAdapter != null) {
            // The folded state shows a subList of the first collapsedCount items. This needs
            // items.size() > collapsedCount, which collapsible guarantees.
            contentAdapter.setNewData(collapsible && !expanded ? items.subList(0, collapsedCount) : items);
            contentAdapter.notifyDataSetChanged();
            if (collapsible) {
                // The arrow is shown only when folding applies: the close image while expanded and
                // the more image while folded.
                expandImage.setVisibility(View.VISIBLE);
                if (expanded) {
                    expandImage.setImageResource(R.mipmap.stock_detail_more_close);
                } else {
                    expandImage.setImageResource(R.mipmap.stock_detail_more);
                }
            } else {
                expandImage.setVisibility(View.GONE);
            }
        }

        if (isZtjyVisible()) {
            // The adapter is built the first time the second grid is shown and is given ztjyItems
            // itself. Later setZtjyItems calls update that list in place and notify this adapter.
            if (ztjyAdapter == null) {
                ztjyAdapter = new BaseQuickAdapter<PankouData, BaseViewHolder>(R.layout.delegate_pankou_ztjy_item) {
                    protected void bindZtjyItem(BaseViewHolder helper, PankouData item) {
                        ((TextView) helper.getView(R.id.tv_pankou_title)).setText(item.getTitle());
                        ((TextView) helper.getView(R.id.tv_pankou_value)).setText(item.getValue());
                    }

                    @Override
                    protected void convert(BaseViewHolder helper, PankouData item) {
                        bindZtjyItem(helper, item);
                    }
                };
                ztjyAdapter.setNewData(ztjyItems);
                ztjyRecycler.setAdapter(ztjyAdapter);
            }
            ztjyLayout.setVisibility(View.VISIBLE);
        } else {
            ztjyLayout.setVisibility(View.GONE);
        }
    }

    public boolean isZtjyVisible() {
        // True only when there are second-grid entries and the panel is expanded, so collapsing
        // the panel also hides this grid.
        return ztjyItems.size() > 0 && expanded;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
