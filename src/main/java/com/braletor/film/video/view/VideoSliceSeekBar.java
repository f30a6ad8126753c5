/*
 * Keeps two integer positions, left and right, in 0..maxValue and maps them to x along a track
 * inset by one thumb radius at each end. A touch picks the nearer thumb on down and moves it on
 * each move through the same clamping setters that code calls. Up or cancel releases it. Each
 * setter call redraws the bar and reports both ends, including calls from code.
 */
package com.braletor.film.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar with two thumbs over 0..max: dragging a thumb moves that end of the range, which is
 * reported with both ends through the SeekBarChangeListener.
 */
public class VideoSliceSeekBar extends View {
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftValue, int rightValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten dp in pixels. It sets the thumb size, the track inset and the view's height.
     */
    private final float thumbRadius;
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    private int leftProgress;
    /**
     * By default the range covers the whole of 0..100.
     */
    private int rightProgress = 100;
    private int progressMinDiff;
    /**
     * Which thumb the current gesture moves. It is NONE between gestures, so stray move events do
     * nothing.
     */
    private int dragging = NONE;

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // maxValue is kept at least 1, so toX and toValue never divide by zero. The ends are then
        // pulled into the new range through invalidate only, without reporting to the listener.
        this.maxValue = Math.max(1, maxValue);
        rightProgress = Math.min(rightProgress, this.maxValue);
        leftProgress = Math.min(leftProgress, rightProgress);
        invalidate();
    }

    public void setLeftProgress(int progress) {
        // Clamped to 0..rightProgress-progressMinDiff. With right 80 and min diff 10, asking for
        // 95 gives 70 and asking for -5 gives 0.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        changed();
    }

    public void setRightProgress(int progress) {
        // Clamped to leftProgress+progressMinDiff..maxValue, and maxValue wins if the two cross.
        // With left 30, min diff 10 and max 100, asking for 35 gives 40 and asking for 120 gives
        // 100.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        changed();
    }

    /** The least distance between the two thumbs. */
    public void setProgressMinDiff(int progressMinDiff) {
        // Takes effect at the next set call; the current positions are not moved.
        this.progressMinDiff = progressMinDiff;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // At least 1 px, so a view not yet laid out (width 0) cannot divide by zero in toValue.
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - trackStart());
    }

    private float toX(int value) {
        // With trackStart 20, trackWidth 200 and maxValue 100, value 25 maps to x 70.
        return trackStart() + trackWidth() * value / maxValue;
    }

    private int toValue(float x) {
        // The inverse of toX, rounded. An x outside the track gives a value below 0 or above
        // maxValue, which the setters then clamp.
        return Math.round((x - trackStart()) / trackWidth() * maxValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one thumb plus vertical padding, and the width follows the parent's
        // spec.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // The stroke is half the thumb radius, so the line thickness scales with the thumb.
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(trackStart(), y, trackStart() + trackWidth(), y, paint);
        paint.setColor(0xFF1976D2);
        // The selected span is drawn over the full track in the left thumb's paint colour.
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
        paint.setColor(0xFFF57C00);
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(event.getX() - toX(leftProgress));
                float toRight = Math.abs(event.getX() - toX(rightProgress));
                // A tie goes to LEFT only when the touch is left of that thumb. With both thumbs
                // at the same x, touching left of them drags LEFT and touching right drags RIGHT,
                // so the pair can be pulled apart.
                dragging = toLeft < toRight || (toLeft == toRight && event.getX() < toX(leftProgress)) ? LEFT : RIGHT;
                // Stops a scrolling parent from taking the gesture while a thumb is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == LEFT) {
                    setLeftProgress(toValue(event.getX()));
                } else if (dragging == RIGHT) {
                    setRightProgress(toValue(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
