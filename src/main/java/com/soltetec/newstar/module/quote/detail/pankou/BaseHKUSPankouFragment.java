/*
 * Base fragment for a quote detail panel that shows price, change and change percent in one
 * colour, a badge row, and a grid of labelled values. Once the view exists, onViewCreated builds
 * the badge popup and the info panel from views found through a per-id cache. showContent empties
 * that cache and onDestroyView calls it, so a recreated view is looked up afresh. Subclasses feed
 * data through updatePriceInfo and updateInfoList.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBRxPresenter;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseHKUSPankouFragment extends NBBaseFragment<NBRxPresenter<?, ?>> {
    @Nullable
    private PankouPanel infoPanel;
    @Nullable
    private MarketBadgePopup badgePanel;
    /**
     * Views already looked up, keyed by resource id; the map is created on the first lookup.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Needs both the view and the activity to exist, and throws NullPointerException at once if
     * the change-percent text is absent.
     */
    private final void initViews() {
        FragmentActivity activity = getActivity();
        Window window = activity.getWindow();
        LinearLayout badgeContainer = (LinearLayout) findViewById(R.id.ll_badge_container);
        TextView tvChangePercent = (TextView) findViewById(R.id.tv_change_percent);
        if (tvChangePercent == null) {
            throw new NullPointerException();
        }
        badgePanel = new MarketBadgePopup(window, badgeContainer, tvChangePercent);
        RelativeLayout pankouContent = (RelativeLayout) findViewById(R.id.rl_pankou_content);
        infoPanel = new PankouPanel(pankouContent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pankou_common;
    }

    /**
     * All three texts share the given colour, so a rise or fall tints the price and both change
     * fields alike.
     */
    public final void updatePriceInfo(@NotNull String curPrice, @NotNull String change, @NotNull String changePercent, int changePercentColor) {
        TextView tvCurrentPrice = (TextView) findViewById(R.id.tv_current_price);
        tvCurrentPrice.setText(curPrice);
        ((TextView) findViewById(R.id.tv_current_price)).setTextColor(changePercentColor);
        TextView tvChange = (TextView) findViewById(R.id.tv_change);
        tvChange.setText(change);
        ((TextView) findViewById(R.id.tv_change)).setTextColor(changePercentColor);
        TextView tvChangePercent = (TextView) findViewById(R.id.tv_change_percent);
        tvChangePercent.setText(changePercent);
        ((TextView) findViewById(R.id.tv_change_percent)).setTextColor(changePercentColor);
    }

    /**
     * Works only after onViewCreated has created infoPanel.
     */
    public final void updateInfoList(@NotNull List<PankouData> mutableList) {
        PankouPanel panel = infoPanel;
        panel.setItems(mutableList);
    }

    // 按 id 缓存已查找的视图
    public View findViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Nullable
    protected final MarketBadgePopup getBadgePanel() {
        return badgePanel;
    }

    /**
     * Only clears the view cache; it does not change what is displayed.
     */
    public void showContent() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showContent();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
