/*
 * Draws one circle whose diameter is screenWidth: first a dashed grey outline, then a white fill
 * over the same oval. The diameter is 500 until setWidth changes it and asks for a redraw.
 */
package com.pribedor.snapp.customComponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class WhiteRing extends View {
	
	int screenWidth=500;
	
	 public WhiteRing(Context context) {
         super(context);
         
      
     }

     public WhiteRing(Context context, AttributeSet attrs) {
         super(context, attrs);
        
     }


	 /**
	  * Stores the new diameter and invalidates, so onDraw repaints at that size.
	  */
	 public void setWidth(int width){
		 screenWidth=width;
		 invalidate();
	 }
 @Override
 protected void onDraw(Canvas canvas) {

	 
		int width = screenWidth;
			int height = width;
			

	       
		final Paint graphics = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The circle's bounding box is shifted one pixel in from the top-left corner.
		RectF oval = new RectF(1, 1, width + 1, height + 1);


			
			
			graphics.setColor(Color.GRAY);
			graphics.setStyle(Paint.Style.STROKE );
			graphics.setPathEffect(new DashPathEffect(new float[]{5, 10}, 0));
			// The outline is drawn before the white fill, and both use the same oval.
			canvas.drawArc(oval, 0, 360, true, graphics);
			
			
			graphics.setStyle(Paint.Style.FILL);
			graphics.setColor(Color.WHITE);
			canvas.drawArc(oval, 0, 360, true, graphics);
			
	 }
}
