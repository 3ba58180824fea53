package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Stand-in for Google Maps' marker icon: a drawable resource or an image file; with neither, or a
 * file that can't be read, the default marker.
 */
public final class BitmapDescriptor {
	private final int resource;
	private final String path;

	BitmapDescriptor(int resource, String path) {
		this.resource = resource;
		this.path = path;
	}

	public void applyTo(ImageView view) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null)
			view.setImageBitmap(bitmap);
		else
			view.setImageResource(resource != 0 ? resource : android.R.drawable.star_big_on);
	}
}
