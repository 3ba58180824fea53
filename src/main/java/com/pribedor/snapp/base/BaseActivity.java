/*
 * Base activity that rebuilds itself when the app language changes, shows a full-screen loading
 * overlay and passes a logout result back to its caller. preGUI records the language. onPause
 * refreshes that record and stops listening to preferences. onResume either restarts, when the App
 * says a restart is needed, or starts listening again. While it is listening, a change to the
 * language key also restarts the activity.
 */
package com.pribedor.snapp.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.snapp.R;
import com.pribedor.snapp.activities.App;
import com.fendatra.util.activity.impl.SkeletonActivity;

public abstract class BaseActivity extends SkeletonActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	/**
	 * Result code that makes each receiving activity finish with the same code, so a logout
	 * unwinds through callers whose onActivityResult reaches this class.
	 */
	public final static int RESULT_LOGOUT = 1111;
	/**
	 * Created in preGUI; post throws a NullPointerException if it is called before that.
	 */
	private Handler mHandler;
	private View mLoader;
	private Dialog dialog;
	private String currentLocale;
	
	@Override
	public void preGUI(Bundle savedInstanceState){
		mHandler = new Handler();

		currentLocale = ((App)getApplication()).getCurrentLanguage();
	}
	
	@Override
	public void postGUI(Bundle savedInstanceState){
	}
		
	public void changeLanguage(String locale){
		((App)getApplication()).updateLanguage(locale);
	}	
	
	@Override
	protected void onPause() {
		// Read before unregistering, because changes made while paused are missed by the listener
		// and are caught by the check in onResume instead.
		currentLocale = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(App.KEY_LANG, App.getFirstLanguage()) ;
		
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
		.unregisterOnSharedPreferenceChangeListener(this);
		
		super.onPause();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals(App.KEY_LANG)){
			restartActivity();
		}
	}
	
	protected void restartActivity(){
		Intent i = getIntent();	    
		finish();
		startActivity(i);    
	}
	
	protected void checkForCrashes() {
	}

	protected void checkForUpdates() {
	}
	
	public int diptopix(int dp){
		// Convert the dps to pixels, based on density scale
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		
		// applyDimension multiplies by the density and the cast truncates, e.g. 10 dp at density
		// 1.5 gives 15, and 3 dp at 1.33 gives 3.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if ((((App)getApplication()).requiresRestart(currentLocale))){
				restartActivity();
		}
		else{
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
			.registerOnSharedPreferenceChangeListener(this);
		}
		
	}
	
	public void post(Runnable runnable){
		mHandler.post(runnable);
	}
	
	public void onLoginRequired(){
		this.setResult(RESULT_LOGOUT);
		finish();	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_LOGOUT){
			onLoginRequired();
		}
	}
	
	
	@Override
	public void showLoadingDialog(String title, String message) {
		// Title and message are ignored. The overlay is inflated and added over the content only
		// on the first call; later calls just make it visible again.
		if (mLoader == null){
			mLoader = inflate(R.layout.layout_loader);
			addContentView(mLoader, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mLoader.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void dismissLoadingDialog() {
		if (mLoader != null){
			mLoader.setVisibility(View.GONE);
		}
	}
	
}
