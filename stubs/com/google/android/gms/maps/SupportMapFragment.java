package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' map fragment: its view is the stand-in GoogleMap.
 */
public class SupportMapFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new GoogleMap(getActivity());
	}

	/**
	 * null until the fragment's view has been made.
	 */
	public GoogleMap getMap() {
		return (GoogleMap) getView();
	}
}
