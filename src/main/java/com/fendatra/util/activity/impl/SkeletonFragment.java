/*
 * Splits the same hooks across the fragment lifecycle: onCreateView runs preGUI, inflates the
 * layout from getContentView without attaching it and applies the application's typefaces;
 * onViewCreated then runs GUI and postGUI, so both can use getView().
 */
package com.fendatra.util.activity.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendatra.space.FendatraApplication;
import com.fendatra.util.fonts.FontUtils;

/**
 * The SkeletonActivity steps for a fragment: preGUI, the content view with the app's fonts, then
 * GUI and postGUI once the view exists.
 */
public abstract class SkeletonFragment extends Fragment {

	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mContext is the host activity, set here so preGUI can already use it.
		mContext = getActivity();
		preGUI(savedInstanceState);
		View view = inflater.inflate(getContentView(savedInstanceState), container, false);
		// The application context must be a FendatraApplication or this cast fails.
		FontUtils.fix(view, ((FendatraApplication) mContext.getApplicationContext()).getFontProvider());
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		GUI(savedInstanceState);
		postGUI(savedInstanceState);
	}

	public abstract int getContentView(Bundle savedInstanceState);

	public void preGUI(Bundle savedInstanceState) {
	}

	public abstract void GUI(Bundle savedInstanceState);

	public void postGUI(Bundle savedInstanceState) {
	}
}
