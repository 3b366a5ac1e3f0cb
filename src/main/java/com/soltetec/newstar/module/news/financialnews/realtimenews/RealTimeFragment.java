/*
 * Shows a refreshable, load-more list of real-time news inside a RefreshLoadMoreRecyclerView and
 * connects it to a RealTimeNewsPresenter made in createPresenter. The presenter calls back through
 * the RealTimeNewsView methods to show tags, replace, prepend or append news and switch the
 * container between refresh, load-more, content, empty, error and no-data states, while tag
 * choices, load-more requests and reloads go back to the presenter. With isLimit true, prepended
 * and appended batches stop adding once the list holds 20 items. Stock taps open a quotation
 * detail screen, and share taps render the item into an off-screen card saved as an image for the
 * share sheet. The first load waits for first visibility, and a HomePlaceholder event reloads the
 * first tag while the fragment is visible.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.FragmentPresenter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.HeadlineApi;
import com.soltetec.newstar.module.home.event.HomePlaceholder;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.event.PriceMarker;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.util.BitmapUtil;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.newstar.support.widget.RefreshLoadMoreRecyclerView;
import com.sina.ggt.httpprovider.data.HeadlineRealTimeTag;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.sina.ggt.skin.SkinTheme;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RealTimeFragment
        extends NBLazyFragment
        implements RealTimeNewsView,
                RefreshLoadMoreRecyclerView.NeedLoadDataListener,
                RefreshLoadMoreRecyclerView.OnStockItemClickListener {

    @BindView(R.id.rlmrv) RefreshLoadMoreRecyclerView dataContainer;

    /**
     * Read from the is_limit argument in onCreateView; true caps prepended and appended news at 20
     * items in total.
     */
    private boolean isLimit;

    private boolean visible = false;


    /**
     * The card is inflated without a parent, so it is never on screen; it gets the item's date and
     * text, shows the download area only when the online config switch is on, and is sized to the
     * screen width so it can be drawn into a bitmap.
     */
    private View createShareView(RealTimeNews item) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_real_time_share, null, false);

        TextView time = view.findViewById(com.soltetec.plutostars.R.id.tv_time);
        TextView content = view.findViewById(com.soltetec.plutostars.R.id.tv_content);
        RelativeLayout rlDownload = view.findViewById(R.id.rl_download);

        boolean shareDownloadLogoOn = OnlineConfigUtil.isShareDownloadLogoOn(getActivity());
        rlDownload.setVisibility(shareDownloadLogoOn ? View.VISIBLE : View.GONE);

        time.setText(DateUtil.formatChineseMonthDay(new Date(item.getCreatedAt()).getTime()));
        content.setText(item.getContent());

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        layoutShareView(view, screenWidth, screenHeight);

        return view;
    }

    /**
     * A view that is not attached has no size until it is measured and laid out. Width is forced
     * to the screen width and height may grow up to 10000 pixels to fit the text; the last layout
     * uses the measured size and replaces the first one at screen size, so on a 1080-pixel-wide
     * screen a card needing 1600 pixels ends up 1080 by 1600.
     */
    private void layoutShareView(View shareView, int screenWidth, int screenHeight) {
        shareView.layout(0, 0, screenWidth, screenHeight);
        int heightMode, widthMode;
        widthMode = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        heightMode = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        // 最后通过View的measure方法强制确定视图的大小
        shareView.measure(widthMode, heightMode);

        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
    }

    /**
     * Only this factory sets the is_limit argument that onCreateView reads, so the fragment has to
     * be built through it.
     */
    public static RealTimeFragment newInstance(boolean isLimit) {
        RealTimeFragment fragment = new RealTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_limit", isLimit);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initRecyclerView() {
        if (dataContainer == null) {
            return;
        }
        // Runs from onViewCreated, after onCreateView has read isLimit and bound dataContainer, so
        // the container gets the right limit.
        dataContainer.setIsLimit(isLimit);
        dataContainer.setNeedLoadDataListener(this);
        dataContainer.setStockItemClickListener(this);
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; unregisterEventBus does the reverse check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public FragmentPresenter createPresenter() {
        return createRealTimePresenter();
    }

    /**
     * Changes the tapped Stock in place before opening the detail screen: every sh, sz and hk is
     * removed from the symbol, so sh123456 becomes 123456, and exchange copies market, except that
     * hk stocks get market HKSE and exchange HKEX. Nothing happens once the fragment has no
     * activity.
     */
    @Override
    public void onStockClick(Stock stock) {
        if (getActivity() == null) {
            return;
        }
        stock.symbol=stock.symbol.replace("sh", "");
        stock.symbol=stock.symbol.replace("sz", "");
        stock.symbol=stock.symbol.replace("hk", "");
        stock.exchange=stock.market;
        if("hk".equals(stock.market)){
            stock.market="HKSE";
            stock.exchange="HKEX";
        }
        getActivity().startActivity(QuotationDetailActivity.createIntent(getActivity(), stock));
    }

    @Override
    public void onShareClick(RealTimeNews item) {
        // The image is rendered from createShareView and saved before the sheet opens in the child
        // fragment manager, and the share carries its path.
        Share share = new Share("", "");
        share.imagePath = BitmapUtil.saveViewAsImage(createShareView(item));
        ShareFragment.showShare(getChildFragmentManager(), share);
    }

    @Override
    public void onTagSelected(HeadlineRealTimeTag tag) {
        ((RealTimeNewsPresenter) presenter).selectTag(tag.tag);
    }

    @Override
    public void onTagsLoaded(List<HeadlineRealTimeTag> tags) {
        // A null list is ignored, and tags are shown only when the container has a tag adapter.
        if (tags == null) {
            return;
        }
        if (dataContainer.getTagAdapter() != null) {
            dataContainer.showTags();
            dataContainer.getTagAdapter().updateTags(tags);
        }
    }

    /**
     * A refresh replaces the whole list, without the 20-item cap, and jumps back to the top.
     */
    @Override
    public void onNewsRefreshed(List<RealTimeNews> news) {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            dataContainer.getAdapter().setNews(news);
            if (dataContainer.getRecyclerView() != null) {
                dataContainer.getRecyclerView().scrollToPosition(0);
            }
        }
    }

    @Override
    public void onNewsPrepended(List<RealTimeNews> news) {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            if (!isLimit) {
                dataContainer.getAdapter().prependNews(news);
            } else {
                // Only as many items are added as keep the total at 20: with 15 held and 8
                // arriving, leftCount becomes 5 and the batch's first 5 are prepended; with 20 or
                // more held the batch is dropped.
                int leftCount = 20;
                if (dataContainer.getAdapter().getNewsCount() >= leftCount) return;
                leftCount = leftCount - dataContainer.getAdapter().getNewsCount();
                if (news.size() <= leftCount) {
                    dataContainer.getAdapter().prependNews(news);
                } else {
                    dataContainer.getAdapter().prependNews(news.subList(0, leftCount));
                }
            }
        }
    }

    @Override
    public void onNewsAppended(List<RealTimeNews> news) {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            if (!isLimit) {
                dataContainer.getAdapter().appendNews(news);
            } else {
                // Same 20-item cap as onNewsPrepended, keeping the batch's first items and adding
                // them at the end.
                int leftCount = 20;
                if (dataContainer.getAdapter().getNewsCount() >= leftCount) return;
                leftCount = leftCount - dataContainer.getAdapter().getNewsCount();
                if (news.size() <= leftCount) {
                    dataContainer.getAdapter().appendNews(news);
                } else {
                    dataContainer.getAdapter().appendNews(news.subList(0, leftCount));
                }
            }
        }
    }

    /**
     * Loading waits until the fragment is first shown, then starts by selecting tag index 0.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        OnlineConfigUtil.isShareDownloadLogoOn(getActivity());
        ((RealTimeNewsPresenter) presenter).selectTag(0);
    }
    @Override
    protected void onVisible(){
        super.onVisible();
        // visible is set by onVisible and cleared by onInvisible; it gates homeRefreshEvent.
        visible = true;
    }
    /**
     * Ignored while the fragment is hidden or has no presenter yet; otherwise the list reloads
     * from tag 0.
     */
    @Subscribe
    public void homeRefreshEvent(HomePlaceholder event) {
        if (!visible) {
            return;
        }
        if (presenter == null) {
            return;
        }
        ((RealTimeNewsPresenter) presenter).selectTag(0);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        visible = false;
    }

    @Subscribe
    public void onReloadNews(PriceMarker event) {

    }

    @Override
    public void onThemeUpdate(SkinTheme theme) {
        super.onThemeUpdate(theme);
        dataContainer.updateTheme();
    }


    @Override
    public void onHeaderChanged() {

    }

    /**
     * Each call builds a presenter with a new HeadlineApi and this fragment as its view.
     */
    public RealTimeNewsPresenter createRealTimePresenter() {
        return new RealTimeNewsPresenter(new HeadlineApi(), this);
    }

    /**
     * Like the other state methods below, does nothing while dataContainer has not been bound.
     */
    @Override
    public void startRefresh() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.startRefresh();
    }

    @Override
    public void startLoadMore() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.startLoadMore();
    }

    @Override
    public void finishLoadMore() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.finishLoadMore();
    }

    @Override
    public void finishRefresh() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.finishRefresh();
    }

    @Override
    public void showErrorState() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.showError();
    }

    @Override
    public void showEmptyState() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.showEmpty();
    }

    @Override
    public void showContentState() {
        if (dataContainer != null) {
            dataContainer.showContent();
        }
    }

    @Override
    public void showNoDataState() {
        if (dataContainer != null) {
            dataContainer.showNoData();
        }
    }

    @Override
    public void refreshAdapter() {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            dataContainer.getAdapter().refresh();
        }
    }

    /**
     * Called by the container when it needs more items; the presenter does the loading.
     */
    @Override
    public void requestLoadMore() {
        ((RealTimeNewsPresenter) presenter).loadMore();
    }

    /**
     * getArguments() is set only by newInstance, so is_limit is read here before initRecyclerView
     * uses it in onViewCreated; the EventBus registration made here lasts as long as the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isLimit = getArguments().getBoolean("is_limit");
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_real_time, container, false);
        ButterKnife.bind(this, rootView);
        registerEventBus();
        return rootView;
    }

    /**
     * Undoes the EventBus registration from onCreateView and stops the presenter's auto refresh
     * together with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
        ((RealTimeNewsPresenter) presenter).stopAutoRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    /**
     * Passes the presenter's current tag index back to selectTag, repeating the current selection.
     */
    @Override
    public void reloadCurrentTag() {
        ((RealTimeNewsPresenter) presenter).selectTag(((RealTimeNewsPresenter) presenter).getTagIndex());
    }

}
