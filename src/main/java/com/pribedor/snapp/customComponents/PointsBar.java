/*
 * Draws a horizontal bar of numTotal equal boxes. The first numFilled boxes are filled with
 * colours from a list chosen by the total, and the rest are outlined in dashed grey. setPARAMs
 * sets the width, the counts and the colour list, then invalidates so onDraw repaints with them.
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

import com.pribedor.snapp.utils.S;

@SuppressLint("DrawAllocation")
public class PointsBar extends View {
	
	int numFilled=0;
	int width=400;
	String[] wheelcolours = null;
	
	
	 public PointsBar(Context context) {
         super(context);
         
     }

     public PointsBar(Context context, AttributeSet attrs) {
         super(context, attrs);
        
     }
 @Override
 protected void onDraw(Canvas canvas) {

		// Bar height is a fifteenth of the width; for example, 360 px wide gives 24 px tall.
		int height=width/5/3;

		final Paint graphics = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Each box is width/numTotal px wide by integer division, so leftover pixels stay blank at
		// the right: for 360 px and 7 boxes, each box is 51 px and the boxes end at 357.
		for (int i = 0; i < numTotal; i++) {		    
	
			if (i<numFilled){
				graphics.setStyle(Paint.Style.FILL);
				graphics.setPathEffect(null);
				
				// Colour i comes from the list set in setPARAMs, indexed by box number.
				graphics.setColor(Color.parseColor(wheelcolours[i]));
				canvas.drawRect(new RectF((width/numTotal)*i, 0, (width/numTotal)*i+width/numTotal, height),
					graphics);
			}else{
				graphics.setColor(Color.GRAY);
				graphics.setStyle(Paint.Style.STROKE );
				graphics.setPathEffect(new DashPathEffect(new float[]{5, 10}, 0));
				canvas.drawRect(new RectF((width/numTotal)*i, 0, (width/numTotal)*i+width/numTotal, height),
						graphics);
			}
			
						    
		}
       
 }

 /**
  * The default of ten total boxes is used until setPARAMs is called.
  */
 int numTotal=10;
 
 /**
  * Picks the colour list matching totals 1 to 10. For any other total, the previous list stays in
  * place.
  */
 public void setPARAMs(int width,int filled, int total){
	 numFilled=filled;
	numTotal=total;
	this.width=width;
	 
	if (numTotal==1){
		 wheelcolours=S.wheelcolours1;
	 }else if (numTotal==2){
		 wheelcolours=S.wheelcolours2;
	 }else if (numTotal==3){
		 wheelcolours=S.wheelcolours3;
	 }else if (numTotal==4){
		 wheelcolours=S.wheelcolours4;
	 }else if (numTotal==5){
		 wheelcolours=S.wheelcolours5;
	 }else if (numTotal==6){
		 wheelcolours=S.wheelcolours6;
	 }else if (numTotal==7){
		 wheelcolours=S.wheelcolours7;
	 }else if (numTotal==8){
		 wheelcolours=S.wheelcolours8;
	 }else if (numTotal==9){
		 wheelcolours=S.wheelcolours9;
	 }else if (numTotal==10){
		 wheelcolours=S.wheelcolours10;
	 }
	invalidate();
	 
 }
}
