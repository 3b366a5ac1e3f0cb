/*
 * Drives the trade module's entry flows and stores the trade login token. gotoBuy, gotoSell and
 * gotoLevel2 each check isTradeReady first. If TradeSession already has an account id they call
 * loginTrade directly; otherwise they call requestLogin with a callback that shows a loading
 * dialog and continues to loginTrade on success. login, the TradeListener side, fetches the
 * account status and keeps the first account. It writes that account's token through applyEdit
 * into the TradeHelper preferences, where getLoginToken and getTradeAccount read it back.
 */
package com.soltetec.newstar.module.trade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.lorneza.trade.TradeLauncher;
import com.lorneza.trade.TradeListener;
import com.lorneza.trade.a.TradeSession;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.google.gson.Gson;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.AccountInfoList;
import com.sina.ggt.httpprovider.data.FdTokenBean;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Entry points into the trade module, plus the trade login token kept in the private TradeHelper
 * preferences. It is the TradeListener that the app hands to TradeManager.init.
 */
public class TradeHelper implements TradeListener {

    private static int mode = 1;
    private static TradeHelper instance;
    /**
     * The last account list from login() and its first entry. clear2 replaces both with empty
     * objects, so after a clear they are empty rather than null.
     */
    private AccountInfoList.Account account;
    private AccountInfoList accountInfoList;

    /**
     * Lazily builds the single instance; locking on the class keeps two threads from each creating
     * one.
     */
    public static TradeHelper getInstance() {
        synchronized (TradeHelper.class) {
            if (instance == null) {
                instance = new TradeHelper();
            }
            return instance;
        }
    }

    private static void removeToken(SharedPreferences.Editor editor) {
        editor.remove("fdToken");
    }

    /**
     * Shared edit step for saveFdToken and clearFdToken: one editor, the action's changes, then a
     * synchronous commit, so the change is on disk before the caller goes on.
     */
    private void applyEdit(EditorAction action) {
        SharedPreferences.Editor editor = getPreferences().edit();
        action.run(editor);
        editor.commit();
    }

    /**
     * 去Level2
     */
    public static void gotoLevel2(NBBaseActivity activity) {
        // If isTradeReady has already sent the user to login or to the open-account page, nothing
        // else happens.
        if (!isTradeReady((Activity) activity)) return;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", "goto_level2");
        // With no trade account id yet, ask TradeSession for a login and continue in the callback;
        // with one, go straight to loginTrade.
        if (TextUtils.isEmpty(TradeSession.getInstance().getAccountId())) {
            TradeSession.getInstance().requestLogin(new TradeSession.LoginCallback() {

                CommonLoadingDialog loadingDialog;

                @Override
                public void onFinish() {
                    // The null check keeps a repeated onFinish from stacking a second dialog. The
                    // other callbacks dismiss this dialog, so they depend on onFinish having been
                    // called first.
                    if (loadingDialog == null) {
                        loadingDialog = CommonLoadingDialog.show(activity);
                    }
                }

                @Override
                public void onError2() {
                    loadingDialog.dismiss();
                    ToastUtil.show(R.string.trade_helper_error);
                }

                @Override
                public void onSuccess2(Object o) {
                    loadingDialog.dismiss();
                    loginTrade(params, activity, null);
                }

                @Override
                public void onLoginRequired() {
                    loadingDialog.dismiss();
                    TradeLauncher.attachActivity(activity);
                }
            });
        } else {
            loginTrade(params, activity, null);
        }
    }

    /**
     * 去买入
     */
    public static void gotoBuy(NBBaseActivity activity, final Stock stock) {
        // Same flow as gotoLevel2, except the stock is passed on to loginTrade on both paths.
        if (!isTradeReady((Activity) activity)) return;

        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", "goto_buy");

        if (TextUtils.isEmpty(TradeSession.getInstance().getAccountId())) {
            TradeSession.getInstance().requestLogin(new TradeSession.LoginCallback() {

                CommonLoadingDialog loadingDialog;

                @Override
                public void onFinish() {
                    if (loadingDialog == null) {
                        loadingDialog = CommonLoadingDialog.show(activity);
                    }
                }

                @Override
                public void onError2() {
                    loadingDialog.dismiss();
                    ToastUtil.show(R.string.trade_helper_error);
                }

                @Override
                public void onSuccess2(Object o) {
                    loadingDialog.dismiss();
                    loginTrade(params, activity, stock);
                }

                @Override
                public void onLoginRequired() {
                    loadingDialog.dismiss();
                    TradeLauncher.attachActivity(activity);
                }
            });
        } else {
            loginTrade(params, activity, stock);
        }
    }

