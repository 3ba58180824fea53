/*
 * Builds marker icons without the initialization that Google Maps' factory requires before use.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' icon factory.
 */
public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromPath(String absolutePath) {
		return new BitmapDescriptor(0, absolutePath);
	}
}
