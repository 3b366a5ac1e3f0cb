/*
 * Permission prompt dialog with a right "next" button and an optional left "cancel" button. The
 * button texts and left-button visibility are stored in fields and applied only when onCreate
 * inflates the layout, so the setters must be called before show(). Clicks are passed to an
 * OnButtonClickListener and recorded with Sensors analytics.
 */
package com.soltetec.newstar.provider.permission;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionAlertDialog extends AlertDialog
    implements View.OnClickListener{

  private Context context;
  private OnButtonClickListener btnClickedListener;
  private String leftText;
  private String rightText;
  private Button leftBtn;
  private Button rightBtn;
  /**
   * When false, the left button keeps whatever visibility the layout gives it.
   */
  private boolean showLeft = false;

  public PermissionAlertDialog(Context context) {
    super(context);
    this.context = context;
    // These resource defaults are replaced only by non-empty values passed to the setters.
    leftText = this.context.getString(R.string.cancel);
    rightText = this.context.getString(R.string.permission_alert_next);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  private void init(){
    View view = LayoutInflater.from(context)
            .inflate(R.layout.permission_dialog,null);
    setContentView(view);
    rightBtn = (Button) view.findViewById(R.id.permission_go_next);
    rightBtn.setOnClickListener(this);
    leftBtn = (Button) view.findViewById(R.id.permission_cancel);
    leftBtn.setOnClickListener(this);

    // This only ever makes the button visible; it never hides it.
    if (showLeft)
      leftBtn.setVisibility(View.VISIBLE);
    rightBtn.setText(rightText);
    leftBtn.setText(leftText);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.permission_go_next:
      // "Next" leaves dismissing to the listener, while "cancel" dismisses after notifying it.
      if (btnClickedListener !=null)
        btnClickedListener.onNextClick();
      break;
      case R.id.permission_cancel:
      if (btnClickedListener != null) btnClickedListener.onCancelClick();
      dismiss();
      break;
    }
    // Reached for every click, including views whose ids match neither case.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public void setLeftBtnVisible() {
    this.showLeft = true;
  }

  public void setBtnClickedListener(OnButtonClickListener btnClickedListener) {
    this.btnClickedListener = btnClickedListener;
  }

  public interface OnButtonClickListener {
    void onNextClick();
    void onCancelClick();
  }

  public void setLeftBtnText(String leftText) {
    // A null or empty argument keeps the current text.
    if (TextUtils.isEmpty(leftText)) return;
    this.leftText = leftText;
  }

  public void setRightBtnText(String rightText) {
    if (TextUtils.isEmpty(rightText)) return;
    this.rightText = rightText;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
