/*
 * Reads and writes one integer support count in the preference file named "support", under a
 * single fixed key, by delegating to DensityUtils helpers.
 */
package com.soltetec.newstar.module.headline.detail;

import android.content.Context;

import com.soltetec.newstar.support.util.DensityUtils;

public class SupportPreferences {
  private static String PREF_NAME = "support";

  private static String KEY_SUPPORT = "video_support";

  public static int getSupportCount(Context context){
    return DensityUtils.getInt(context,KEY_SUPPORT,PREF_NAME);
  }

  public static void setSupportCount(Context context, int count){
    DensityUtils.putInt(context, KEY_SUPPORT, PREF_NAME, count);
  }
}
