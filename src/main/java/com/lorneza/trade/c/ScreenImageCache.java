/*
 * Implements initialize by keeping the application context and reading the display's pixel width
 * and height, which replace the 800 by 1280 defaults.
 */
package com.lorneza.trade.c;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

public class ScreenImageCache extends ImageCache {

	private Context context;

	private int screenWidth = 800;
	private int screenHeight = 1280;

	@Override
	public void initialize(Context context, File cacheDirectory, int cacheMemorySize) {
		// The application context is kept instead of the caller's, so a passed Activity is not
		// retained by this long-lived object.
		this.context = context.getApplicationContext();

		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}

}
