/*
 * Draws a ring track and a progress arc sized to the view, and maps each touch to a value in
 * 0..max from its angle around the view's centre. setProgress clamps the value, repaints, and
 * notifies the listener, marking whether the change came from a touch. onTouchEvent computes the
 * value, applies the crossing lock against the stored progress, and then reports start, changes
 * and stop as the gesture goes on.
 */
package com.easy.swipe.control.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar: a track ring with the progress drawn as an arc clockwise from the top. A touch
 * sets the progress from its angle. With the lock on, a drag across the top stays at the end it
 * came from instead of jumping round to the other end.
 */
public class CircularSeekBar extends View {
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRect = new RectF();
    /**
     * Upper end of progress. setMax repaints but does not re-clamp the stored progress.
     */
    private int max = 100;
    private int progress;
    private boolean lockEnabled = true;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8dp stroke converted to pixels. Both paints share it, so the arc lies exactly over
        // the track.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.YELLOW);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void setProgress(int progress, boolean fromUser) {
        // Clamped to the range 0..max: with max 100, 130 is stored as 100 and -5 as 0. The
        // listener gets the clamped value even when it has not changed.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the whole stroke inside the view bounds.
        float inset = trackPaint.getStrokeWidth() / 2;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // -90 degrees is the top. For example, with max 100 and progress 25 the sweep is 90
        // degrees, reaching the right side.
        canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Angle from the top, clockwise, 0 to 360.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // atan2(dx, -dy) is 0 straight up and grows clockwise; left-side angles come out negative
        // and are shifted by 360. A touch directly left of centre gives -90, then 270, which with
        // max 100 is value 75.
        int value = (int) Math.round((angle < 0 ? angle + 360 : angle) * max / 360);
        // The lock is skipped on the down event, so the first touch always jumps to where the
        // finger lands. Later events are compared with the stored progress.
        if (lockEnabled && event.getAction() != MotionEvent.ACTION_DOWN) {
            // A move from the last quarter into the first one, or back, has crossed the top.
            if (progress > max * 3 / 4 && value < max / 4) {
                // With max 100 and progress 90, a finger that passes the top to value 5 meets 90 >
                // 75 and 5 < 25, so the value is held at 100. Integer division sets the quarter
                // bounds; with max 10 they are 7 and 2.
                value = max;
            } else if (progress < max / 4 && value > max * 3 / 4) {
                // The mirror case: at progress 10, a move to 95 is held at 0.
                value = 0;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // The start callback comes before the first progress change, so a listener sees
                // start, then change.
                setProgress(value, true);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                break;
            // Up and cancel report stop without setting progress, so the last move's value stands.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }
}
