/*
 * Builds and shows a centered loading dialog with a single message line. The static show methods
 * check the Activity first, build the dialog through create and then show it. The instance show
 * overloads update the message and then go through the overridden, guarded show.
 */
package com.lorneza.trade.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.lorneza.trade.R;

/**
 * A Dialog whose show silently logs and does nothing when the owning Activity is finishing or
 * has no window, and whose dismiss does so when it has no window. The context must be an Activity.
 */
public class CommonLoadingDialog extends Dialog {
	private static final String TAG = "LoadingDialog";
	private Context mContext;
	private TextView mMessageView;

	private CommonLoadingDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public static CommonLoadingDialog create(Context context, String message) {
		CommonLoadingDialog dialog = new CommonLoadingDialog(context, R.style.Common_Alert_Dialog);
		// The layout must be set before initViews, because findViewById searches the inflated
		// layout.
		dialog.setContentView(R.layout.common_loading_dialog);
		dialog.initViews(message);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// The Back key cancels the dialog, but touches outside it do not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private void initViews(String message) {
		mMessageView = findViewById(R.id.textview_loading_dialog_message);
		mMessageView.setText(message);
	}

	public static CommonLoadingDialog show(Context context) {
		return show(context, context.getString(R.string.common_loading));
	}

	public static CommonLoadingDialog show(Context context, int resId) {
		return show(context, context.getString(resId));
	}

	public static CommonLoadingDialog show(Context context, String message) {
		// Returns null when the Activity check fails or creation throws, so callers must check the
		// result before calling dismiss or setMessage on it.
		CommonLoadingDialog loadingDialog = null;
		try {
			if (context != null && !((Activity) context).isFinishing()
					&& ((Activity) context).getWindow() != null) {
				loadingDialog = create(context, message);
				loadingDialog.show();
			} else {
				Log.d(TAG, context == null ? "context is null" : "getWindow is null");
			}
		} catch (Exception e) {
			Log.e(TAG, "show Exception ", e);
		}
		return loadingDialog;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void dismiss() {
		try {
			// Unlike show, this does not check isFinishing, so the dialog can still be dismissed
			// while the Activity is finishing.
			if (mContext != null && ((Activity) mContext).getWindow() != null) {
				super.dismiss();
			} else {
				Log.d(TAG, mContext == null ? "context is null" : "getWindow is null");
			}
		} catch (Exception e) {
			Log.e(TAG, "dismiss Exception ", e);
		}
	}

	public CommonLoadingDialog setMessage(int resId) {
		if (mMessageView != null) {
			mMessageView.setText(resId);
		}
		return this;
	}

	public CommonLoadingDialog setMessage(String message) {
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
		return this;
	}

	public CommonLoadingDialog show(int resId) {
		// The message is set first so it is in place when the guarded show runs; if that guard
		// refuses, the text still changes.
		setMessage(resId);
		show();
		return this;
	}

	public CommonLoadingDialog show(String message) {
		setMessage(message);
		show();
		return this;
	}

	@Override
	public void show() {
		try {
			if (mContext != null && !((Activity) mContext).isFinishing()
					&& ((Activity) mContext).getWindow() != null) {
				super.show();
			} else {
				Log.d(TAG, mContext == null ? "context is null" : "getWindow is null");
			}
		} catch (Exception e) {
			Log.e(TAG, "show Exception ", e);
		}
	}
}
