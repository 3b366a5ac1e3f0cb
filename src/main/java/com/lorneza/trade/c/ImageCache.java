/*
 * Abstract base whose getInstance creates a ScreenImageCache on the first call and returns that
 * same object afterwards; subclasses set themselves up in initialize.
 */
package com.lorneza.trade.c;

import android.content.Context;

import java.io.File;

public abstract class ImageCache {

	private static ImageCache instance;

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ScreenImageCache();
		}
		return instance;
	}

	protected ImageCache() {

	}


	public abstract void initialize(Context context, File cacheDirectory, int cacheMemorySize);
}
