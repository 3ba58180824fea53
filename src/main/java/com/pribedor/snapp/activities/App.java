/*
 * Application subclass that sets the UI language and the fonts. onPostCreate loads the Session,
 * applies the language, then stamps T.start and T.current with the current time. The language is
 * the stored KEY_LANG preference (or LANGUAGE_FIRST); if neither gives a code, the device language
 * is used when it is in supported_languages, and "en" otherwise. An accepted code is kept in
 * locale, forced onto the base resources, and written back to the preference. updateLanguage
 * stores a new code and runs the same path.
 */
package com.pribedor.snapp.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;

import com.pribedor.snapp.Session;
import com.fendatra.space.FendatraApplication;
import com.fendatra.util.fonts.FontProvider;

import java.util.Locale;

import timing.T;

public class App extends FendatraApplication {

	public static final String KEY_LANG = "shushlang";
	public static final String LANGUAGE_FALLBACK = "en";
	
	public static final String[] supported_languages = { "en", "de" , "tr"};

    public static String LANGUAGE_FIRST = null;
	
	private Locale locale = null;

	@Override
	public void onPostCreate(){
		Session.init(this);
		doUpdateLanguage();
		T.start = System.currentTimeMillis();
		T.current = System.currentTimeMillis();
	}
	
	public String getCurrentLanguage() {
		// locale stays null until doUpdateLanguage accepts a supported code.
		return locale == null ? LANGUAGE_FALLBACK : locale.getLanguage();
	}

	public String getFallbackLanguage(String currentLanguage) {
		return LANGUAGE_FALLBACK;
	}

	public static String getFirstLanguage() {
		return LANGUAGE_FIRST;
	}

	public void updateLanguage(String lng) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		settings.edit().putString(KEY_LANG, lng).commit();
		doUpdateLanguage();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the chosen locale because a configuration change would otherwise bring back
		// the device locale; with no choice made, the device locale is left alone.
		if (locale != null) {
			setTheLocale(newConfig);
		}
	}

	private static boolean isSupported(String lng) {
		for (int i = 0; i < supported_languages.length; i++) {
			if (supported_languages[i].equalsIgnoreCase(lng))
				return true;
		}
		return false;
	}

	private void doUpdateLanguage() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		Configuration config = getBaseContext().getResources().getConfiguration();
		String lang = settings.getString(KEY_LANG, getFirstLanguage());
		// Example with no stored code: a device in "tr" gives "tr", and a device in "fr" gives
		// "en" through getFallbackLanguage.
		if (lang == null && !isSupported(config.locale.getLanguage()))
			lang = getFallbackLanguage(config.locale.getLanguage());
		else if (lang == null && isSupported(config.locale.getLanguage()))
			lang = config.locale.getLanguage();

		// A stored code outside the list, such as "fr", is ignored; locale keeps its old value and
		// the preference is not rewritten.
		if (lang != null && isSupported(lang)) {
			locale = new Locale(lang);
			setTheLocale(config);
			settings.edit().putString(KEY_LANG, lang).commit();
		}
	}

	private void setTheLocale(Configuration config) {
		Locale.setDefault(locale);
		// Copies the configuration so that the one passed in is not changed.
		Configuration c = new Configuration(config);
		c.locale = locale;
		getBaseContext().getResources().updateConfiguration(c, getBaseContext().getResources().getDisplayMetrics());
	}

	public boolean requiresRestart(String currentLanguage) {
		// Example: with locale "de", passing "en" or null gives true, and passing "de" gives
		// false; with no locale it is always false.
		return (locale != null &&  (currentLanguage == null || !locale.getLanguage().equals(currentLanguage)));
	}
	
	// Fonts from assets/fonts chosen by view tag: gridnik, pt, ubuntu, otherwise Arial Bold

	@Override
	protected FontProvider initFontProvider() {
		return new ZainFontProvider();
	}
	
	class ZainFontProvider implements FontProvider {
		Typeface gridnik = Typeface.createFromAsset(getResources().getAssets(), "fonts/Gridnik.ttf");
		Typeface ptSans = Typeface.createFromAsset(getResources().getAssets(), "fonts/PT-Sans.ttf");
		Typeface ubuntuBold = Typeface.createFromAsset(getResources().getAssets(), "fonts/Ubuntu-Bold.ttf");
		Typeface arialBold = Typeface.createFromAsset(getResources().getAssets(), "fonts/arialbd.ttf");
		@Override
		public Typeface getTypeface(View v) {
			// View tags must be Strings or null, since the tag is cast before the comparison.
			String tag = (String) v.getTag();
			return "gridnik".equals(tag) ? gridnik : "pt".equals(tag) ? ptSans : "ubuntu".equals(tag) ? ubuntuBold : arialBold;
		}
	}
}
