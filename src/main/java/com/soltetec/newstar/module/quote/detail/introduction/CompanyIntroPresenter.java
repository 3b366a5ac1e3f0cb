/*
 * Loads one stock's fundamentals in a single request and turns the reply into view-ready pieces
 * for CompanyIntroView. loadData starts the request on an IO thread and delivers the reply on the
 * main thread to showResult. showResult reveals the content, then hands the view the first main
 * index, a company intro, a shareholder summary and up to three dividends. The intro step trims
 * each revenue breakdown to at most six rows and colours the first period's rows by position,
 * using a palette chosen by the current skin. A single subscription field is shared by loadData
 * and onDestroy, so only the latest request can reach the view.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.graphics.Color;
import android.text.TextUtils;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.util.FloatUtil;
import com.google.common.collect.ImmutableList;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ComDivident;
import com.sina.ggt.httpprovider.data.CorebizIncrto;
import com.sina.ggt.httpprovider.data.F10CompanyIntro;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.F10StockHolder;
import com.sina.ggt.httpprovider.data.StockHolder;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyIntroPresenter extends NBRxPresenter<BaseModel, CompanyIntroView> {

    /**
     * The in-flight request, replaced on each load and cancelled on reload or destroy.
     */
    private Subscription subscription;

    /**
     * Six chart colours for the light skin, picked by row position through pickColor.
     */
    private ImmutableList<Integer> lightColors = ImmutableList.of(
            Integer.valueOf(Color.parseColor("#ff4d4d")),
            Integer.valueOf(Color.parseColor("#47b362")),
            Integer.valueOf(Color.parseColor("#80b5ff")),
            Integer.valueOf(Color.parseColor("#ff7733")),
            Integer.valueOf(Color.parseColor("#ffa980")),
            Integer.valueOf(Color.parseColor("#d880ff")));

    /**
     * Six colours for the dark skin, used in the same order as lightColors.
     */
    private ImmutableList<Integer> darkColors = ImmutableList.of(
            Integer.valueOf(Color.parseColor("#99ff8080")),
            Integer.valueOf(Color.parseColor("#9959b370")),
            Integer.valueOf(Color.parseColor("#9980b5ff")),
            Integer.valueOf(Color.parseColor("#99ffa980")),
            Integer.valueOf(Color.parseColor("#99f5d47a")),
            Integer.valueOf(Color.parseColor("#9973e6e6")));

    /**
     * Passes a null model; the data comes from HttpApiFactory in loadData.
     */
    public CompanyIntroPresenter(CompanyIntroView view) {
        super(null, view);
    }

    /**
     * Cycles through six colours by index, so index 7 gets the same colour as index 1. The dark
     * list is used only when a current skin exists and its name is dark in any letter case.
     */
    private int pickColor(int i) {
        SkinTheme skinTheme = SkinManager.getInstance().getCurrentSkin();
        return skinTheme != null && skinTheme.name.equalsIgnoreCase("dark") ? darkColors.get(i % 6) :
                lightColors.get(i % 6);
    }

    /**
     * Copies each period's breakdowns into a new CorebizIncrto, trimming professions, productions
     * and regions separately. A null breakdown stays null. The LinkedHashMap keeps the reply's key
     * order, which buildCompanyIntro relies on to find the first period.
     */
    private LinkedHashMap<String, CorebizIncrto> buildIncrtoMap(LinkedHashMap<String, CorebizIncrto> corebizIncrtos) {
        LinkedHashMap<String, CorebizIncrto> retMap = new LinkedHashMap<>();
        for (Map.Entry<String, CorebizIncrto> incrtoEntry : corebizIncrtos.entrySet()) {
            String key = incrtoEntry.getKey();
            CorebizIncrto corebizIncrto = incrtoEntry.getValue();
            CorebizIncrto retCorebizIncrto = new CorebizIncrto();
            retCorebizIncrto.professions = corebizIncrto.professions != null ? summarizeTopItems(corebizIncrto.professions) : null;
            retCorebizIncrto.productions = corebizIncrto.productions != null ? summarizeTopItems(corebizIncrto.productions) : null;
            retCorebizIncrto.regions = corebizIncrto.regions != null ? summarizeTopItems(corebizIncrto.regions) : null;
            retMap.put(key, retCorebizIncrto);
        }
        return retMap;
    }

    /**
     * Keeps only rows with a non-empty income string. Up to six such rows are returned as they
     * are. With more, the first five are kept and the rest fold into one 其他业务 row holding their
     * summed income and summed absolute ratios, so eight rows give five plus one summary. The
     * income and ratio strings of folded rows must parse as numbers.
     */
    private List<CorebizIncrto.Data> summarizeTopItems(List<CorebizIncrto.Data> dataList) {
        double sumCorebizIncome = 0;
        float sumCorebizRto = 0;
        List<CorebizIncrto.Data> retList = new ArrayList<>();
        List<CorebizIncrto.Data> sourceList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            CorebizIncrto.Data item = dataList.get(i);
            if (item != null && !TextUtils.isEmpty(item.tcorebizincome)) {
                sourceList.add(item);
            }
        }
        if (sourceList.size() <= 6) {//不超过6条数据
            retList = sourceList;
        } else {
            for (int i = 0; i < sourceList.size(); i++) {
                if (i < 5) {
                    retList.add(sourceList.get(i));
                } else {
                    sumCorebizIncome += Double.valueOf(sourceList.get(i).tcorebizincome);
                    sumCorebizRto += Math.abs(Float.valueOf(sourceList.get(i).corebizincrto));
                }
            }
        }
        // Stays zero when six or fewer rows remain, so no summary row is added then; it is also
        // skipped if the folded incomes add up to zero.
        if (sumCorebizIncome != 0) {
            CorebizIncrto.Data summarizedItem = new CorebizIncrto.Data();
            summarizedItem.classname = "其他业务";
            summarizedItem.tcorebizincome = String.valueOf(sumCorebizIncome);
            summarizedItem.corebizincrto = String.valueOf(sumCorebizRto);
            retList.add(summarizedItem);
        }
        return retList;
    }

    /**
     * Reveals content before filling it. The main index is shown only when type_1 has at least one
     * entry, and then only its first element.
     */
    private void showResult(F10Result result) {
        view.showContent();
        if (result.proindicData != null && result.proindicData.type_1 != null && !result.proindicData.type_1.isEmpty())
            view.showMainIndex(result.proindicData.type_1.get(0));
        view.showCompanyIntro(buildCompanyIntro(result));
        view.showStockHolder(buildStockHolder(result));
        view.showDividends(getTopDividends(result));
    }

    /**
     * Returns null for a missing or empty list, otherwise a subList view of at most the first
     * three entries, so five dividends give entries 0 to 2.
     */
    private List<ComDivident> getTopDividends(F10Result result) {
        if (result.comDividents == null || result.comDividents.isEmpty())
            return null;
        int toCount = result.comDividents.size() <= 3 ? result.comDividents.size() : 3;
        return result.comDividents.subList(0, toCount);
    }

    /**
     * Reuses the reply's company, IPO and business scope objects and adds the trimmed revenue
     * breakdowns.
     */
    private F10CompanyIntro buildCompanyIntro(F10Result result) {
        F10CompanyIntro companyIntro = new F10CompanyIntro();
        companyIntro.companyInfo = result.companyInfo;
        companyIntro.ipoInfo = result.ipoInfo;
        companyIntro.compBizscope = result.compBizscope;
        companyIntro.corebizIncrtoMap = result.corebizIncrtos != null ? buildIncrtoMap(result.corebizIncrtos) : null;

        if (companyIntro.corebizIncrtoMap == null || companyIntro.corebizIncrtoMap.isEmpty())
            return companyIntro;
        // Only the first period in map order gets colours; later periods keep their rows
        // uncoloured. Colours follow row position, so a summary row in sixth place takes the sixth
        // palette colour.
        Iterator<Map.Entry<String, CorebizIncrto>> iterator = companyIntro.corebizIncrtoMap.entrySet().iterator();
        Map.Entry<String, CorebizIncrto> entry = iterator.next();

        if (entry.getValue().professions != null) {
            for (int i = 0; i < entry.getValue().professions.size(); i++) {
                entry.getValue().professions.get(i).color = pickColor(i);
            }
        }
        if (entry.getValue().productions != null) {
            for (int i = 0; i < entry.getValue().productions.size(); i++) {
                entry.getValue().productions.get(i).color = pickColor(i);
            }
        }
        if (entry.getValue().regions != null) {
            for (int i = 0; i < entry.getValue().regions.size(); i++) {
                entry.getValue().regions.get(i).color = pickColor(i);
            }
        }
        return companyIntro;
    }

    /**
     * Builds the share structure and shareholder summary text. Share totals come from the first
     * share-structure entry, scaled by 10000, or read "0" when that list is empty. Holder counts
     * come from the first holder-number entry, with -- for each field when that list is empty.
     */
    private F10StockHolder buildStockHolder(F10Result result) {
        F10StockHolder stockHolder = new F10StockHolder();
        stockHolder.totalMoney = result.compShareStructs.isEmpty() ? "0" :
                QuotationFormatter.formatVolumeDigits(Double.valueOf(result.compShareStructs.get(0).totalshare) * 10000, 2);
        stockHolder.flowMoney = result.compShareStructs.isEmpty() ? "0" :
                QuotationFormatter.formatVolumeDigits(Double.valueOf(result.compShareStructs.get(0).circskamt) * 10000, 2);
        if (!result.stockHolderNumList.isEmpty()) {
            stockHolder.totalShamt = QuotationFormatter.formatVolumeDigits(Double.valueOf(result.stockHolderNumList.get(0).totalshamt), 2);
            // Zero change reads 未变; otherwise the text is 减少 or 增加 plus the absolute change
            // truncated to a whole number, so -1234.7 becomes 减少 followed by 1234 formatted as a
            // volume.
            double totalShrto = Double.valueOf(result.stockHolderNumList.get(0).totalshrto);
            stockHolder.totalShrto = FloatUtil.isEqual((float) totalShrto, 0) ? "未变" :
                    (totalShrto < 0 ? "减少" : "增加") + QuotationFormatter.formatVolume((long) Math.abs(totalShrto));
            stockHolder.kavgsh = QuotationFormatter.formatVolumeDigits(Double.valueOf(result.stockHolderNumList.get(0).kavgsh), 2);
        } else {
            stockHolder.totalShamt = "--";
            stockHolder.totalShrto = "--";
            stockHolder.kavgsh = "--";
        }

        double sumHolderRto = 0;
        String firstStockHolder = "";
        // Only the first map entry's holder list is read. Holders without a name are skipped; the
        // rest add their holderrto to the total, and the one ranked 1 names the top holder.
        if (result.stockHolders != null && !result.stockHolders.isEmpty()) {
            Iterator<Map.Entry<String, List<StockHolder>>> iterator = result.stockHolders.entrySet().iterator();
            Map.Entry<String, List<StockHolder>> entry = iterator.next();
            Iterator<StockHolder> holderIterator = entry.getValue().iterator();
            while (holderIterator.hasNext()) {
                StockHolder holder = holderIterator.next();
                if (!TextUtils.isEmpty(holder.shholdername)) {
                    if (holder.rank.equals("1")) {
                        firstStockHolder = holder.shholdername;
                    }
                    sumHolderRto += Double.valueOf(holder.holderrto);
                }
            }
            // Falls back to the first listed holder's name when no named holder has rank 1.
            if (TextUtils.isEmpty(firstStockHolder) && !entry.getValue().isEmpty()) {
                firstStockHolder = entry.getValue().get(0).shholdername;
            }
        }

        double sumFlowHolderRto = 0;
        // Makes the same first-entry sum for tradable-share holders, without picking a top holder.
        if (result.flowStockHolders != null && !result.flowStockHolders.isEmpty()) {
            Iterator<Map.Entry<String, List<StockHolder>>> iterator = result.flowStockHolders.entrySet().iterator();
            Map.Entry<String, List<StockHolder>> entry = iterator.next();
            Iterator<StockHolder> holderIterator = entry.getValue().iterator();
            while (holderIterator.hasNext()) {
                StockHolder holder = holderIterator.next();
                if (!TextUtils.isEmpty(holder.shholdername)) {
                    sumFlowHolderRto += Double.valueOf(holder.holderrto);
                }
            }
        }
        stockHolder.firstStockHolder = firstStockHolder;
        // Both ratios print with two decimals through formatOrDash, followed by a percent sign.
        stockHolder.holderRto = QuotationFormatter.formatOrDash(sumHolderRto, false, 2) + "%";
        stockHolder.flowHolderRto = QuotationFormatter.formatOrDash(sumFlowHolderRto, false, 2) + "%";
        return stockHolder;
    }

    /**
     * Cancels any earlier request before starting a new one, so a slow older reply cannot
     * overwrite the view for a newer code. The parameter builder asks for the main index, company
     * intro, shareholders and dividends in one call.
     */
    public void loadData(String code) {
        view.showLoading();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = HttpApiFactory.getYwaSinaProxyApi().getF10Result(new F10Param.Builder(code).withMainIndex().withCompanyIntro().withStockHolder().
                withComDividents().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<F10Result>() {
                    // Keeps the base error handling, then switches the view to its error state.
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        view.showError();
                    }

                    // Runs on the main thread because of observeOn, so the view can be touched
                    // directly.
                    @Override
                    public void onNext(F10Result data) {
                        showResult(data);
                    }
                });

    }

    /**
     * Cancels the pending request so no callback reaches a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
