/*
 * A lazily loaded fragment that shows a RecyclerView with one placeholder row followed by four
 * rank groups (up, down, amplitude, turnover), and receives its data from QuoteListPresenter
 * through the QuoteListView callbacks. Each show*Rank call keeps the first ten entries, reuses or
 * creates the group's RankItem rows, and then posts a UI update only while the fragment is added
 * and visible. The up group is expanded on its first posted fill; other groups refresh their rows
 * only while they are expanded. Index quotes go to the adapter through updateQuotation. Scroll
 * movement is published on EventBus as BoolHolder, and pull-to-refresh resubscribes the
 * presenter's quotes.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.hushen;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.quote.adapter.QuoteAdapter;
import com.soltetec.newstar.module.quote.quote.entity.PlaceholderItem;
import com.soltetec.newstar.module.quote.quote.entity.RankGroup;
import com.soltetec.newstar.module.quote.quote.entity.RankItem;
import com.soltetec.newstar.provider.event.BoolHolder;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.util.AppUtil;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 股票行情
 */

public class QuoteFragment extends NBLazyFragment implements AdapterView.OnItemClickListener,
        ExpandableListView.OnGroupClickListener, QuoteAdapter.OnQuotationClickListener, QuoteAdapter.OnItemExpandListener, QuoteListView {

    /**
     * Put into the loading state in onViewCreated and switched to content by the first rank update
     * that gets posted.
     */
    @BindView(R.id.progress_widget)
    ProgressContent progressContent;

    @BindView(R.id.rc)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    private QuoteAdapter adapter;
    private Unbinder unbinder;
    /**
     * The list built by buildDataList and handed to the adapter; notifyRankChanged finds group
     * positions with indexOf on it.
     */
    private ArrayList<MultiItemEntity> dataList;

    private RankGroup upRank;
    private RankGroup downRank;
    private RankGroup amplitudeRank;
    private RankGroup turnoverRank;
    /**
     * Reset to false in buildDataList and set to true once the up group's expand has been posted;
     * while false, fills of the up group take the expand path instead of the row refresh path.
     */
    private boolean upRankExpanded;

    /**
     * Last state sent by updateScrollState; onVisible sends it again.
     */
    private boolean scrollable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.soltetec.newstar.R.layout.fragment_quote, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife-bound view fields; onViewCreated must have run, since that is
        // where unbinder is assigned.
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        //第一个group不可折叠
        boolean ret = groupPosition == 0;
        // Returning true marks the click as handled, so the list skips its own expand or collapse;
        // every other group returns false and keeps the default toggle.
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        return ret;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onThemeUpdate(SkinTheme theme) {
        super.onThemeUpdate(theme);
        // adapter is null until onViewCreated, and rebinding every row lets the rows pick up the
        // new theme.
        if (isSkinEnabled() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Must run before any use of progressContent, recyclerView or refreshLayout, which are all
        // null until bound.
        unbinder = ButterKnife.bind(this, rootView);
        progressContent.showProgress();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step with a vertical delta republishes whether the list can scroll;
                // horizontal-only steps (dy 0) are ignored there.
                updateScrollState(dy);
            }
        });

        // buildDataList also sets the four RankGroup fields that the show*Rank methods fill, so the
        // adapter must exist before any rank data arrives.
        adapter = new QuoteAdapter(buildDataList(), this);
        adapter.setRankClickListener(this);
        adapter.setStockClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.expandAll();

        initRefreshLayout();
    }

    /**
     * Fills a group from a new rank list, reusing the row objects by index. Example: a first fill
     * of 25 entries keeps 10 and creates 10 rows; a later fill of 7 updates rows 0 to 6 and flags
     * row 6 as last, while rows 7 to 9 keep their old data.
     */
    private void appendRankItems(List<? extends RankResult> data, RankGroup rankGroup) {
        if (data != null && data.size() > 10) {
            data = data.subList(0, 10);
        }
        // isUpGroup is true for fills of the up group until its expand has been posted.
        boolean isNewGroup = ensureSubItems(rankGroup);
        final boolean isUpGroup = !upRankExpanded && rankGroup.title.equals(getResources().getString(com.soltetec.newstar.R.string.text_up_rank));
        List<RankItem> subItems = rankGroup.getSubItems();
        for (int i = 0; i < data.size(); i++) {
            if (rankGroup.getSubItems().size() <= i) {
                subItems.add(new RankItem(rankGroup.title, data.get(i)));
            } else {
                // Reusing the existing RankItem keeps the adapter's row objects in place and only
                // swaps the data they show.
                subItems.get(i).rankResult = data.get(i);
            }
            // Only the last row shown is flagged. Earlier rows are cleared.
            subItems.get(i).lastInGroup = i == data.size() - 1;
        }
        notifyRankChanged(isUpGroup, rankGroup);
    }

    /**
     * Collapsed groups other than the up group get no notify; their rows still hold the new data
     * for when they are drawn.
     */
    private void notifyRankChanged(boolean isUpGroup, RankGroup rankGroup) {
        if (!isUpGroup && !rankGroup.isExpanded()) {
            return;
        }
        final int groupIndex = dataList.indexOf(rankGroup);
        // When the fragment is hidden or detached nothing is posted, and upRankExpanded stays
        // false, so a later up fill tries the expand again.
        if (getView() != null && QuoteFragment.this.isAdded() && QuoteFragment.this.isVisible()) {
            // The row right after the group header, e.g. a group at dataList index 2 refreshes
            // rows 3 to 12 below.
            final int position = groupIndex + 1;
            final RankGroup group = rankGroup;
            if (isUpGroup) {
                upRankExpanded = true;
            }
            // View.post runs the update on the UI thread's message queue, after the current
            // frame's work.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    // the first ranks end the loading that onViewCreated showed
                    progressContent.showContent();
                    if (isUpGroup) {
                        // The index is looked up again when the runnable runs, not taken from
                        // groupIndex captured earlier.
                        adapter.expand(dataList.indexOf(group), true);
                    } else {
                        // Always ten rows from the first child, matching the ten-entry cap in
                        // appendRankItems even when fewer entries arrived.
                        adapter.notifyItemRangeChanged(position, 10);
                    }
                }
            });
        }
    }

    /**
     * Sub-item lists are created lazily on a group's first fill; returns true only when it had to
     * create one.
     */
    private boolean ensureSubItems(RankGroup rankGroup) {
        if (rankGroup.getSubItems() == null) {
            rankGroup.setSubItems(new ArrayList<>());
            return true;
        }
        return false;
    }

    /**
     * Publishes true when the list can scroll further. Example: at the top (up false, down true),
     * dy 5 publishes true and dy -5 publishes false; a list too short to scroll either way
     * publishes false. Each result is stored in scrollable.
     */
    private void updateScrollState(int dy) {
        if (dy == 0) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        // Direction 1 asks whether content lies below, -1 whether content lies above.
        boolean down = recyclerView.canScrollVertically(1);
        boolean up = recyclerView.canScrollVertically(-1);
        //上下都可以滚动
        if (down && up ||
                //下不可以滚动，上可以滚动
                !down && up ||
                //手指向上滑动
                down && dy > 0
                ) {
            scrollable = true;
            EventBus.getDefault().post(new BoolHolder(true));
        } else if (!down || dy <= 0) {
            scrollable = false;
            EventBus.getDefault().post(new BoolHolder(false));
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        // Only pull-down refresh is used; the bottom load-more gesture is turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                ((QuoteListPresenter) presenter).subscribeQuotes();
                // finishRefreshing() is called 1000 ms later whether or not new quotes have arrived.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public FragmentPresenter createPresenter() {
        // Delegates to buildPresenter; the framework keeps the result in presenter, which the
        // refresh listener casts back to QuoteListPresenter.
        return buildPresenter();
    }

    @Override
    public void updateQuotation(final Quotation quotation) {
        // Quotes arriving while the fragment is hidden or detached are dropped, not queued.
        if (getView() != null && this.isAdded() && this.isVisible()) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateQuotation(quotation);
                }
            });
        }
    }

    @Override
    public void onRankClick(RankResult rankResult) {
        // Converts the tapped rank row to a Quotation, opens its detail screen, then records a
        // tracking event keyed by the quote's market code.
        Quotation quotation = AppUtil.fromRankResult(rankResult);
        getActivity().startActivity(QuotationDetailActivity.createIntent(getActivity(), quotation));
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("行情列表页")
                .withEventName("个股名称")
                .withParam("symbol", quotation.getMarketCode()).track();
    }

    @Override
    public void onStockClick(String symbol) {
        Quotation quotation = new Quotation();
        // symbol must begin with a two-character market prefix, e.g. "sh000001" gives market "sh"
        // and code "000001"; a symbol shorter than two characters throws
        // StringIndexOutOfBoundsException.
        quotation.market = symbol.substring(0, 2);
        quotation.code = symbol.substring(2, symbol.length());
        getActivity().startActivity(QuotationDetailActivity.createIntent(getActivity(), quotation));
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("行情列表页")
                .withEventName("六表盘")
                .withParam("symbol", quotation.getMarketCode()).track();
    }

    @Override
    public void showUpRank(List<UpDownRank> upDownRanks) {
        // Each show*Rank method routes its list to the group field that buildDataList created for
        // that rank.
        appendRankItems(upDownRanks, upRank);
    }

    @Override
    public void showDownRank(List<UpDownRank> upDownRanks) {
        appendRankItems(upDownRanks, downRank);
    }

    @Override
    public void showAmplitudeRank(List<AmplitudeRank> amplitudeRanks) {
        appendRankItems(amplitudeRanks, amplitudeRank);
    }

    @Override
    public void showTurnoverRateRank(List<TurnoverRateRank> turnoverRanks) {
        appendRankItems(turnoverRanks, turnoverRank);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Resends the last scroll state so listeners reflect this page when it becomes visible
        // again, even without a new scroll.
        EventBus.getDefault().post(new BoolHolder(scrollable));
    }

    public QuoteListPresenter buildPresenter() {
        return new QuoteListPresenter(new BaseModel(), this);
    }

    /**
     * Rebuilds the rows in a fixed order: placeholder at 0, then up, down, amplitude and turnover
     * at 1 to 4. It needs an attached activity for getResources, and it also resets upRankExpanded
     * so the new up group expands on its first fill.
     */
    public ArrayList<MultiItemEntity> buildDataList() {
        final Resources resource = getActivity().getResources();
        dataList = new ArrayList<>();
        dataList.add(new PlaceholderItem());
        upRank = new RankGroup(resource.getString(com.soltetec.newstar.R.string.text_up_rank));
        upRankExpanded = false;
        downRank = new RankGroup(resource.getString(com.soltetec.newstar.R.string.text_down_rank));
        amplitudeRank = new RankGroup(resource.getString(com.soltetec.newstar.R.string.text_amplitude_rank));
        turnoverRank = new RankGroup(resource.getString(com.soltetec.newstar.R.string.text_turn_over_rank));
        dataList.add(upRank);
        dataList.add(downRank);
        dataList.add(amplitudeRank);
        dataList.add(turnoverRank);
        return dataList;
    }
}
