package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for a Google Maps marker: its view on the stand-in map, its point and its title (which
 * the view also reads out).
 */
public final class Marker {
	private final View view;
	private final LatLng position;
	private String title;

	public Marker(View view, LatLng position, String title) {
		this.view = view;
		this.position = position;
		setTitle(title);
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		view.setContentDescription(title);
	}

	public void remove() {
		((ViewGroup) view.getParent()).removeView(view);
	}
}
