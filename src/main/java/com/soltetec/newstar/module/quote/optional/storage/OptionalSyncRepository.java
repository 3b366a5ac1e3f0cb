/*
 * Sends optional-group changes to the server and fetches the stored groups back. Each call reads
 * the user token from UserHelper and sends the app version code as serverId. Each request runs on
 * Schedulers.io and delivers on the Android main thread through an NBSubscriber. syncGroups,
 * addStock and deleteStocks copy Stock fields into request beans and ignore a successful reply.
 * fetchGroups turns the reply back into OptionalGroup objects and hands them to
 * OptionalStockStore. fetchGroups and syncGroups cancel their own earlier request first, while
 * adds and deletes accumulate in composite subscriptions.
 */
package com.soltetec.newstar.module.quote.optional.storage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorneza.data.Stock;
import com.lorneza.trade.d.AppInfo;
import com.google.gson.JsonArray;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalAddRequestBean;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalBean;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalDeleteRequestBean;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalGroupList;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalResult;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalSyncRequestBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Server calls for optional groups. Each kind of call keeps one static subscription, except adds
 * and deletes, which are all kept.
 */
public class OptionalSyncRepository {

    /**
     * Each method cancels its previous subscription of the same kind before starting. Only the
     * latest request of that kind delivers a result. Adds and deletes of different stocks are not
     * cancelled, so each one reaches the server.
     */
    private static Subscription syncSubscription;
    /**
     * Collects every add request. This class never unsubscribes it, so a later add does not cut
     * off an earlier one.
     */
    private static CompositeSubscription addSubscriptions = new CompositeSubscription();
    private static CompositeSubscription deleteSubscriptions = new CompositeSubscription();
    /**
     * The latest fetchGroups request; the next fetchGroups call cancels it first.
     */
    private static Subscription fetchSubscription;

    /**
     * 同步自选分组信息
     */
    public static void syncGroups(List<OptionalGroup> groups) {
        cancelSubscription(syncSubscription);
        OptionalSyncRequestBean requestBean = new OptionalSyncRequestBean();
        // serverId is the version code as text, so 123 becomes "123".
        requestBean.serverId = AppInfo.getVersionCode() + "";

        JsonArray groupJsonList = new JsonArray();
        List<OptionalGroupList> groupArrayJson = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            OptionalGroup optionalGroup = groups.get(i);
            List<Stock> stockList = optionalGroup.getStocks();
            OptionalGroupList group = new OptionalGroupList();
            group.isDisplay = optionalGroup.getDisplay();
            group.groupName = optionalGroup.getGroupName();
            group.isDefault = optionalGroup.getDefault();

            List<OptionalBean> stocks = new ArrayList<>();
            // A null or empty stock list still produces a group entry, with an empty stockList.
            if (null != stockList && !stockList.isEmpty()) {
                for (int j = 0; j < stockList.size(); j++) {
                    Stock stock = stockList.get(j);
                    OptionalBean optionalBean = new OptionalBean();
                    optionalBean.eicode = stock.ei;
                    optionalBean.exchange = stock.exchange;
                    optionalBean.securityMarket = stock.market;
                    optionalBean.securityNo = stock.symbol;
                    optionalBean.securityName = stock.name;
                    // isTop is sent as 1 or 0, the same encoding that fetchGroups reads back with
                    // isTop == 1.
                    optionalBean.isTop = stock.isTop ? 1 : 0;
                    stocks.add(optionalBean);
                }
            }
            group.stockList = stocks;
            groupArrayJson.add(group);
        }
        // fastjson serializes the beans to a string and parses that into a JSONArray, which is
        // turned back into a string for the request.
        requestBean.json = JSONArray.parseArray(JSON.toJSONString(groupArrayJson));
        requestBean.token = UserHelper.getInstance().getToken();
        // This is assigned from the subscribe call, so the next syncGroups call can cancel it.
        syncSubscription = HttpApiFactory.getNewStockApi()
                .syncOptionalData(requestBean.token, requestBean.json.toJSONString(), requestBean.serverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<OptionalResult>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        // Errors go to NBSubscriber's default handling; no retry or local rollback
                        // happens here.
                        super.onRequestError(e);
                    }