    /**
     * 保存token
     */
    private static void saveToken(FdTokenBean mFdTokenBean, SharedPreferences.Editor editor) {
        // The whole bean is stored as JSON under "fdToken"; getLoginToken parses it back and reads
        // only loginToken.
        String json = new Gson().toJson(mFdTokenBean);
        editor.putString("fdToken", json);
    }

    /**
     * 登录交易模块
     */
    public static void loginTrade(final Map<String, String> params, final Activity activity, final Stock stock) {
        // Whatever params and stock are passed, only fetchUserInfo runs. Only the login-required
        // outcome acts, by attaching the activity to TradeLauncher; finish, error and success do
        // nothing here.
        TradeSession.getInstance().fetchUserInfo(new TradeSession.LoginCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError2() {

            }

            @Override
            public void onSuccess2(Object o) {
            }

            @Override
            public void onLoginRequired() {
                TradeLauncher.attachActivity(activity);
            }
        });
    }

    /**
     * 开户引导: the user's open-account page (buildUrl) in a web view, as isTradeReady opens it.
     */
    public static void showOpenAccountGuide(NBBaseActivity activity) {
        // buildUrl is called again to build the intent; no page opens while it returns null.
        if (UserHelper.getInstance().buildUrl() != null) {
            activity.startActivity(WebViewActivityUtil.createNoReloadUrlIntent(activity, UserHelper.getInstance().buildUrl()));
        }
    }

    /**
     * Returns true only when trading may go on. Without a user token it sends the activity to
     * login. A user with a token and nickname but no trade accounts is sent to the buildUrl page
     * instead. For example, nickname set and an empty tradeAccount opens the page and returns
     * false, while an empty nickname or a null buildUrl falls through to true.
     */
    public static boolean isTradeReady(Activity activity) {
        if (TextUtils.isEmpty(UserHelper.getInstance().getToken())) {
            TradeLauncher.attachActivity(activity);
            return false;
        } else {
            if (!TextUtils.isEmpty(UserHelper.getInstance().getToken()) &&
                    !TextUtils.isEmpty(UserHelper.getInstance().getUser().nickname) &&
                    (UserHelper.getInstance().getUser().tradeAccount == null || UserHelper.getInstance().getUser().tradeAccount.size() == 0)
                    && UserHelper.getInstance().buildUrl() != null) {
                activity.startActivity(WebViewActivityUtil.createNoReloadUrlIntent(activity, UserHelper.getInstance().buildUrl()));
                return false;
            }
        }
        return true;
    }

    /**
     * 去卖出
     */
    public static void gotoSell(NBBaseActivity activity, Stock stock) {
        // Mirrors gotoBuy; the stock goes to loginTrade unchanged.
        if (!isTradeReady((Activity) activity)) return;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", "goto_sell");
        if (TextUtils.isEmpty(TradeSession.getInstance().getAccountId())) {
            TradeSession.getInstance().requestLogin(new TradeSession.LoginCallback() {

                CommonLoadingDialog loadingDialog;

                @Override
                public void onFinish() {
                    if (loadingDialog == null) {
                        loadingDialog = CommonLoadingDialog.show(activity);
                    }
                }

                @Override
                public void onError2() {
                    loadingDialog.dismiss();
                    ToastUtil.show(R.string.trade_helper_error);
                }

                @Override
                public void onSuccess2(Object o) {
                    loadingDialog.dismiss();
                    loginTrade(params, activity, stock);
                }

                @Override
                public void onLoginRequired() {
                    loadingDialog.dismiss();
                    TradeLauncher.attachActivity(activity);
                }
            });
        } else {
            loginTrade(params, activity, stock);
        }
    }

    private SharedPreferences getPreferences() {
        // One private preferences file holds everything this class stores, so clear2 wipes the
        // token along with any other entry.
        return NBApplication.getInstance().getSharedPreferences("TradeHelper", Context.MODE_PRIVATE);
    }

    public void saveFdToken(final FdTokenBean mFdTokenBean) {
        applyEdit(new EditorAction() {
            @Override
            public void run(SharedPreferences.Editor editor) {
                saveToken(mFdTokenBean, editor);
            }
        });
    }

    /**
     * Wipes the whole preferences file, not just fdToken as clearFdToken does, and resets the
     * cached account objects; clearAccount delegates here.
     */
    public void clear2() {
        getPreferences().edit().clear().commit();
        account = new AccountInfoList.Account();
        accountInfoList = new AccountInfoList();
    }

    public AccountInfoList.Account getTradeAccount() {
        // A new Account on every call, returned blank when the user has no trade accounts.
        // Otherwise openMarket comes from the first trade account, the broker from the user's
        // brokerCode and the token from preferences, so a missing stored token gives loginToken
        // "".
        AccountInfoList.Account mAccount = new AccountInfoList.Account();
        if (!(UserHelper.getInstance().getUser().tradeAccount == null || UserHelper.getInstance().getUser().tradeAccount.size() <= 0)) {
            mAccount.openMarket = UserHelper.getInstance().getUser().tradeAccount.get(0).openMarket;
            FdTokenBean mFdTokenBean = new FdTokenBean();
            mFdTokenBean.loginToken = getLoginToken();
            mFdTokenBean.broker = UserHelper.getInstance().getUser().brokerCode;
            mAccount.mFdTokenBean = mFdTokenBean;
        }
        return mAccount;
    }

    @Override
    public String getLoginToken() {
        // A missing key yields null and leaves an empty bean. So the method returns "", never
        // null, when no token was saved or the saved loginToken is empty.
        String fdToken = getPreferences().getString("fdToken", null);
        FdTokenBean mFdTokenBean = new FdTokenBean();
        if (!TextUtils.isEmpty(fdToken)) {
            mFdTokenBean = new Gson().fromJson(fdToken, FdTokenBean.class);
        }
        return !TextUtils.isEmpty(mFdTokenBean.loginToken) ? mFdTokenBean.loginToken : "";
    }

    /**
     * Removes only the token key; other preference entries and the cached accounts stay.
     */
    public void clearFdToken() {
        applyEdit(new EditorAction() {
            @Override
            public void run(SharedPreferences.Editor editor) {
                removeToken(editor);
            }
        });
    }

    /** The logged-in user's first trade account, "" without one. */
    @Override
    public String getAccountId() {
        List<User.TradeAccount> accounts = UserHelper.getInstance().getUser().tradeAccount;
        return accounts == null || accounts.isEmpty() ? "" : accounts.get(0).account;
    }

    @Override
    public void clearAccount() {
        clear2();
    }

    /**
     * The trade login: onFinish first (the callers show their loading dialog there), then the user's trade accounts
     * from the account status; the first one's token is kept (onSuccess2), none asks for a login (onLoginRequired).
     */
    @Override
    public void login(boolean login, final TradeSession.LoginCallback loginCallback) {
        // Called synchronously before the request starts, so a caller's loading dialog exists
        // before any result callback arrives.
        loginCallback.onFinish();
        // The request runs on the IO scheduler and results are observed on the main thread, so the
        // callbacks can touch views such as the loading dialog.
        HttpApiFactory.getGGTUserTradeInfoApi().getAccountStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<AccountInfoList>>() {
                    @Override
                    public void onNext(Result<AccountInfoList> result) {
                        accountInfoList = result.data;
                        // A login is required when there is no data, no list, an empty list, or a
                        // first entry without a token bean. Only the first entry is ever checked
                        // or used.
                        if (accountInfoList == null || accountInfoList.list == null || accountInfoList.list.isEmpty()
                                || accountInfoList.list.get(0).mFdTokenBean == null) {
                            loginCallback.onLoginRequired();
                            return;
                        }
                        // Caches the account and persists its token before reporting success, so
                        // getLoginToken already sees the new token when onSuccess2 runs.
                        account = accountInfoList.list.get(0);
                        saveFdToken(account.mFdTokenBean);
                        loginCallback.onSuccess2(account);
                    }

                    @Override
                    public void onRequestError(NBApiException error) {
                        // Any request error becomes onError2; accountInfoList and account keep
                        // their earlier values.
                        loginCallback.onError2();
                    }
                });
    }

    /**
     * Lets saveFdToken and clearFdToken pass their change into applyEdit's single edit and commit.
     */
    private interface EditorAction {
        void run(SharedPreferences.Editor editor);
    }
}
