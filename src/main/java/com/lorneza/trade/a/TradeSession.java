/*
 * Keeps one lazily created trade session per process: an in-memory token and user, the user
 * mirrored as JSON into a private SharedPreferences file, and listeners told when the session is
 * updated or cleared. attachContext must run before setUser or logout, since both write
 * preferences through the stored context. fetchUserInfo takes the account id and login token from
 * TradeManager's trade listener, requests user info, and stores a returned user through setUser.
 */
package com.lorneza.trade.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorneza.trade.TradeManager;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.google.gson.Gson;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.httpprovider.data.TradeUser;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class TradeSession {

	/**
	 * Volatile so that a thread skipping the lock in getInstance still sees a fully constructed
	 * instance, as double-checked locking requires.
	 */
	private static volatile TradeSession instance;

	public static TradeSession getInstance() {
		//单例模式
		if (instance == null) {
			synchronized (TradeSession.class) {
				// Checked again under the lock because two threads may both pass the first check
				// before either one creates the instance.
				if (instance == null) {
					instance = new TradeSession();
				}
			}
		}
		return instance;
	}


	private int errorCount = 0;

	/**
	 * Gathers the edits on one Editor and writes them with the synchronous commit(), so they are
	 * stored when this returns; getPreferences needs attachContext to have run first.
	 */
	private void commitEdit(EditorAction editorAction) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editorAction.apply(editor);
		editor.commit();
	}

	/**
	 * Clears memory and TradeManager first, then removes the three stored keys in one commit, and
	 * notifies only afterwards, so listeners already see an empty session.
	 */
	private void clearSession(boolean isNotifyCleared) {
		token = null;
		user = null;
		TradeManager.getInstance().clearSession();
		commitEdit(new EditorAction() {
			@Override
			public void apply(SharedPreferences.Editor editor) {
				editor.remove("USER");
				editor.remove("TRADE_TOKEN");
				editor.remove("TRADE_ACCOUNT");
			}
		});
		if (isNotifyCleared) {
			notifyCleared();
		}
	}

	private void notifyCleared() {
		//通知缓存清除
		for (SessionListener listener : listeners) {
			if (listener != null) {
				listener.onCleared();
			}
		}
	}

	private void notifyUpdated() {
		//通知缓存变更
		for (SessionListener listener : listeners) {
			if (listener != null) {
				listener.onUpdated();
			}
		}
	}

	public void attachContext(Context context) {
		this.context = context;
	}

	public void requestLogin(final LoginCallback callback) {
		TradeManager.getInstance().getTradeListener().login(true, callback);
	}

	private String token;

	/**
	 * Keeps the user in memory, stores it as Gson JSON under USER, and calls onUpdated only after
	 * the commit.
	 */
	public void setUser(final TradeUser user) {
		this.user = user;
		commitEdit(new EditorAction() {
			@Override
			public void apply(SharedPreferences.Editor editor) {
				Gson g = new Gson();
				editor.putString("USER", g.toJson(user));
			}
		});
		notifyUpdated();
	}

	public interface LoginCallback<T> {
		void onLoginRequired();

		void onError2();

		void onSuccess2(T t);

		void onFinish();
	}

	public int getSchemaVersion() {
		return 3;
	}

	public void fetchUserInfo(final LoginCallback callback) {

		// A null or empty account id ends the call at once with onLoginRequired; no request is
		// sent and the token is left unchanged.
		if(TextUtils.isEmpty(TradeManager.getInstance().getTradeListener().getAccountId()) ){
			if (callback != null) {
				callback.onLoginRequired();
			}
			return;
		}

		// The token is the trade login's, which the listener keeps.
		token = TradeManager.getInstance().getTradeListener().getLoginToken();
		// observeOn puts every callback below, including setUser and its listener notifications,
		// on the Android main thread.
		HttpApiFactory.getTradeInfoApi().info(TradeManager.getInstance().getTradeListener().getAccountId(), getToken()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBTradeSubscriber<TradeUser>() {
			@Override
			public void onSuccess(TradeResult<TradeUser> result) {
				if (result.status == 0) {
					errorCount = 0;
					// A successful reply with null data resets errorCount but invokes no callback.
					if (result.data != null) {
						setUser(result.data);
						if (callback != null) {
							callback.onSuccess2(result.data);
						}
					}
				} else {
					if (callback != null) {
						callback.onError2();
					}
				}

			}

			@Override
			protected void onTokenExpired() {

				// Starts a new login whose callback ignores every outcome, so the caller's
				// callback hears nothing on this path.
				TradeSession.getInstance().requestLogin(new LoginCallback() {
					@Override
					public void onLoginRequired() {

					}

					@Override
					public void onError2() {

					}

					@Override
					public void onSuccess2(Object o) {

					}

					@Override
					public void onFinish() {

					}
				}) ;
			}

			@Override
			protected void onNeedLogin() {

				// Clears the account through the trade listener before telling the caller to log
				// in; the token and user held here stay as they are.
				TradeSession.getInstance().clearAccount();

				if (callback != null) {
					callback.onLoginRequired();
				}
			}

			@Override
			public void onError(NBException e) {
				if (callback != null) {
					callback.onError2();
				}
			}

			@Override
			protected void onPayExpired() {

			}
		});
	}

	public static interface SessionListener {

		public void onCleared();

		public void onUpdated();

	}


	public String getAccountId() {

		return TradeManager.getInstance().getTradeListener().getAccountId();
	}

	public void clearAccount() {
		TradeManager.getInstance().getTradeListener().clearAccount();
	}

	public void logout() {
		clearSession(true);
	}


	public String getToken() {
		return token;
	}


	protected ArrayList<SessionListener> listeners = new ArrayList<SessionListener>();

	private TradeUser user;

	private Context context;


	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("fdzq_trade", Context.MODE_PRIVATE);
	}

	private interface EditorAction {
		public void apply(SharedPreferences.Editor editor);
	}
}
