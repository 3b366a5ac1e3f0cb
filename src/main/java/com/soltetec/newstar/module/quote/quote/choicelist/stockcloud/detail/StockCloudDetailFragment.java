/*
 * Shows one plate's stocks as a tree map. onViewCreated shows the progress state and asks the
 * presenter for the rank list, using the plate and time taken from the arguments. The presenter
 * answers through hideLoading and showRankList. showRankList trims the list to the limit, makes
 * one node per stock with a colour picked from its rate, replaces the map in the container and
 * updates the legend. A tap on a cell opens that stock's detail screen. The arguments bundle is
 * read in onCreateView, onViewCreated and showRankList.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.socket.QuotationCodeUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudColorUtils;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.TreemapNode;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.MapLayoutView;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.StockCloudBottomView;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.StockCloudTreeItem;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.ViewUtils;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 个股云图: the stocks of one plate as a tree map coloured by their rise, the first key_lmt of
 * them; a tap opens the stock's detail screen.
 */
public class StockCloudDetailFragment extends NBBaseFragment<StockCloudDetailPresenter> implements StockCloudDetailView {
    private FrameLayout treeMapContainer;
    private ProgressContent progressContent;
    private StockCloudBottomView bottomView;

    @Override
    public StockCloudDetailPresenter createPresenter() {
        // The presenter gets a plain BaseModel and this fragment as its view.
        return new StockCloudDetailPresenter(new BaseModel(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_cloud_detail, container, false);
        treeMapContainer = (FrameLayout) view.findViewById(R.id.treemap_container);
        progressContent = (ProgressContent) view.findViewById(R.id.cloud_stock_pc);
        bottomView = (StockCloudBottomView) view.findViewById(R.id.cloud_bottom_view);
        ((TextView) view.findViewById(R.id.tv_cloud_detail_title)).setText(getArguments().getString("key_title"));
        // The close button finishes the whole host activity, not just this fragment.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> getActivity().finish());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContent.showProgress();
        // The progress stays up until the presenter calls hideLoading, which switches to the
        // content.
        presenter.loadPlateDetailRank(getArguments().getInt("key_plat_ei"), getArguments().getInt("key_qry_tm"));
    }

    @Override
    public void hideLoading() {
        progressContent.showContent();
    }

    @Override
    public void showRankList(@NotNull List<? extends StockCloudPlateDetailRankModel> rankList) {
        int limit = getArguments().getInt("key_lmt");
        // A limit of 0 or less keeps every stock, and getInt also gives 0 when the key is absent.
        // For example, a limit of 20 with 50 stocks shows the first 20, while the same limit with
        // 12 stocks shows all 12.
        List<? extends StockCloudPlateDetailRankModel> shown = limit > 0 && rankList.size() > limit ? rankList.subList(0, limit) : rankList;
        // The colours are spread over a range made even around zero, as on the plate map.
        double max = 0, min = 0;
        // max and min start at 0, so max is never below 0 and min never above 0, even when every
        // rate has the same sign. Rates are scaled by 100 into percent.
        for (StockCloudPlateDetailRankModel model : shown) {
            max = Math.max(max, model.getRate() * 100);
            min = Math.min(min, model.getRate() * 100);
        }
        // Example: rates 0.031 and -0.052 give max 3.1 and min -5.2, so max becomes 5.2 and the
        // range is -5.2 to 5.2. If every rate is 0, the range collapses to 0.
        max = Math.max(max, -min);
        TreemapNode root = new TreemapNode();
        for (StockCloudPlateDetailRankModel model : shown) {
            double rate = model.getRate() * 100;
            // Each cell's weight is the stock's proportion and its subtitle the rate in percent.
            // Its colour comes from the even range, its title from the label, and the model itself
            // is kept as the item that a tap returns.
            root.addChild(new TreemapNode(new StockCloudTreeItem(model.getProportion(), ViewUtils.formatDecimal(rate) + "%",
                    StockCloudColorUtils.pickColor(rate, max, -max), model.getLabel(), model)));
        }
        root.setSizes(new double[]{max, -max});
        MapLayoutView mapView = new MapLayoutView(getActivity(), root);
        // The tapped item is the model passed to StockCloudTreeItem above, which is why the cast
        // holds.
        mapView.setOnItemClickListener(item -> openStock((StockCloudPlateDetailRankModel) item));
        // The old map is removed first, so a later showRankList replaces the map instead of
        // stacking a new one on top.
        treeMapContainer.removeAllViews();
        treeMapContainer.addView(mapView);
        // sortType 0 makes the legend show the same even range as percentages.
        bottomView.updateRange(max, -max, 0);
    }

    private void openStock(StockCloudPlateDetailRankModel model) {
        // The split code gives the market at index 0 and the symbol at index 1; the name comes
        // from SecurityName.
        String[] marketCode = QuotationCodeUtils.splitMarketCode(model.SecurityCode);
        Stock stock = new Stock();
        stock.market = marketCode[0];
        stock.symbol = marketCode[1];
        stock.name = model.SecurityName;
        startActivity(QuotationDetailActivity.createIntent(getActivity(), stock));
    }
}
