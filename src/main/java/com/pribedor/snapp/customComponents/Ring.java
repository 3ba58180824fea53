/*
 * Draws a progress pie sized to three quarters of the screen width. It has numTotal equal slices,
 * and only the first numFilled slices are filled with colour. Every slice gets a dashed grey
 * outline, so the unfilled slices show as outlines only. A white disc then covers the centre. The
 * constructor picks the colour list from the total.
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
public class Ring extends View {
	
	
	
	String[] wheelcolours = null;
	int numFilled;
	int numTotal;
	int screenWidth;
	
	
	 /**
	  * Totals from 1 to 10 select a colour list; any other total leaves it null.
	  */
	 public Ring(Context context, int numFilled, int numTotal, int screenWidth ) {
         super(context);
         
		this.numFilled = numFilled;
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

		RectF oval = new RectF(1, 1, width + 1, height + 1);

		// Each slice takes an equal share of the circle; for example, 8 slices gives 45 degrees
		// each.
		float sliceAngle = 360f / numTotal;

		for (int i = 0; i < numTotal; i++) {

				// Android measures arc angles clockwise from 3 o'clock, so starting at -90 puts
				// slice 0 at 12 o'clock and the filled slices grow clockwise.
				float curAngle = -90 + (i) * sliceAngle;
			// Slices from numFilled onward are skipped here and keep only the outline drawn below.
			if (i<numFilled){
				graphics.setStyle(Paint.Style.FILL);
				graphics.setPathEffect(null);
				
				graphics.setColor(Color.parseColor(wheelcolours[i]));
				canvas.drawArc(oval, curAngle, sliceAngle, true, graphics);
				
			}
			// The outline is drawn for every slice, whether filled or not.
			graphics.setColor(Color.GRAY);
			graphics.setStyle(Paint.Style.STROKE );
			graphics.setPathEffect(new DashPathEffect(new float[]{5, 10}, 0));
			canvas.drawArc(oval, curAngle, sliceAngle, true, graphics);

			
						    
		}
		
			
			
			graphics.setStyle(Paint.Style.FILL);
			
			// The white centre radius is √2/3 of the outer radius, about 47 percent; for a radius
			// of 405, 572.76/3 is truncated to 190 px.
			int whitecircleradius = (int)(Math.sqrt(2)*radius/3);
			
			oval = new RectF(  radius-whitecircleradius, radius-whitecircleradius,   radius+whitecircleradius , radius+whitecircleradius   );
			
			
			graphics.setColor(Color.WHITE);

			canvas.drawArc(oval, 0, 360, true, graphics);
			
			
       
 }

}
