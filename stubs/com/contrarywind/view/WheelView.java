/*
 * The wheel moves in whole rows only, with no scrolling animation or fling: on finger-up the
 * choice jumps by the rounded number of rows dragged, and a tap with no drag picks the tapped row,
 * whereas the library scrolls smoothly with inertia before it settles on a row.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * 替身：Android-PickerView 的 WheelView（未在此提供）：竖排滚轮，中间一行是选中项，上下各显示两项。
 * 每次绘制都向 WheelAdapter 取数据，所以适配器背后的列表变了，滚轮也跟着变。
 * 用户上下拖动（按拖过的行数）或点上下的某一行来选择，选中项变了就报给 OnItemSelectedListener；
 * setCurrentItem 只改选中项，不报。列表式滚轮不循环。
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private float lineSpacingMultiplier = 2.0f;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /** 列表式滚轮本就不循环，代码只传 false */
    public void setCyclic(boolean cyclic) {
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** 文字大小，单位 sp */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        this.textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * lineSpacingMultiplier);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** 第 index 项显示的文字 */
    private String textOf(int index) {
        return String.valueOf(adapter.getItem(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, paint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int count = itemsCount();
        for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
            int index = currentItem + row;
            if (index < 0 || index >= count) {
                continue;
            }
            String text = textOf(index);
            paint.setColor(row == 0 ? textColorCenter : textColorOut);
            float baseline = centerTop + row * itemHeight + (itemHeight - fm.ascent - fm.descent) / 2;
            canvas.drawText(text, getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int itemHeight = itemHeight();
                int rows = Math.round((downY - event.getY()) / itemHeight);
                if (rows == 0) {
                    // 点击：点中哪一行就选哪一行
                    rows = (int) Math.floor((event.getY() - (getHeight() - itemHeight) / 2f) / itemHeight);
                }
                select(currentItem + rows);
                return true;
            default:
                return true;
        }
    }

    private void select(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            currentItem = index;
            invalidate();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }
}
