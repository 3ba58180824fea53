package com.fendatra.util.fonts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {

	/**
	 * Gives every TextView under the view the typeface that the provider chooses for it.
	 */
	public static void fix(View view, FontProvider fp) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(fp.getTypeface(view));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				fix(group.getChildAt(i), fp);
		}
	}
}
