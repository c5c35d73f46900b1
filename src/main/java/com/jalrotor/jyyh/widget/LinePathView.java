/*
 * Draws finger strokes into an off-screen bitmap that backs the view, and can write that bitmap
 * out as a PNG. The stroke in progress lives in mPath and is drawn over the bitmap in onDraw. On
 * finger-up the stroke is painted into cacheBitmap through cacheCanvas and the path is reset.
 * onSizeChanged creates the bitmap, so the view must be laid out before strokes can be committed
 * or the signature saved.
 */
package com.jalrotor.jyyh.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指划过处画线，可清除、换背景色、笔宽、笔色，保存为 PNG
 */
public class LinePathView extends View {

    private Bitmap cacheBitmap;   //签名画布
    private Canvas cacheCanvas;
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint();
    /**
     * The last touch point, used as the control point of the next curve segment.
     */
    private float mX, mY;
    private int mBackColor = Color.WHITE;   //背景色
    private boolean isTouch = false;   //是否已签名

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change starts a blank canvas in the background color, so strokes drawn before
        // a resize are discarded.
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(mBackColor);
        isTouch = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        // Drawing the live path on top shows the current stroke before it is committed on
        // finger-up.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint between the previous and current points, with the
                // previous point as control, which smooths the line. From (0,0), a move to (10,4)
                // ends the segment at (5,2).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
                // Only movement marks the view as signed, so a tap alone leaves getTouched false.
                isTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(mPath, mPaint);   //笔画画到画布上
                }
                // Reset after committing, so the next stroke starts a fresh path and the committed
                // stroke lives only in the bitmap.
                mPath.reset();
                break;
        }
        invalidate();
        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    /** 清除签名 */
    public void clear() {
        if (cacheCanvas != null) {
            // PorterDuff SRC replaces every pixel, alpha included, instead of blending the color
            // over the old strokes.
            cacheCanvas.drawColor(mBackColor, android.graphics.PorterDuff.Mode.SRC);
        }
        mPath.reset();
        isTouch = false;
        invalidate();
    }

    /** 设置背景色，清除已画内容 */
    public void setBackColor(int backColor) {
        mBackColor = backColor;
        clear();
    }

    /** 设置画笔粗细 */
    public void setPaintWidth(int width) {
        // Affects the stroke in progress and later strokes. Strokes already in the bitmap keep
        // their width.
        mPaint.setStrokeWidth(width);
    }

    /** 设置画笔颜色 */
    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    /** 是否有签名 */
    public boolean getTouched() {
        return isTouch;
    }

    /**
     * 保存签名为 PNG；clearBlank 时裁去四周空白，只留 blank 像素边距。
     * 路径上原有的文件先删除
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        Bitmap bitmap = cacheBitmap;
        if (clearBlank) {
            // Cropping affects only the saved copy, and cacheBitmap is left as it is.
            bitmap = clearBlank(bitmap, blank);
        }
        new File(path).delete();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** 裁去与背景色相同的四周空白，留 blank 像素边距 */
    private Bitmap clearBlank(Bitmap bp, int blank) {
        int w = bp.getWidth();
        int h = bp.getHeight();
        // Reads every pixel in one call, which takes w*h ints of memory, about 4 MB for a
        // 1000x1000 pad.
        int[] pixels = new int[w * h];
        bp.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Any pixel that differs from the current background color counts as ink,
                // including antialiased stroke edges.
                if (pixels[y * w + x] != mBackColor) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right stays -1 only when no pixel differs, so a blank pad is returned uncropped.
        if (right < 0) {
            return bp;
        }
        // The margins are clamped to the bitmap edges. Ink spanning x 100 to 300 in a 400-wide
        // bitmap with blank 120 gives left 0 and right 399.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        // The +1 is needed because right and bottom are inclusive pixel indices.
        return Bitmap.createBitmap(bp, left, top, right - left + 1, bottom - top + 1);
    }
}
