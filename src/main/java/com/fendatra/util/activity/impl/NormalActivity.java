/*
 * Gives subclasses one loading dialog at a time, a long toast and a message dialog whose only
 * button is OK.
 */
package com.fendatra.util.activity.impl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * FragmentActivity with the loading dialog, toast and message dialog that requests use.
 */
public class NormalActivity extends FragmentActivity {

	private ProgressDialog loadingDialog;

	public void showLoadingDialog(String title, String message) {
		// Dismissing first keeps a single loading dialog; the old one would otherwise stay on
		// screen with no reference left to close it.
		dismissLoadingDialog();
		loadingDialog = ProgressDialog.show(this, title, message);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		loadingDialog = null;
	}

	public void showMessageLong(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void showMessageDialog(String title, String message, DialogInterface.OnDismissListener onDismiss) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();
		// The listener runs however the dialog closes, by OK or by back; null means nothing runs.
		dialog.setOnDismissListener(onDismiss);
		dialog.show();
	}
}
