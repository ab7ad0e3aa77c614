/*
 * Makes image views that stretch to fill a carousel page and load their picture asynchronously
 * through the shared ImageLoader, which must be initialised beforehand.
 */
package com.dortavo.yxx.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the carousel's picture views.
 */
public class ViewFactory {

	/** An ImageView filling its page, whose picture the image loader fetches from url. */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the picture to the view and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
