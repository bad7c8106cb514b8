package com.gallavik.capitalquiz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A special layout that draws itself and its children rotated by 180 degrees.
 */
class FlipLayout extends LinearLayout {
    
    /**
     * Rotation by 180 degrees about the origin; the translation that brings the content back into
     * view is added on the first draw.
     */
    private Matrix mForward   = new Matrix();
    private Matrix mReverse   = new Matrix();
    private float[] mTemp     = new float[2];
    private boolean isInitial = false;
    

    public FlipLayout(Context context) {
        super(context);
        mForward.postRotate(180);
        mForward.invert(mReverse);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mForward.postRotate(180);
        mForward.invert(mReverse);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Schedules another draw, so this layout keeps redrawing every frame.
        invalidate();//force redraw each time
        canvas.save();
        if (!isInitial) {
            // Added only once, using the size at the first draw; mForward keeps it for every later
            // frame.
            mForward.postTranslate(getWidth(), getHeight());
        }
        isInitial = true;
        canvas.concat(mForward);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float[] temp = mTemp;
        temp[0] = ev.getX();
        temp[1] = ev.getY();
        
        //Adjust for the default question and score view in oneplayer layout
        View question_view       = findViewById(R.id.question);
        float question_view_width = question_view.getWidth();
        float question_view_height = question_view.getHeight();
        View score_view = findViewById(R.id.score);
        float score_view_height = score_view.getHeight();
        // Only y is shifted, by the question and score heights; x passes through unchanged.
        temp[1] = temp[1] + question_view_height + score_view_height;

        ev.setLocation(temp[0], temp[1]);
        return super.dispatchTouchEvent(ev);
    }
}
