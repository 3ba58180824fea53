/*
 * Shows the about screen and opens outside pages in a browser through ACTION_VIEW intents. GUI
 * colours the web address inside the info text and makes the whole text open the web page when
 * tapped. finish_, onfb, ontw and oninsta take a View, the signature Android requires for click
 * handlers named in a layout. The last three open a German page when App reports the current
 * language as "de", and the default page otherwise.
 */
package com.pribedor.snapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pribedor.snapp.R;
import com.pribedor.snapp.base.BaseActivity;

public class AboutActivity extends BaseActivity {

	@Override
	public void GUI(Bundle savedInstanceState) {

		TextView tv = (TextView) findViewById(R.id.about_text2);
		String s = getString(R.string.for_more_info_please_visit_www_snappcard_com);
		// The span range comes from where "www" sits in the translated string, so each translation
		// must contain that address.
		Spannable wordtoSpan = new SpannableString(s);
		// colour the 17-character web address that starts at "www"
		wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#e8880b")),
				s.indexOf("www"), s.indexOf("www") + 17,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(wordtoSpan);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.examplebrand.example"));
				startActivity(browserIntent);
			}
		});
	}

	@Override
	public int getContentView(Bundle savedInstanceState) {
		return R.layout.about;
	}

	/**
	 * Closes the screen; it exists so the layout can bind a button to it by name.
	 */
	public void finish_(View v) {
		finish();
	}
	
	public void onfb(View v){
		// The cast requires the application to be App; getCurrentLanguage returns "en" when no
		// locale has been chosen, so the equals checks below never see null.
		String currentLanguage = ((App)getApplication()).getCurrentLanguage();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExampleBrand"));
		if(currentLanguage.equals("de"))
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleBrandDe"));
		startActivity(browserIntent);
	}
	
	public void ontw(View v){
		String currentLanguage = ((App)getApplication()).getCurrentLanguage();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/ExampleBrand"));
		if(currentLanguage.equals("de"))
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleBrandDe"));
		startActivity(browserIntent);
	}
	
	public void oninsta(View v){
		String currentLanguage = ((App)getApplication()).getCurrentLanguage();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.instagram.com/ExampleBrand"));
		if(currentLanguage.equals("de"))
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/examplebrandde"));
		startActivity(browserIntent);
	}
}
