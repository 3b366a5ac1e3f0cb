/*
 * Shows a full-width dropdown of exchange badges below an anchor view when the root view is
 * tapped, and shows the first badge's icon on the root view. The constructor builds the list
 * adapter and wires the root click. setBadgeItems feeds the adapter and that icon. togglePopup
 * builds the PopupWindow on the first tap, then alternates between dismissing and reshowing it.
 * Each show sends a view_market_type tracking event.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.ytxemotionkeyboard.util.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MarketBadgePopup {

    @NotNull
    private final ViewGroup rootView;
    @Nullable
    private BaseQuickAdapter<ExchangeTag, BaseViewHolder> badgeAdapter;
    @NotNull
    private List<ExchangeTag> badgeItems = new ArrayList<>();
    @NotNull
    private final Window window;
    @NotNull
    private final View anchorView;
    @Nullable
    private ImageView marketIcon;
    @Nullable
    private PopupWindow popupWindow;

    public MarketBadgePopup(@NotNull Window window, @NotNull ViewGroup rootView, @NotNull View anchorView) {
        this.window = window;
        this.rootView = rootView;
        this.anchorView = anchorView;
        badgeAdapter = new BaseQuickAdapter<ExchangeTag, BaseViewHolder>(R.layout.popup_pankou_badge_item) {
            // Fills one row's icon, title and description from the tag; rows get no click handling
            // of their own.
            protected void bindBadge(@Nullable BaseViewHolder helper, @Nullable ExchangeTag item) {
                helper.<ImageView>getView(R.id.iv_icon).setImageResource(item.getIconRes());
                helper.<TextView>getView(com.soltetec.plutostars.R.id.tv_title).setText(item.getTitle());
                helper.<TextView>getView(R.id.tv_desp).setText(item.getDesc());
            }

            @Override
            protected void convert(BaseViewHolder helper, ExchangeTag item) {
                bindBadge(helper, item);
            }
        };
        bindViews();
    }

    @Nullable
    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setBadgeItems(@Nullable List<ExchangeTag> values) {
        // Null or empty input is ignored, so the previous badges and root icon stay in place;
        // otherwise the root icon takes the first badge's icon.
        if (values == null || values.isEmpty()) {
            return;
        }
        badgeItems.clear();
        badgeItems.addAll(values);
        badgeAdapter.setNewData(values);
        marketIcon.setImageResource(values.get(0).getIconRes());
    }

    private void bindViews() {
        marketIcon = rootView.findViewById(R.id.iv_market);
        rootView.setOnClickListener(v -> {
            togglePopup();
        });
    }

    private void togglePopup() {
        if (popupWindow == null) {
            // First tap only: the content view, adapter hookup and PopupWindow are created here
            // and kept for every later tap.
            View contentView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.popup_pankou_badge, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_content);
            recyclerView.setAdapter(badgeAdapter);
            contentView.findViewById(R.id.ll_popup_badge_root).setOnClickListener(v -> popupWindow.dismiss());
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            showPopupBelow(popupWindow, anchorView);
            new SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("view_market_type")
                    .track();
        } else {
            // On later taps a showing popup is dismissed, and a hidden one is positioned and shown
            // again with a fresh tracking event.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                showPopupBelow(popupWindow, anchorView);
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("view_market_type")
                        .track();
            }
        }
    }

    /**
     * Puts the popup's top edge at the anchor's bottom in screen coordinates and stretches it to
     * the screen bottom. Example: an anchor at screen y 300 with height 100 gives y 400, so on a
     * 1920-pixel-high screen the popup is 1520 high. Height is recomputed on every show, so it
     * follows the anchor if the anchor has moved.
     */
    private void showPopupBelow(PopupWindow popupWindow, View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int y = location[1] + anchorView.getHeight();
        int popupHeight = DisplayUtils.getScreenHeight(anchorView.getContext()) - y;
        popupWindow.setHeight(popupHeight);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y);
    }
}
