package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ZBar scanner library's activity: it opens the camera while resumed, hands its
 * preview view to setContentView(View), and returns the code of the first preview frame as the
 * SCAN_RESULT extra. With no barcode decoder here, a frame's bytes are taken as the code's text.
 */
@SuppressWarnings("deprecation")
public class ZBarScannerActivity extends Activity implements Camera.PreviewCallback {
	public static final String SCAN_RESULT = "SCAN_RESULT";

	private SurfaceView preview;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preview = new SurfaceView(this);
		setContentView(preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(preview.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	public Camera getCamera() {
		return camera;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, new String(data, StandardCharsets.UTF_8).trim()));
		finish();
	}
}
