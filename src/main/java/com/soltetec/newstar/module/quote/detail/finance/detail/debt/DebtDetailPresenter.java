/*
 * Fetches a market code's balance-sheet data once and caches it as five period lists: newest,
 * year, middle, first quarter and third quarter. It computes year-on-year growth fields for the
 * periodic lists and then pushes the list for the current period to the view. loadData goes to the
 * network only while some cached list is still null; otherwise it replays the cache. Callers
 * therefore call setPeriod before loadData, and clearCache forces a refetch. The request runs on
 * the io scheduler and delivers results on the Android main thread. Any pending request is
 * cancelled before a new one starts and when the presenter is destroyed.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.debt;

import android.text.TextUtils;

import com.google.common.base.Strings;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.Probal;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DebtDetailPresenter extends NBRxPresenter<DebtDetailModel, DebtDetailView> {
    /**
     * The in-flight request, kept so it can be cancelled.
     */
    private Subscription unsubscribeRequest;
    /**
     * Must equal one of the five strings tested in showCurrentPeriod. Any other value leaves the
     * view in its loading state.
     */
    private String period = "newest";

    /**
     * saveProbal sets all five lists together, so a null list means the data has not been fetched
     * since the last clearCache.
     */
    private List<Probal.Data> newestList;
    private List<Probal.Data> yearList;
    private List<Probal.Data> middleList;
    private List<Probal.Data> firstQuarterList;
    private List<Probal.Data> thirdQuarterList;

    public DebtDetailPresenter(DebtDetailModel model, DebtDetailView view) {
        super(model, view);
    }

    /**
     * Nulling even one list makes the next loadData fetch again.
     */
    public void clearCache() {
        newestList = null;
        yearList = null;
        middleList = null;
        firstQuarterList = null;
        thirdQuarterList = null;
    }

    public void loadData(String code) {
        // Called on every path, including cache hits. The display then leaves loading only through
        // showCurrentPeriod or a failure callback.
        view.showLoading();
        if (newestList == null || yearList == null || middleList == null || firstQuarterList == null || thirdQuarterList == null) {
            // Cancels any earlier request so two responses cannot both write the cache.
            cancelRequest(unsubscribeRequest);
            unsubscribeRequest = HttpApiFactory.getYwaSinaProxyApi().getF10Result(new F10Param.Builder(code)
                    .withDebtData()
                    .build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<F10Result>() {
                        @Override
                        public void onRequestError(NBApiException e) {
                            super.onRequestError(e);
                            view.showError();
                        }

                        @Override
                        public void onNext(F10Result result) {
                            if (result == null) {
                                view.showError();
                            } else if (result.proBalsheet.probal != null && result.proBalsheet.probal.probal_1 != null && result.proBalsheet.probal.probal_1.size() != 0) {
                                saveProbal(result.proBalsheet.probal);
                                showCurrentPeriod();
                            } else {
                                view.showEmpty();
                            }
                        }
                    });
        } else {
            // Cache hit: no request is made, and the view switches straight from loading to the
            // cached list for the new period.
            showCurrentPeriod();
        }
    }

    /**
     * Sends the cached list for the current period to the view, or showEmpty when that list is
     * null or has no entries. The cast requires the cached list to be an ArrayList at run time.
     */
    private void showCurrentPeriod() {
        if (TextUtils.equals(period, "newest")) {
            if (newestList == null || newestList.size() == 0) {
                view.showEmpty();
            } else {
                view.showDebtData((ArrayList<Probal.Data>) newestList);
            }
        } else if (TextUtils.equals(period, "year")) {
            if (yearList == null || yearList.size() == 0) {
                view.showEmpty();
            } else {
                view.showDebtData((ArrayList<Probal.Data>) yearList);
            }
        } else if (TextUtils.equals(period, "middle")) {
            if (middleList == null|| middleList.size() == 0) {
                view.showEmpty();
            } else {
                view.showDebtData((ArrayList<Probal.Data>) middleList);
            }
        } else if (TextUtils.equals(period, "first_quarter")){
            if (firstQuarterList == null || firstQuarterList.size() == 0) {
                view.showEmpty();
            } else {
                view.showDebtData((ArrayList<Probal.Data>) firstQuarterList);
            }
        } else if (TextUtils.equals(period, "third_quarter")){
            if (thirdQuarterList == null || thirdQuarterList.size() == 0) {
                view.showEmpty();
            } else {
                view.showDebtData((ArrayList<Probal.Data>) thirdQuarterList);
            }
        }
    }

    /**
     * Only stores the value; nothing is shown until the next loadData.
     */
    public void setPeriod(String newPeriod) {
        this.period = newPeriod;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery of a pending response to a view that is being torn down.
        cancelRequest(unsubscribeRequest);
    }

    private void cancelRequest(Subscription unsubscribeRequest) {
        // Skips a null or already-finished subscription, so calling this more than once is
        // harmless.
        if (unsubscribeRequest != null && !unsubscribeRequest.isUnsubscribed()) {
            unsubscribeRequest.unsubscribe();
        }
    }

    /**
     * Newest keeps probal_1 as received. Year gets growth fields from probal_2. The middle and
     * quarter lists are carved out of probal_1.
     */
    private void saveProbal(Probal probal) {
        saveNewestData(probal);
        saveYearData(probal);
        splitByQuarter(probal);
    }

    private void saveNewestData(Probal probal) {
        newestList = probal.probal_1;
    }

    private void saveYearData(Probal probal) {
        yearList = fillGrowthRates(probal.probal_2);
    }

    /**
     * Each non-null entry of probal_1 goes into at most one list. Middle is tested first, then
     * first quarter, then third quarter. Entries matching none of them appear only in the newest
     * list.
     */
    private void splitByQuarter(Probal probal) {
        middleList = new ArrayList<>();
        firstQuarterList = new ArrayList<>();
        thirdQuarterList = new ArrayList<>();
        List<Probal.Data> dataList = probal.probal_1;
        for (int i = 0; i < dataList.size(); i++) {
            Probal.Data data = dataList.get(i);
            if (data != null) {
                if (data.isMiddle()) {
                    middleList.add(data);
                } else if (data.isFirstQuarter()) {
                    firstQuarterList.add(data);
                } else if (data.isThirdQuarter()) {
                    thirdQuarterList.add(data);
                }
            }
        }
        // The growth fields are written onto the entries themselves. These are the same objects
        // held in newestList, so those entries carry the values too.
        fillGrowthRates(middleList);
        fillGrowthRates(firstQuarterList);
        fillGrowthRates(thirdQuarterList);
    }

    /**
     * Pairs each entry with the one after it and treats that one as the prior-year period only
     * when its enddate year is exactly one less. For example, 20231231 followed by 20221231 gets
     * every Percent field filled, and the entry is added to the returned list. If 20231231 is
     * followed by 20211231, the entry is left out of the returned list. The last entry has no
     * successor and is always added with its Percent fields untouched. enddate must parse as
     * yyyyMMdd, or Joda throws IllegalArgumentException.
     */
    private ArrayList<Probal.Data> fillGrowthRates(List<Probal.Data> dataList) {
        ArrayList<Probal.Data> reversedDataList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            Probal.Data currentPeriod = dataList.get(i);
            if (i != dataList.size() - 1) {
                Probal.Data lastYearPeriod = dataList.get(i + 1);
                DateTime currentDate = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(currentPeriod.enddate);
                DateTime lastYearDate = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(lastYearPeriod.enddate);
                DateTime temporaryDateTime = currentDate.minusYears(1);
                // 下一条不是上一年的数据时，该条不加入结果
                if (temporaryDateTime.getYear() != lastYearDate.getYear()) {
                    continue;
                }
                // Each Percent field holds the growth of one balance-sheet item against the
                // prior-year entry. It is null when either value is missing or the prior value is
                // zero.
                currentPeriod.curfdsPercent = calcGrowthRate(currentPeriod.curfds, lastYearPeriod.curfds);
                currentPeriod.tradfinassetPercent = calcGrowthRate(currentPeriod.tradfinasset, lastYearPeriod.tradfinasset);
                currentPeriod.notesrecePercent = calcGrowthRate(currentPeriod.notesrece, lastYearPeriod.notesrece);
                currentPeriod.accorecePercent = calcGrowthRate(currentPeriod.accorece, lastYearPeriod.accorece);
                currentPeriod.prepPercent = calcGrowthRate(currentPeriod.prep, lastYearPeriod.prep);
                currentPeriod.interecePercent = calcGrowthRate(currentPeriod.interece, lastYearPeriod.interece);
                currentPeriod.dividrecePercent = calcGrowthRate(currentPeriod.dividrece, lastYearPeriod.dividrece);
                currentPeriod.otherrecePercent = calcGrowthRate(currentPeriod.otherrece, lastYearPeriod.otherrece);
                currentPeriod.invePercent = calcGrowthRate(currentPeriod.inve, lastYearPeriod.inve);
                currentPeriod.expinoncurrassetPercent = calcGrowthRate(currentPeriod.expinoncurrasset, lastYearPeriod.expinoncurrasset);
                currentPeriod.othercurrassePercent = calcGrowthRate(currentPeriod.othercurrasse, lastYearPeriod.othercurrasse);
                currentPeriod.totcurrassetPercent = calcGrowthRate(currentPeriod.totcurrasset, lastYearPeriod.totcurrasset);
                currentPeriod.avaisellassePercent = calcGrowthRate(currentPeriod.avaisellasse, lastYearPeriod.avaisellasse);
                currentPeriod.holdinveduePercent = calcGrowthRate(currentPeriod.holdinvedue, lastYearPeriod.holdinvedue);
                currentPeriod.longrecePercent = calcGrowthRate(currentPeriod.longrece, lastYearPeriod.longrece);
                currentPeriod.equiinvePercent = calcGrowthRate(currentPeriod.equiinve, lastYearPeriod.equiinve);
                currentPeriod.invepropPercent = calcGrowthRate(currentPeriod.inveprop, lastYearPeriod.inveprop);
                currentPeriod.fixedasseimmoPercent = calcGrowthRate(currentPeriod.fixedassenet, lastYearPeriod.fixedassenet);
                currentPeriod.consprogPercent = calcGrowthRate(currentPeriod.consprog, lastYearPeriod.consprog);
                currentPeriod.engimatePercent = calcGrowthRate(currentPeriod.engimate, lastYearPeriod.engimate);
                currentPeriod.fixedassecleaPercent = calcGrowthRate(currentPeriod.fixedasseclea, lastYearPeriod.fixedasseclea);
                currentPeriod.prodassePercent = calcGrowthRate(currentPeriod.prodasse, lastYearPeriod.prodasse);
                currentPeriod.hydrassetPercent = calcGrowthRate(currentPeriod.hydrasset, lastYearPeriod.hydrasset);
                currentPeriod.intaassetPercent = calcGrowthRate(currentPeriod.intaasset, lastYearPeriod.intaasset);
                currentPeriod.deveexpePercent = calcGrowthRate(currentPeriod.deveexpe, lastYearPeriod.deveexpe);
                currentPeriod.goodwillPercent = calcGrowthRate(currentPeriod.goodwill, lastYearPeriod.goodwill);
                currentPeriod.logprepexpePercent = calcGrowthRate(currentPeriod.logprepexpe, lastYearPeriod.logprepexpe);
                currentPeriod.defetaxassetPercent = calcGrowthRate(currentPeriod.defetaxasset, lastYearPeriod.defetaxasset);
                currentPeriod.othernoncassePercent = calcGrowthRate(currentPeriod.othernoncasse, lastYearPeriod.othernoncasse);
                currentPeriod.totalnoncassetsPercent = calcGrowthRate(currentPeriod.totalnoncassets, lastYearPeriod.totalnoncassets);
                currentPeriod.totassetPercent = calcGrowthRate(currentPeriod.totasset, lastYearPeriod.totasset);
                currentPeriod.shorttermborrPercent = calcGrowthRate(currentPeriod.shorttermborr, lastYearPeriod.shorttermborr);
                currentPeriod.tradfinliabPercent = calcGrowthRate(currentPeriod.tradfinliab, lastYearPeriod.tradfinliab);
                currentPeriod.notespayaPercent = calcGrowthRate(currentPeriod.notespaya, lastYearPeriod.notespaya);
                currentPeriod.accopayaPercent = calcGrowthRate(currentPeriod.accopaya, lastYearPeriod.accopaya);
                currentPeriod.advapaymPercent = calcGrowthRate(currentPeriod.advapaym, lastYearPeriod.advapaym);
                currentPeriod.copeworkersalPercent = calcGrowthRate(currentPeriod.copeworkersal, lastYearPeriod.copeworkersal);
                currentPeriod.taxespayaPercent = calcGrowthRate(currentPeriod.taxespaya, lastYearPeriod.taxespaya);
                currentPeriod.intepayaPercent = calcGrowthRate(currentPeriod.intepaya, lastYearPeriod.intepaya);
                currentPeriod.divipayaPercent = calcGrowthRate(currentPeriod.divipaya, lastYearPeriod.divipaya);
                currentPeriod.otherfeepayaPercent = calcGrowthRate(currentPeriod.otherpay, lastYearPeriod.otherpay);
                currentPeriod.duenoncliabPercent = calcGrowthRate(currentPeriod.duenoncliab, lastYearPeriod.duenoncliab);
                currentPeriod.othercurreliabiPercent = calcGrowthRate(currentPeriod.othercurreliabi, lastYearPeriod.othercurreliabi);
                currentPeriod.totalcurrliabPercent = calcGrowthRate(currentPeriod.totalcurrliab, lastYearPeriod.totalcurrliab);
                currentPeriod.longborrPercent = calcGrowthRate(currentPeriod.longborr, lastYearPeriod.longborr);
                currentPeriod.bdspayaPercent = calcGrowthRate(currentPeriod.bdspaya, lastYearPeriod.bdspaya);
                currentPeriod.longpayaPercent = calcGrowthRate(currentPeriod.longpaya, lastYearPeriod.longpaya);
                currentPeriod.specpayaPercent = calcGrowthRate(currentPeriod.specpaya, lastYearPeriod.specpaya);
                currentPeriod.defeincotaxliabPercent = calcGrowthRate(currentPeriod.defeincotaxliab, lastYearPeriod.defeincotaxliab);
                currentPeriod.othernoncliabiPercent = calcGrowthRate(currentPeriod.othernoncliabi, lastYearPeriod.othernoncliabi);
                currentPeriod.totalnoncliabPercent = calcGrowthRate(currentPeriod.totalnoncliab, lastYearPeriod.totalnoncliab);
                currentPeriod.totliabPercent = calcGrowthRate(currentPeriod.totliab, lastYearPeriod.totliab);
                currentPeriod.paidincapiPercent = calcGrowthRate(currentPeriod.paidincapi, lastYearPeriod.paidincapi);
                currentPeriod.capisurpPercent = calcGrowthRate(currentPeriod.capisurp, lastYearPeriod.capisurp);
                currentPeriod.treastkPercent = calcGrowthRate(currentPeriod.treastk, lastYearPeriod.treastk);
                currentPeriod.resePercent = calcGrowthRate(currentPeriod.rese, lastYearPeriod.rese);
                currentPeriod.undiprofPercent = calcGrowthRate(currentPeriod.undiprof, lastYearPeriod.undiprof);
                currentPeriod.paresharrighPercent = calcGrowthRate(currentPeriod.paresharrigh, lastYearPeriod.paresharrigh);
                currentPeriod.minysharrighPercent = calcGrowthRate(currentPeriod.minysharrigh, lastYearPeriod.minysharrigh);
                currentPeriod.righaggrPercent = calcGrowthRate(currentPeriod.righaggr, lastYearPeriod.righaggr);
                currentPeriod.totliabsharequiPercent = calcGrowthRate(currentPeriod.totliabsharequi, lastYearPeriod.totliabsharequi);
            }
            reversedDataList.add(currentPeriod);
        }
        return reversedDataList;
    }

    /**
     * Returns (current − last) / |last| as a fraction, not multiplied by 100. For example, 120
     * against 100 gives 0.2. Dividing by the absolute value keeps the sign meaning "went up": -50
     * against -100 gives (−50 + 100) / 100 = 0.5.
     */
    private Double calcGrowthRate(String current, String last) {
        // A missing or empty value on either side yields null, so the cell can show no rate
        // instead of a number.
        if (Strings.isNullOrEmpty(current) || Strings.isNullOrEmpty(last)) {
            return null;
        }
        // A zero base would divide by zero, so it also yields null. A non-numeric string makes
        // Double.valueOf throw NumberFormatException.
        if (Double.valueOf(last) == 0) {
            return null;
        }
        return (Double.valueOf(current) - Double.valueOf(last)) / Math.abs(Double.valueOf(last));
    }
}
