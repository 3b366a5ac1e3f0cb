/*
 * Wraps an AlertDialog that uses the Common_Alert_Dialog style and a fixed layout, and offers
 * chained setters for its title, image title, message, custom content, list and two buttons. The
 * private constructor shows the dialog at once when the Context is a live Activity with a window,
 * and then binds every view field. The setters therefore work on a dialog that may already be on
 * screen. Each setter shows or hides its own area, and button and list clicks run the caller's
 * listener before any dismissal. show and dismiss apply the same Activity checks and log problems
 * instead of throwing.
 */
package com.lorneza.trade.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.skin.SkinManager;

public class CommonBigAlertDialog {
	private static final String TAG = "CommonAlertDialog";
	/**
	 * Must be an Activity, because the constructor, show and dismiss cast it; with any other
	 * Context the cast throws, the exception is caught and logged, and nothing is shown.
	 */
	private Context context;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private TextView titleTv;
	private ImageView titleIv;
	private TextView messageTv;
	private Button leftBtn, rightBtn;
	private ImageView hideIv;
	private LinearLayout contentView;
	private ListView listView;
	// Text color of the enabled right button
	private int mTextColor;

	/**
	 * The returned dialog is already showing if the Activity allowed it, and later setters update
	 * it in place, so show() is needed only after a dismiss or after a skipped show.
	 */
	public static CommonBigAlertDialog creatDialog(Context context) {
		return new CommonBigAlertDialog(context);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private CommonBigAlertDialog(Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context, R.style.Common_Alert_Dialog);
		dialog = builder.create();
		// The dialog is shown before initViews so that the custom layout set there replaces the
		// content that AlertDialog installs when show() first creates it.
		try {
			if (context != null && !((Activity) context).isFinishing()
					&& ((Activity) context).getWindow() != null) {
				dialog.show();
				// Clearing these flags after show() lets views such as an EditText in custom
				// content take focus and the soft keyboard, and SOFT_INPUT_STATE_VISIBLE asks for
				// the keyboard to appear.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			} else {
				Log.d(TAG, context != null ? "isFinishing="
						+ ((Activity) context).isFinishing() + ",isDestroyed="
						+ ((Activity) context).isDestroyed() : "context=" + context);
			}
		} catch (Exception e) {
			Log.e(TAG, "show Exception ", e);
		}
		// Runs even when the show was skipped or threw, so the view fields are bound in every
		// case.
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		dialog.setContentView(R.layout.common_big_alert_dialog);
		hideIv = dialog.findViewById(R.id.dialog_common_hide);
		titleTv = dialog.findViewById(R.id.dialog_common_title);
		titleIv = dialog.findViewById(R.id.dialog_common_image_title);
		messageTv = dialog.findViewById(R.id.dialog_common_message);
		// Lets a long message scroll inside the TextView's own bounds instead of growing the
		// dialog.
		messageTv.setMovementMethod(new ScrollingMovementMethod());
		leftBtn = dialog.findViewById(R.id.dialog_common_left);
		rightBtn = dialog.findViewById(R.id.dialog_common_right);
		listView = dialog.findViewById(R.id.dialog_common_list);
		contentView = dialog.findViewById(R.id.dialog_common_content);
		// The close icon goes through dismiss(), so the same Activity window check and exception
		// logging apply.
		hideIv.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Dismisses only while the Activity still has a window, including while it is finishing;
	 * otherwise it only logs. Exceptions are logged, never rethrown.
	 */
	public CommonBigAlertDialog dismiss() {
		try {
			if (context != null && ((Activity) context).getWindow() != null) {
				dialog.dismiss();
			} else {
				Log.d(TAG, context != null ? "getWindow is null" : "context is null");
			}
		} catch (Exception e) {
			Log.e(TAG, "dismiss Exception ", e);
		}
		return self();
	}

	public View findViewById(int id) {
		return dialog.findViewById(id);
	}

	/**
	 * 获取内容区域View对象
	 *
	 */
	public View getContentView() {
		// Returns the first view added through setContentView, or null if none was added; later
		// calls append rather than replace, so their views are not returned here.
		return contentView.getChildAt(0);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public Window getWindow() {
		return dialog != null ? dialog.getWindow() : null;
	}

	/**
	 * 获取弹窗现实状态
	 */
	public boolean isShow() {
		return dialog.isShowing();
	}

	public CommonBigAlertDialog self() {
		return this;
	}

	/**
	 * 设置弹窗是否可以按返回键取消
	 *
	 */
	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	/**
	 * 设置弹窗是否可以点击外部取消
	 *
	 */
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	/**
	 * 设置内容View
	 */
	public CommonBigAlertDialog setContentView(int resId) {
		// Inflating with the container as parent but attachToRoot false keeps the layout's own
		// layout params, and addView then appends the view after any earlier content.
		View contentView = LayoutInflater.from(context).inflate(resId, this.contentView, false);
		this.contentView.addView(contentView);
		return self();
	}

	/**
	 * 设置内容View
	 */
	public CommonBigAlertDialog setContentView(View contentView) {
		if (contentView != null) {
			this.contentView.addView(contentView);
		}
		return self();
	}

	/**
	 * 设置标题图片
	 */
	public CommonBigAlertDialog setImageTitle(int resId) {
		try {
			titleIv.setImageResource(resId);
			titleIv.setVisibility(View.VISIBLE);
		} catch (Resources.NotFoundException e) {
			titleIv.setVisibility(View.GONE);
		}
		return self();
	}

	/**
	 * 设置左侧按钮是否可点击
	 *
	 * @param isEnable true:按钮可点击 false：按钮不可点击
	 */
	public void setLeftButtonEnable(boolean isEnable) {
		// Changes only the enabled state; unlike the right button, the text color is left as it
		// was.
		leftBtn.setEnabled(isEnable);

	}

	/**
	 * 设置左侧按钮信息
	 *
	 */
	public CommonBigAlertDialog setLeftButtonInfo(String text, int textColor,
			OnButtonClickListener onButtonClickListener, final boolean isAutoClose) {
		// The separator line and button area are shown again here because setListViewInfo hides
		// the button area.
		leftBtn.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.dialog_common_button_line).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
		// Null or empty text keeps the button's existing text.
		if (!TextUtils.isEmpty(text)) {
			leftBtn.setText(text);
		}
		leftBtn.setTextColor(textColor);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The callback runs while the dialog is still showing, and the dialog is dismissed
				// afterwards only when isAutoClose is true.
				if (onButtonClickListener != null) {
					onButtonClickListener.onClick(v);
				}
				if(isAutoClose) {
					dismiss();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return self();
	}

	/**
	 * 设置左侧按钮信息
	 */
	public CommonBigAlertDialog setLeftButtonInfo(String text, OnButtonClickListener onButtonClickListener) {
		// Uses the skinned secondary text color and always closes the dialog after a click.
		return this.setLeftButtonInfo(text,
				SkinManager.getInstance().getColor(R.color.ggt_trade_common_dialog_button_text_less),
				onButtonClickListener, true);
	}

	/**
	 * 设置ListView
	 *
	 */
	public CommonBigAlertDialog setListViewInfo(BaseAdapter adapter, final OnDialogItemClickListener onItemClickListener) {
		// Hides the title separator and the button area, so calling a button setter afterwards
		// makes the button area visible again.
		listView.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.dialog_common_title_line).setVisibility(View.GONE);
		dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.GONE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
				// Every item click dismisses the dialog after the caller's listener has run.
				dismiss();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		return self();
	}

	/**
	 * 设置信息区域内容
	 */
	public CommonBigAlertDialog setMessage(int resId) {
		// The String from getString resolves to setMessage(CharSequence, int) with -1, the value
		// meaning no top drawable.
		return setMessage(context.getString(resId));
	}
	public CommonBigAlertDialog setMessage(int resId, int resDrawableId) {
		return setMessage(context.getString(resId),resDrawableId);
	}

	/**
	 * 设置信息区域内容
	 */
	public CommonBigAlertDialog setMessage(Spanned message) {
		// A Spanned argument selects the more specific Spanned overload, so styled spans reach the
		// TextView unchanged.
		return setMessage(message,-1);
	}

	/**
	 * 设置信息区域内容
	 */
	public CommonBigAlertDialog setMessage(Spanned message, int topResId) {
		// Null or empty text hides the whole message area.
		if (!TextUtils.isEmpty(message)) {
			messageTv.setText(message);
			messageTv.setVisibility(View.VISIBLE);
			// Any id other than -1 is drawn above the text; setBounds is required because
			// setCompoundDrawables uses the drawable's current bounds, which are empty for a
			// freshly loaded drawable.
			if(topResId != -1) {
				Resources res = context.getResources();
				Drawable drawable = res.getDrawable(topResId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				messageTv.setCompoundDrawables(null,drawable,null,null);
			}
		} else {
			messageTv.setVisibility(View.GONE);
		}
		return self();
	}

	/**
	 * 设置信息区域内容
	 *
	 */
	public CommonBigAlertDialog setMessage(CharSequence message, int topResId) {
		// Same behavior as the Spanned overload, for any CharSequence; both String-based
		// setMessage paths end here.
		if (!TextUtils.isEmpty(message)) {
			messageTv.setText(message);
			messageTv.setVisibility(View.VISIBLE);
			if(topResId != -1) {
				Resources res = context.getResources();
				Drawable drawable = res.getDrawable(topResId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				messageTv.setCompoundDrawables(null,drawable,null,null);
			}
		} else {
			messageTv.setVisibility(View.GONE);
		}
		return self();
	}

	/**
	 * 设置信息区域内容
	 */
	public CommonBigAlertDialog setMessage(String message) {
		return setMessage(message,-1);
	}

	/**
	 * 设置dialog信息区域内容显示位置
	 *
	 * @param gravity   位置显示标志
     */
	public void setMessageContentGravity(int gravity) {
		if (messageTv != null) {
			messageTv.setGravity(gravity);
		}
	}

	/**
	 * Same effect as setMessageContentGravity, but returns the dialog for chaining.
	 */
	public CommonBigAlertDialog setMessageGravity(int gravity) {
		messageTv.setGravity(gravity);
		return self();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		dialog.setOnCancelListener(onCancelListener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		dialog.setOnDismissListener(onDismissListener);
	}

	/**
	 * 根据按钮是否可点击，设置对应样式
	 *
	 * @param isEnable true:按钮可点击 false：按钮不可点击
     */
	public void setRightButtonEnable(String text, boolean isEnable) {
		if (!TextUtils.isEmpty(text)) {
			rightBtn.setText(text);
		}
		// Changes the enabled state, and the text color follows it.
		rightBtn.setEnabled(isEnable);
		if (isEnable) {
			// mTextColor stays 0 until a setRightButtonInfo overload stores a color, so one of
			// them should run before the button is re-enabled.
			rightBtn.setTextColor(this.mTextColor);
		} else {
			rightBtn.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_btn_text_disable));
		}
	}

	/**
	 * 设置右侧按钮信息
	 */
	public CommonBigAlertDialog setRightButtonInfo(String text, int textColor, final OnButtonClickListener onButtonClickListener) {
		// Stored so that setRightButtonEnable can restore this color when the button is enabled
		// again.
		this.mTextColor = textColor;
		rightBtn.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(text)) {
			rightBtn.setText(text);
		}
		// The color follows the current enabled state. For example, after
		// setRightButtonEnable(text, false) the button keeps the disabled color here, and it
		// switches to textColor only once it is enabled.
		rightBtn.setTextColor(rightBtn.isEnabled() ? this.mTextColor :
				SkinManager.getInstance().getColor(R.color.ggt_trade_common_btn_text_disable));
		dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (onButtonClickListener != null) {
					onButtonClickListener.onClick(v);
				}
				// This overload always dismisses after the listener has run.
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return self();
	}

	/**
	 * 设置右侧按钮信息
	 */
	public CommonBigAlertDialog setRightButtonInfo(String text, int textColor, final OnButtonClickListener onButtonClickListener, final boolean isAutoClose) {
		this.mTextColor = textColor;
		rightBtn.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(text)) {
			rightBtn.setText(text);
		}
		rightBtn.setTextColor(rightBtn.isEnabled() ? this.mTextColor :
				SkinManager.getInstance().getColor(R.color.ggt_trade_common_btn_text_disable));
		dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (onButtonClickListener != null) {
					onButtonClickListener.onClick(v);
				}
				// Dismisses only when isAutoClose is true, so the caller can keep the dialog open,
				// for example to validate input.
				if(isAutoClose) {
					dismiss();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return self();
	}

	/**
	 * 设置右侧按钮信息
	 */
	public CommonBigAlertDialog setRightButtonInfo(String text, final OnButtonClickListener onButtonClickListener) {
		// Uses the skinned action color and always dismisses after a click.
		return this.setRightButtonInfo(text,
				SkinManager.getInstance().getColor(R.color.ggt_trade_dialog_action_color),
				onButtonClickListener);
	}

	public CommonBigAlertDialog setRightButtonInfo(String text, final OnButtonClickListener onButtonClickListener, final boolean isAutoClose) {
		// Reads the action color directly from resources, not through SkinManager as the
		// two-argument overload does.
		return this.setRightButtonInfo(text,
				context.getResources().getColor(R.color.ggt_trade_dialog_action_color),
				onButtonClickListener,isAutoClose);
	}

	/**
	 * 设置特殊样式标题
	 *
	 */
	public CommonBigAlertDialog setSpecialStyleTitle(String boldText, String modifiedText) {
		// boldText must not be null, because boldText.length() is called below. For example, "Buy"
		// and "AAPL" give "Buy AAPL", of length 8.
		CharSequence content = boldText + " " + modifiedText;
		SpannableString spanString = new SpannableString(content);
		TextAppearanceSpan boldSpan = new TextAppearanceSpan(context, R.style.Common_TextView_Title);
		TextAppearanceSpan modifiedSpan = new TextAppearanceSpan(context, R.style.Common_TextView_Title_Link);
		// In that example the title style covers indices 0 to 3, and the link style covers indices
		// 3 to 8, which include the separating space and modifiedText.
		spanString.setSpan(boldSpan, 0, boldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(modifiedSpan, boldText.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleTv.setText(spanString, TextView.BufferType.SPANNABLE);
		titleTv.setVisibility(View.VISIBLE);
		return self();
	}

	/**
	 * 设置标题文字
	 *
	 */
	public CommonBigAlertDialog setTitle(int resId) {
		return setTitle(context.getString(resId));
	}

	public CommonBigAlertDialog setTitle(int resId, int resDrawableId) {
		return setTitle(context.getString(resId),resDrawableId);
	}

	public CommonBigAlertDialog setTitle(String message) {
		return setTitle(message,-1);
	}

	/**
	 * -1 means no icon; any other id is drawn left of the title, with bounds set as in setMessage.
	 */
	public CommonBigAlertDialog setTitle(String message, int resDrawableId) {
		// Null or empty text hides the title view.
		if (!TextUtils.isEmpty(message)) {
			titleTv.setText(message);
			titleTv.setVisibility(View.VISIBLE);
			if(resDrawableId != -1) {
				Resources res = context.getResources();
				Drawable drawable = res.getDrawable(resDrawableId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				titleTv.setCompoundDrawables(drawable,null,null,null);
			}
		} else {
			titleTv.setVisibility(View.GONE);
		}
		return self();
	}

	/**
	 * 显示弹窗
	 *
	 */
	public CommonBigAlertDialog show() {
		try {
			// Applies the same Activity guard and window setup as the constructor, so the dialog
			// can be shown again after a dismiss.
			if (context != null && !((Activity) context).isFinishing()
					&& ((Activity) context).getWindow() != null) {
				dialog.show();
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			} else {
				Log.d(TAG, context != null ? "getWindow is null" : "context is null");
			}
		} catch (Exception e) {
			Log.e(TAG, "show Exception ", e);
		}
		return self();
	}

	public void showCloseButton(boolean isShow) {
		// Shows or hides the close icon, which dismisses the dialog when tapped.
		hideIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * ListView item点击事件
	 */
	public interface OnDialogItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * 按钮点击事件
	 */
	public interface OnButtonClickListener {
		void onClick(View v);
	}

}
