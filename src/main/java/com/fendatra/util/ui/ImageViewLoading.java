package com.fendatra.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView that loads its picture from a URL through the ImageLoader.
 */
public class ImageViewLoading extends ImageView {

	public ImageViewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageDrawable(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}
}
