package com.fendatra.space;

import android.app.Application;

import com.fendatra.util.fonts.FontProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application base: sets up the image loader, takes the app's font provider, then hands over to
 * onPostCreate.
 */
public abstract class FendatraApplication extends Application {

	private FontProvider fontProvider;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		fontProvider = initFontProvider();
		onPostCreate();
	}

	protected abstract FontProvider initFontProvider();

	public abstract void onPostCreate();

	public FontProvider getFontProvider() {
		return fontProvider;
	}
}
