/*
 * Follows up a runtime permission request on Android M and above. If any permission no longer
 * shows a rationale, it offers a dialog that opens the app's system settings; otherwise it just
 * finishes the activity when asked. finishAfter is carried into every path, so the activity
 * finishes once whichever button the user picks.
 */
package com.soltetec.newstar.provider.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.soltetec.newstar.R;

public class PermissionChecker {
  private Activity activity;

  public PermissionChecker(Activity activity) {
    this.activity = activity;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public void requestPermissions(String[] permissions, final boolean finishAfter) {
    // With null or empty input there is nothing to check, so it only finishes when finishAfter is
    // set.
    if (permissions == null || permissions.length == 0) {
      finishIfNeeded(finishAfter);
      return;
    }

    boolean showRationale = true;
    for (String permission: permissions) {
      // shouldShowRequestPermissionRationale returns false when the permission was never requested
      // or was denied with "don't ask again". The first such permission triggers a single dialog
      // and stops the loop.
      if (!activity.shouldShowRequestPermissionRationale(permission)) {
        showRationaleDialog(activity.getString(R.string.permission_never_ask_alert), finishAfter);
        showRationale = false;
        break;
      }
    }

    // the dialog decides about finishing once it is shown
    if (showRationale) {
      finishIfNeeded(finishAfter);
    }
  }

  private void showRationaleDialog(String message, final boolean finishAfter) {
    final PermissionAlertDialog dialog = new PermissionAlertDialog(activity);
    dialog.setLeftBtnVisible();
    dialog.setRightBtnText(activity.getString(R.string.permission_go_set));
    dialog.setBtnClickedListener(new PermissionAlertDialog.OnButtonClickListener() {
      @Override
      public void onNextClick() {
        // Dismissing before leaving keeps the dialog from outliving a finishing activity.
        dialog.dismiss();
        openAppSettings(finishAfter);
      }

      @Override
      public void onCancelClick() {
        dialog.dismiss();
        finishIfNeeded(finishAfter);
      }
    });
    dialog.show();
  }

  private void openAppSettings(final boolean finishAfter) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
    intent.setData(uri);
    // The result comes back to the activity's onActivityResult. With finishAfter set, though, the
    // activity finishes right after starting settings.
    activity.startActivityForResult(intent, 16061);
    finishIfNeeded(finishAfter);
  }

  private void finishIfNeeded(boolean finishAfter) {
    if (finishAfter) {
      activity.finish();
    }
  }
}
