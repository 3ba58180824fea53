/*
 * Draws a pie of numTotal slices sized to three quarters of the screen width. Every slice is
 * filled with its own colour and given a dashed grey outline. A white disc of nine tenths of the
 * radius then covers the middle, so only a thin coloured band shows. The constructor chooses the
 * colour list once from the total.
 */
package com.pribedor.snapp.customComponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.pribedor.snapp.utils.S;

@SuppressLint("DrawAllocation")
public class ReadyToRedeemRing extends View {
	
	String[] wheelcolours = null;
	int numTotal;
	int screenWidth;
	
	
	 /**
	  * Totals from 1 to 10 select a colour list; any other total leaves it null.
	  */
	 public ReadyToRedeemRing(Context context, int numTotal, int screenWidth ) {
         super(context);
         
		this.numTotal = numTotal;		
		this.screenWidth = screenWidth;

		if (numTotal == 1) {
			wheelcolours = S.wheelcolours1;
		} else if (numTotal == 2) {
			wheelcolours = S.wheelcolours2;
		} else if (numTotal == 3) {
			wheelcolours = S.wheelcolours3;
		} else if (numTotal == 4) {
			wheelcolours = S.wheelcolours4;
		} else if (numTotal == 5) {
			wheelcolours = S.wheelcolours5;
		} else if (numTotal == 6) {
			wheelcolours = S.wheelcolours6;
		} else if (numTotal == 7) {
			wheelcolours = S.wheelcolours7;
		} else if (numTotal == 8) {
			wheelcolours = S.wheelcolours8;
		} else if (numTotal == 9) {
			wheelcolours = S.wheelcolours9;
		} else if (numTotal == 10) {
			wheelcolours = S.wheelcolours10;
		}
		
         
     }

     
 @Override
 protected void onDraw(Canvas canvas) {

		// The diameter is three quarters of the screen width; for example, 1080 px gives 810 px
		// and a radius of 405.
		int width = screenWidth - screenWidth / 4;
			int height = width;
			
			int radius = width/2;

	       
		final Paint graphics = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The pie's bounding box is shifted one pixel in from the top-left corner.
		RectF oval = new RectF(1, 1, width + 1, height + 1);

		// Each slice takes an equal share of the circle; for example, 4 slices gives 90 degrees
		// each.
		float sliceAngle = 360f / numTotal;

		for (int i = 0; i < numTotal; i++) {

				// Android measures arc angles clockwise from 3 o'clock, so starting at -90 puts
				// slice 0 at 12 o'clock and the slices run clockwise.
				float curAngle = -90 + (i) * sliceAngle;
				graphics.setStyle(Paint.Style.FILL);
				graphics.setPathEffect(null);
				
				graphics.setColor(Color.parseColor(wheelcolours[i]));
				canvas.drawArc(oval, curAngle, sliceAngle, true, graphics);
				
				// The dashed grey outline is drawn over each slice's fill. Because useCenter is
				// true, the radial edges are dashed too.
				graphics.setColor(Color.GRAY);
				graphics.setStyle(Paint.Style.STROKE );
				graphics.setPathEffect(new DashPathEffect(new float[]{5, 10}, 0));
				canvas.drawArc(oval, curAngle, sliceAngle, true, graphics);
						    
		}
		
			
			
			graphics.setStyle(Paint.Style.FILL);
			
			
			// The white disc is nine tenths of the radius; for a radius of 405 that is 364 px,
			// which leaves a band about 41 px wide.
			int whitecircleradius = radius * 9 / 10;
			
			// The white disc is centred at (radius, radius) and has no one-pixel shift.
			oval = new RectF(  radius-whitecircleradius, radius-whitecircleradius,   radius+whitecircleradius , radius+whitecircleradius   );
			
			
			graphics.setColor(Color.WHITE);

			canvas.drawArc(oval, 0, 360, true, graphics);
			
			
			
       
 }

}
