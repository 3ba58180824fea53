/*
 * A FrameLayout of marker views, whereas Google Maps' GoogleMap is not a View.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for the Google Maps map, which needs Google Play services: a plain view that places its
 * markers around the camera target (no tiles), opens the InfoWindowAdapter's view over a tapped
 * marker, and with my-location enabled passes the LocationManager's updates to the listener.
 */
public class GoogleMap extends FrameLayout {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private LatLng target = new LatLng(0, 0);
	private float zoom = 15;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMyLocationChangeListener onMyLocationChangeListener;
	private View infoWindow, infoWindowMarker;
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (onMyLocationChangeListener != null)
				onMyLocationChangeListener.onMyLocationChange(location);
		}
	};

	public GoogleMap(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(229, 227, 223));
		// a tap beside the markers closes the info window
		setOnClickListener(v -> showInfoWindow(null));
	}

	/**
	 * Ignores the type, which Google Maps applies to its tiles.
	 */
	public void setMapType(int type) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(locationListener);
		if (enabled)
			for (String provider : lm.getProviders(true))
				lm.requestLocationUpdates(provider, 0, 0, locationListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setMyLocationEnabled(false);
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		onMyLocationChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void moveCamera(CameraUpdate update) {
		target = update.target;
		if (!Float.isNaN(update.zoom))
			zoom = update.zoom;
		requestLayout();
	}

	public Marker addMarker(MarkerOptions options) {
		ImageView view = new ImageView(getContext());
		Marker marker = new Marker(view, options.getPosition(), options.getTitle());
		options.getIcon().applyTo(view);
		view.setTag(marker);
		// A tap only opens the info window here; Google Maps also centres the camera on the marker
		// by default.
		view.setOnClickListener(v -> showInfoWindow(v));
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return marker;
	}

	public void clear() {
		removeAllViews();
		infoWindow = null;
	}

	private void showInfoWindow(View markerView) {
		if (infoWindow != null)
			removeView(infoWindow);
		infoWindow = null;
		infoWindowMarker = markerView;
		if (markerView == null)
			return;
		Marker marker = (Marker) markerView.getTag();
		if (infoWindowAdapter != null)
			infoWindow = infoWindowAdapter.getInfoWindow(marker);
		if (infoWindow == null && infoWindowAdapter != null)
			infoWindow = infoWindowAdapter.getInfoContents(marker);
		if (infoWindow == null) {
			TextView title = new TextView(getContext());
			title.setText(marker.getTitle());
			title.setBackgroundColor(Color.WHITE);
			infoWindow = title;
		}
		// Added as a live view, whereas Google Maps draws an info window as a still image; a
		// getInfoContents view gets no default frame here.
		addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Web Mercator at the camera's zoom, the target in the middle; a marker's foot on its point
		double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360 * getResources().getDisplayMetrics().density;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			View marker = child == infoWindow ? infoWindowMarker : child;
			LatLng p = ((Marker) marker.getTag()).getPosition();
			child.setTranslationX((float) (getWidth() / 2 + (p.longitude - target.longitude) * pixelsPerDegree - child.getWidth() / 2));
			child.setTranslationY((float) (getHeight() / 2 - (mercator(p.latitude) - mercator(target.latitude)) * pixelsPerDegree
					- child.getHeight() - (child == infoWindow ? marker.getHeight() : 0)));
		}
	}

	private static double mercator(double latitude) {
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
	}
}
