/*
 * Fixes the order of subclass hooks in onCreate: preGUI before any view exists, then the layout
 * from getContentView, the application's typefaces on its TextViews, then GUI and postGUI.
 */
package com.fendatra.util.activity.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fendatra.space.FendatraApplication;
import com.fendatra.util.fonts.FontProvider;
import com.fendatra.util.fonts.FontUtils;

/**
 * Builds the screen in fixed steps: preGUI, the content view with the app's fonts, GUI, postGUI.
 */
public abstract class SkeletonActivity extends NormalActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		preGUI(savedInstanceState);
		setContentView(getContentView(savedInstanceState));
		// Only views present now get the typeface; views that GUI adds later keep the default
		// unless fixed again.
		FontUtils.fix(findViewById(android.R.id.content), getFendatraFontProvider());
		GUI(savedInstanceState);
		postGUI(savedInstanceState);
	}

	public abstract int getContentView(Bundle savedInstanceState);

	public void preGUI(Bundle savedInstanceState) {
	}

	public abstract void GUI(Bundle savedInstanceState);

	public void postGUI(Bundle savedInstanceState) {
	}

	public View inflate(int layout) {
		return getLayoutInflater().inflate(layout, null);
	}

	public FontProvider getFendatraFontProvider() {
		// Fails unless the Application is a FendatraApplication.
		return ((FendatraApplication) getApplication()).getFontProvider();
	}
}
