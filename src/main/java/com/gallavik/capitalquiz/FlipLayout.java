package com.gallavik.capitalquiz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A special layout that draws itself and its children rotated by 180 degrees.
 */
class FlipLayout extends LinearLayout {
    
    /**
     * Rotation by 180 degrees; each draw and each touch set it about the centre at the current
     * size.
     */
    private Matrix mForward   = new Matrix();
    private Matrix mReverse   = new Matrix();
    private float[] mTemp     = new float[2];
    

    public FlipLayout(Context context) {
        super(context);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Schedules another draw, so this layout keeps redrawing every frame.
        invalidate();//force redraw each time
        canvas.save();
        // Set again each frame, so a resized layout still turns about its own centre.
        mForward.setRotate(180, getWidth() / 2f, getHeight() / 2f);
        canvas.concat(mForward);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float[] temp = mTemp;
        temp[0] = ev.getX();
        temp[1] = ev.getY();
        
        // Mirrors the touch as the drawing is mirrored: the 180-degree turn is its own inverse.
        mReverse.setRotate(180, getWidth() / 2f, getHeight() / 2f);
        mReverse.mapPoints(temp);

        ev.setLocation(temp[0], temp[1]);
        return super.dispatchTouchEvent(ev);
    }
}
