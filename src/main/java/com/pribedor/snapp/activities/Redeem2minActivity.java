/*
 * Full-screen redeem view for the card passed in the intent extra "card". It keeps the screen on,
 * sizes the logo and the rings from the screen width, shows the current date and time, then counts
 * down two minutes and closes itself. The gift text is set directly, and the logo is fetched
 * asynchronously through ImageLoader. onDestroy cancels the countdown so that the timer started in
 * GUI cannot tick or finish after the screen is gone.
 */
package com.pribedor.snapp.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pribedor.snapp.R;
import com.pribedor.snapp.base.BaseActivity;
import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.customComponents.RotateDrawable;
import com.pribedor.snapp.customComponents.WhiteRing;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Redeem2minActivity extends BaseActivity {
	CardItem card;
	View root;
	private TextView timer;
	private CountDownTimer countDown;

	@Override
	public void GUI(Bundle savedInstanceState) {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		root = findViewById(R.id.rl_redeembckgrnd);
		root.setBackgroundDrawable(new RotateDrawable());
		card =(CardItem)getIntent().getSerializableExtra("card");
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// The logo is a square of side (width - width/4)/3; for a width of 720 that is 540/3 = 180
		// px, placed 80 px below the top of the ring.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(width-width/4)/3, 
				(width-width/4)/3);
		lp.addRule(RelativeLayout.ALIGN_TOP, R.id.whiteringw);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.setMargins(0, 80, 0, 0);
		ImageView img=(ImageView)findViewById(R.id.image);
		img.setLayoutParams(lp);
		WhiteRing ringwhitekbir=(WhiteRing)findViewById(R.id.whiteringw);
		// The big ring's diameter is width - width/8, which is 630 for a width of 720, and it is
		// centred in the parent.
		ringwhitekbir.setWidth(width-width/8);
		lp = new RelativeLayout.LayoutParams(
				(width-width/8), 
				(width-width/8));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ringwhitekbir.setLayoutParams(lp);

		int diametre_cercle_kbir= width-width/8;
		int margin_cercle_kbir=width/16;
		int diametre_cercle_sghir= width/5;

		// The small circle's centre sits a quarter of the ring's diameter right of the screen
		// centre: for a width of 720, the margin is 45, the ring is 630 and the circle is 144, so
		// margleft = 720 - 45 - 157 - 72 = 446, and 446 + 72 = 518 = 360 + 158.
		int margleft=width-margin_cercle_kbir- diametre_cercle_kbir/4-diametre_cercle_sghir/2;

		// place the small close circle on the rim of the big ring
		int a = diametre_cercle_kbir/4;
		int c = (int)(diametre_cercle_kbir/2+diametre_cercle_sghir/2*Math.sqrt(2));
		int b = (int)Math.sqrt(c*c - a*a);
		// a is the horizontal offset, c is the centre-to-centre distance and b is the vertical
		// offset by Pythagoras. With a 630 ring and a 144 circle, a = 157, c = (int)(315 + 72 *
		// 1.414) = 416 and b = 385; for a height of 1280, margtop = 640 - 385 - 72 = 183, and 193
		// after the extra 10.
		int margtop= height/2-b - diametre_cercle_sghir/2;

		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				diametre_cercle_sghir, 
				diametre_cercle_sghir);
		lp5.width=diametre_cercle_sghir;
		lp5.height=diametre_cercle_sghir; 
		lp5.setMargins(margleft, margtop+10, 0, 0);
		ImageView img2=(ImageView)findViewById(R.id.closebtn);
		img2.setLayoutParams(lp5);
		img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		String currentLanguage = ((App)getApplication()).getCurrentLanguage();

		// Two-digit year by default; "de" gets a four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy, HH:mm");
		if(currentLanguage.equals("de"))
			sdf = new SimpleDateFormat("dd/MM/yyyy, HH:mm");
		String now = sdf.format(new Date());
		TextView date = (TextView) findViewById(R.id.date);
		date.setText(now+getString(R.string.h));
		timer = (TextView) findViewById(R.id.timer);
		// Runs for 120000 ms with ticks each 1000 ms. For example, 75000 ms left gives 1 minute
		// and 15 seconds, shown with the m and sec strings; below a minute only the seconds are
		// shown.
		countDown = new CountDownTimer(120000, 1000) { 

			@Override
			public void onTick(long millisUntilFinished) {
				int seconds = (int) (millisUntilFinished / 1000);
				int mins = seconds / 60;
				seconds = seconds % 60;
				if(mins>0){
					timer.setText( String.valueOf(mins) + getString(R.string.m)+" "+String.valueOf(seconds)+getString(R.string.sec));
				}else{
					timer.setText( String.valueOf(seconds) + getString(R.string.sec));
				}
			}

			@Override
			public void onFinish() {
				timer.setText("done!");
				finish();
			}
		}.start();


		TextView gift = (TextView)findViewById(R.id.gifttext);
		gift.setText(card.gift);
		 ImageLoader il = ImageLoader.getInstance();
		 // The image is loaded without a target view; only onLoadingComplete acts, so a failed or
		 // cancelled load leaves the image view empty.
		 il.loadImage(card.logo, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted (String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed (String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete (String imageUri, View view, Bitmap loadedImage) {
				((ImageView)findViewById(R.id.image)).setImageBitmap(loadedImage);
				
			}
			
			@Override
			public void onLoadingCancelled (String imageUri, View view) {
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		countDown.cancel();
		super.onDestroy();
	}

	@Override
	public void postGUI(Bundle savedInstanceState) {


	}

	@Override
	public int getContentView(Bundle savedInstanceState) {
		return R.layout.redeem2minactivity;
	}


}
