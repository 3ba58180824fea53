/*
 * Scanner screen that wraps the view the base activity passes to setContentView in an overlay.
 * That view is added full-size to a RelativeLayout, then a flash toggle at top left, a close
 * button on the right, a card image on the left and a centred scanner border are layered above it
 * before the layout goes to super.setContentView. The flash toggle is hidden when the device
 * reports no camera flash. Tapping it switches the camera between torch and off, tracking the
 * state in isFlashOn and swapping the icon.
 */
package com.pribedor.snapp.activities;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.pribedor.snapp.R;

@SuppressWarnings("deprecation")
public class ScanActivity extends ZBarScannerActivity {

	@Override
	public void setContentView(View view) {
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout rl = new RelativeLayout(this);
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.close_scanner);

		// Added first because RelativeLayout draws children in the order they are added, so every
		// later view appears on top of it.
		rl.addView(view, params);

		flashImageView = new ImageView(this);
		flashImageView.setImageResource(R.drawable.flashoff);
		flashImageView.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(100, 100);
		params2.topMargin = 30;
		params2.leftMargin = 30;
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rl.addView(flashImageView, params2);
		PackageManager pm = getPackageManager();
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			// INVISIBLE rather than GONE, so the toggle keeps its space in the layout and just
			// cannot be seen.
			flashImageView.setVisibility(View.INVISIBLE);
		}

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.rightMargin = 70;
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl.addView(iv, params1);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		ImageView iv2 = new ImageView(this);
		iv2.setImageResource(R.drawable.snapp_card);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		params3.leftMargin = 70;
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl.addView(iv2, params3);

		ImageView scannerBorder = new ImageView(this);
		scannerBorder.setImageResource(R.drawable.scanner_border);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl.addView(scannerBorder, params4);



		super.setContentView(rl);

	}

	ImageView flashImageView;
	boolean isFlashOn = false;
	Camera camera;
	/**
	 * isFlashOn starts false, so the first tap turns the torch on and each later tap flips the
	 * state.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The camera is fetched again on every tap, so the toggle always acts on whatever
			// getCamera returns at that moment.
			camera = getCamera();

			if (!isFlashOn) {

				flashImageView.setImageResource(R.drawable.flashon);

				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(p);
				isFlashOn = true;
			} else {
				flashImageView.setImageResource(R.drawable.flashoff);
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
				isFlashOn = false;
			}
		}
	};
}
