/*
 * A ten-slice colour wheel drawable that spins on its own. Each draw rotates the canvas one degree
 * further than the last, paints the slices, and then calls invalidateSelf to ask for the next
 * frame. onBoundsChange sizes the wheel's oval larger than the bounds, so the disc still covers
 * the whole rectangle at any angle.
 */
package com.pribedor.snapp.customComponents;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.pribedor.snapp.utils.S;

public class RotateDrawable extends BitmapDrawable {

    private float rotation;

    float sliceAngle;
    Paint graphics;
    public RotateDrawable() {
        super();
        rotation = 0;

        // There are ten fixed slices of 36 degrees each, coloured from the ten-colour list.
        sliceAngle = 360f / 10f;
        graphics = new Paint(Paint.ANTI_ALIAS_FLAG);
        graphics.setStyle(Paint.Style.FILL);
        graphics.setPathEffect(null);
    }

    RectF oval;
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width=bounds.width();
        int height=bounds.height();

        // The oval is a square whose side is √2 times the longer side, so its corners stay covered
        // while it turns. For 100 by 60 bounds, the hypotenuse is 141, diff is 20 and rect is 20.
        // The oval then runs from (-20,-40) to (120,100), a 140 px square centred at (50,30).
        int hypotenuse=(int)(Math.max(width,height)*Math.sqrt(2));
        int diff=(hypotenuse-Math.max(width,height))/2;
        int rect = Math.abs(bounds.width()-bounds.height())/2;
        if (bounds.width()>bounds.height()) {
            oval = new RectF(0-diff,0-rect-diff, width+diff, height+rect +diff);
        }
        else{
            oval = new RectF(0-rect-diff,0-diff, width+rect +diff, height+diff);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        // The post-increment rotates by the current angle and then adds one degree for the next
        // frame.
        canvas.rotate(rotation++, canvas.getWidth()/2, canvas.getHeight()/2);

        for (int i = 0; i < 10; i++) {

            // Slice 0 starts at 12 o'clock, and the slices run clockwise.
            float curAngle = -90 + (i) * sliceAngle;

            graphics.setColor(Color.parseColor(S.wheelcolours10[i]));
            canvas.drawArc(oval, curAngle, sliceAngle, true, graphics);

        }

        canvas.restore();
        // Asks to be drawn again, so the rotation keeps advancing for as long as the drawable is
        // shown.
        invalidateSelf();
    }

}
