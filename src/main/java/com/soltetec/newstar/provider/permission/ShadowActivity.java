/*
 * Hosts a system permission request. It reads the permission names from the "permissions" extra
 * and calls requestPermissions. It then hands the result to the PermissionRequest singleton and
 * finishes.
 */
package com.soltetec.newstar.provider.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.M)
public class ShadowActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Skipped when recreated from saved state, so a recreation does not issue a second request.
    if (savedInstanceState == null) requestFromIntent(getIntent());
  }

  private void requestFromIntent(Intent intent) {
    String[] permissions = intent.getStringArrayExtra("permissions");
    if (permissions == null || permissions.length == 0) {
      finish();
      return;
    }
    requestPermissions(permissions, 42);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Lets an instance that is already running start a new request from a fresh intent.
    requestFromIntent(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    PermissionRequest.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Finishes after every result, whatever the request code.
    finish();
  }
}
