/*
 * Runs the similar-candlestick screen. loadSimilarKline asks the model for results, and its
 * subscriber turns the response into view calls. A missing or empty original series shows the
 * empty state. Otherwise the original quote is shown and one chart row is built from the first
 * entry of each non-empty group, in a fixed order, with a footer added last. If no group has
 * entries, the no-similar-data state is shown instead, and request failures go to showError.
 */
package com.soltetec.newstar.module.similarKline;

import kotlin.Metadata;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.soltetec.newstar.module.similarKline.data.SimFooterData;
import com.soltetec.newstar.module.similarKline.data.SimViewData;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.data.simk.SimKlineResult;
import com.sina.ggt.httpprovider.data.simk.SimQuote;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;


@Metadata
public final class SimilarKlinePresenter extends NBMvpPresenter<SimilarKlineModel, SimilarKlineView> {
    public SimilarKlinePresenter(@Nullable SimilarKlineView similarKlineView) {
        super(new SimilarKlineModel(), similarKlineView);
    }

    /**
     * Gives the anonymous subscriber access to the presenter's view field.
     */
    public static final SimilarKlineView getView(SimilarKlinePresenter presenter) {
        return presenter.view;
    }

    /**
     * A null code returns at once, before loading starts, so the view keeps its current state.
     */
    public final void loadSimilarKline(@Nullable String securityCode) {
        if (securityCode == null) {
            return;
        }
        // Cancels any earlier request first, so a slow older response cannot overwrite the view
        // after a newer load has begun.
        clearSubscriptions();
        view.showLoading();
        addSubscription(((SimilarKlineModel) model).querySimilarKline(securityCode).subscribe(new NBSubscriber() {
            public void handleResult(@Nullable SimKlineResult result) {
                // A null result, a null series and an empty series are all treated the same and
                // show the empty state.
                if (result == null || result.oriKline == null || result.oriKline.isEmpty()) {
                    getView(SimilarKlinePresenter.this).showEmpty();
                    return;
                }
                SimQuote originQuote = new SimQuote(result.securityCode, result.securityName, result.oriKline);
                getView(SimilarKlinePresenter.this).showContent();
                getView(SimilarKlinePresenter.this).showQuote(originQuote);
                // The order of the four group checks below sets the row order: industry, concept,
                // region, then the remaining data.
                List<MultiItemEntity> similarList = new ArrayList<>();
                if (result.hySimInst != null && !result.hySimInst.isEmpty()) {
                    // Only the first quote of the group is used, and from it only the first
                    // similar section.
                    SimQuote hySimQuote = result.hySimInst.get(0);
                    similarList.add(new SimViewData("\u540c\u884c\u4e1a\u76f8\u4f3c", hySimQuote.securityCode, hySimQuote.securityName, hySimQuote.simRatio, hySimQuote.simSections.get(0), hySimQuote.klines));
                }
                if (result.gnSimInst != null && !result.gnSimInst.isEmpty()) {
                    SimQuote gnSimQuote = result.gnSimInst.get(0);
                    similarList.add(new SimViewData("\u540c\u6982\u5ff5\u76f8\u4f3c", gnSimQuote.securityCode, gnSimQuote.securityName, gnSimQuote.simRatio, gnSimQuote.simSections.get(0), gnSimQuote.klines));
                }
                if (result.dySimInst != null && !result.dySimInst.isEmpty()) {
                    SimQuote dySimQuote = result.dySimInst.get(0);
                    similarList.add(new SimViewData("\u540c\u5730\u533a\u76f8\u4f3c", dySimQuote.securityCode, dySimQuote.securityName, dySimQuote.simRatio, dySimQuote.simSections.get(0), dySimQuote.klines));
                }
                if (result.data != null && !result.data.isEmpty()) {
                    SimQuote otherSimQuote = result.data.get(0);
                    similarList.add(new SimViewData("\u5176\u4ed6\u76f8\u4f3c", otherSimQuote.securityCode, otherSimQuote.securityName, otherSimQuote.simRatio, otherSimQuote.simSections.get(0), otherSimQuote.klines));
                }
                if (similarList.isEmpty()) {
                    getView(SimilarKlinePresenter.this).showNoSimilarData();
                    return;
                }
                // The footer is added only after at least one chart row, and always as the last
                // item.
                similarList.add(new SimFooterData());
                getView(SimilarKlinePresenter.this).showSimilarList(similarList);
            }

            @Override
            public void onRequestError(@Nullable NBApiException NBApiException) {
                getView(SimilarKlinePresenter.this).showError();
            }

            @Override
            public void onNext(Object o) {
                handleResult((SimKlineResult) o);
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearSubscriptions();
    }
}