                    // A successful reply is ignored, and the local groups are not changed from it.
                    @Override
                    public void onNext(OptionalResult result) {
                    }
                });
    }

    /**
     * 增加一只股票
     */
    public static void addStock(Stock stock, ArrayList<String> groups) {
        OptionalAddRequestBean optionalAddRequestBean = new OptionalAddRequestBean();
        String groupsNamesList = "";
        // Joins group names with commas: ["A", "B"] gives "A,B", a single name is sent as is, and
        // an empty list sends an empty string.
        for (int i = 0; i < groups.size(); i++) {
            groupsNamesList += (i == 0 ? "" : ",") + groups.get(i);
        }
        optionalAddRequestBean.groupNames = groupsNamesList;
        optionalAddRequestBean.eicode = stock.ei;
        optionalAddRequestBean.exchange = stock.exchange;
        optionalAddRequestBean.securityMarket = stock.market;
        optionalAddRequestBean.securityNo = stock.symbol;
        optionalAddRequestBean.securityName = stock.name;
        optionalAddRequestBean.serverId = AppInfo.getVersionCode() + "";
        optionalAddRequestBean.token = UserHelper.getInstance().getToken();

        // Each add gets its own subscription in addSubscriptions, so several adds can be in flight
        // at once.
        addSubscriptions.add(HttpApiFactory.getNewStockApi().addOptionalStock(optionalAddRequestBean.groupNames,
                optionalAddRequestBean.eicode, optionalAddRequestBean.exchange, optionalAddRequestBean.securityMarket, optionalAddRequestBean.securityNo,
                optionalAddRequestBean.securityName, optionalAddRequestBean.serverId, optionalAddRequestBean.token
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<OptionalResult>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                    }

                    @Override
                    public void onNext(OptionalResult result) {
                    }
                }));

    }

    /**
     * 删除自选股票
     */
    public static void deleteStocks(List<Stock> stocks, boolean deleteAll, String groupName) {
        // A null or empty list returns before any request is built.
        if (null == stocks || stocks.isEmpty()) {
            return;
        }
        OptionalDeleteRequestBean optionalDeleteRequestBean = new OptionalDeleteRequestBean();

        List<OptionalBean> deletedStock = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            Stock stock = stocks.get(i);
            OptionalBean group = new OptionalBean();
            group.eicode = stock.ei;
            group.exchange = stock.exchange;
            group.securityMarket = stock.market;
            group.securityNo = stock.symbol;
            group.securityName = stock.name;
            group.isTop = stock.isTop ? 1 : 0;
            deletedStock.add(group);
        }

        optionalDeleteRequestBean.deleteType = deleteAll ? "1" : "0";
        optionalDeleteRequestBean.groupName = groupName;
        optionalDeleteRequestBean.serverId = AppInfo.getVersionCode() + "";
        // This is the same fastjson round trip as in syncGroups: a bean list to a string, then to
        // a JSONArray, then back to a string in the call below.
        optionalDeleteRequestBean.stockList = JSONArray.parseArray(JSON.toJSONString(deletedStock));
        optionalDeleteRequestBean.token = UserHelper.getInstance().getToken();

        // Deletes stay in deleteSubscriptions, kept apart from adds, and none is cancelled by a
        // later delete.
        deleteSubscriptions.add(HttpApiFactory.getNewStockApi().deleteOptionalStock(optionalDeleteRequestBean.groupName,
                optionalDeleteRequestBean.deleteType, optionalDeleteRequestBean.serverId, optionalDeleteRequestBean.stockList.toJSONString(),
                optionalDeleteRequestBean.token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<OptionalResult>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                    }


                    @Override
                    public void onNext(OptionalResult result) {
                    }


                }));
    }

    /**
     * Does nothing for null or already unsubscribed tasks, so it can run before the first request
     * or after one has finished.
     */
    public static void cancelSubscription(Subscription currentTask) {
        if (null != currentTask && !currentTask.isUnsubscribed()) {
            currentTask.unsubscribe();
        }
    }

    /**
     * 获取自选分组信息。
     */
    public static void fetchGroups(final boolean flushing) {
        cancelSubscription(fetchSubscription);
        String token = UserHelper.getInstance().getToken();
        // The token and version code are read once, before the request is built.
        long serverId = AppInfo.getVersionCode();
        fetchSubscription = HttpApiFactory.getNewStockApi()
                .fetchAllOptionalList(token, serverId + "")
                .flatMap(new Func1<OptionalResult<List<OptionalGroupList>>, Observable<List<OptionalGroup>>>() {
                    @Override
                    public Observable<List<OptionalGroup>> call(OptionalResult<List<OptionalGroupList>> responseDTOS) {
                        List<OptionalGroup> historyGroups = new ArrayList<>();
                        // Only code 1 counts as success. Any other code becomes an NBApiException
                        // error, which reaches onRequestError instead of onNext.
                        if (1 == responseDTOS.code) {
                            List<OptionalGroupList> data = responseDTOS.data;
                            // Null or empty data on success is answered with the four default
                            // groups below. Each has display 1, default 1 and an empty list, and
                            // the first name is the one dedupeGroups reads as the all-stocks
                            // group.
                            if (null != data && !data.isEmpty()) {
                                for (int i = 0; i < data.size(); i++) {
                                    List<Stock> stockList = new ArrayList<>();
                                    List<OptionalBean> fullStcokData = data.get(i).stockList;
                                    // A group with no stocks still comes back, holding an empty
                                    // ArrayList rather than null.
                                    if (null == fullStcokData || fullStcokData.isEmpty()) {
                                        historyGroups.add(new OptionalGroup(data.get(i).groupName, stockList, data.get(i).isDisplay, data.get(i).isDefault));
                                        continue;
                                    }
                                    for (int j = 0; j < fullStcokData.size(); j++) {
                                        OptionalBean optionalBean = fullStcokData.get(j);
                                        // Only ei, exchange, market, symbol, name and isTop are
                                        // filled; every other Stock field keeps the value a new
                                        // Stock() gives it.
                                        Stock stock = new Stock();
                                        stock.ei = optionalBean.eicode;
                                        stock.exchange = optionalBean.exchange;
                                        stock.market = optionalBean.securityMarket;
                                        stock.symbol = optionalBean.securityNo;
                                        stock.name = optionalBean.securityName;
                                        stock.isTop = optionalBean.isTop == 1;
                                        stockList.add(stock);
                                    }
                                    historyGroups.add(new OptionalGroup(data.get(i).groupName, stockList, data.get(i).isDisplay, data.get(i).isDefault));
                                }
                            } else {
                                //当没有数据时，写入四个默认分组
                                historyGroups.add(new OptionalGroup("\u5168\u90e8", new ArrayList<Stock>(), 1, 1));
                                historyGroups.add(new OptionalGroup("\u6caa\u6df1", new ArrayList<Stock>(), 1, 1));
                                historyGroups.add(new OptionalGroup("\u6e2f\u80a1", new ArrayList<Stock>(), 1, 1));
                                historyGroups.add(new OptionalGroup("\u7f8e\u80a1", new ArrayList<Stock>(), 1, 1));
                            }

                        } else {
                            return Observable.error(new NBApiException(new Throwable(), new Result()));
                        }
                        // Emits the converted or default groups as one list.
                        return Observable.<List<OptionalGroup>>just(historyGroups);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<OptionalGroup>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                    }


                    @Override
                    public void onNext(List<OptionalGroup> mGroups) {
                        // flushing chooses between OptionalStockStore.persistGroups, which also
                        // receives the flag, and mergeGroups. Either one runs on the main thread.
                        if (flushing) {
                            OptionalStockStore.persistGroups(mGroups, flushing);
                        } else {
                            OptionalStockStore.mergeGroups(mGroups);
                        }
                    }

                });
    }
}
