/*
 * Draws its image through one Matrix that three paths edit: setFrame rebuilds it to fit the
 * drawable centred in the view, the scale listener multiplies in pinch zoom around the fingers'
 * focus point, and single-finger moves add translation. Because setFrame replaces the scale with
 * setScale, any zoom or pan is reset whenever setFrame runs with a drawable present.
 */
package com.jalrotor.jyyh.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、单指拖动的图片
 */
public class ZoomImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            // The smaller of the two ratios fits the whole picture inside the view. For example, a
            // 1080 x 1920 view and a 540 x 480 drawable give min(2, 4) = 2, so the picture is 1080
            // x 960 and is moved down (1920 - 960) / 2 = 480.
            float scale = Math.min((float) (r - l) / getDrawable().getIntrinsicWidth(), (float) (b - t) / getDrawable().getIntrinsicHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(((r - l) - getDrawable().getIntrinsicWidth() * scale) / 2, ((b - t) - getDrawable().getIntrinsicHeight() * scale) / 2);
            setImageMatrix(matrix);
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // The position is stored for every event, including the down event, so the first move's
        // delta is measured from where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
