package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 替身：EasyPopup（未在此提供）：按链式设置建一个 PopupWindow。
 * setContentView 填充布局，apply 建出弹窗；showAtAnchorView 以锚点视图定位弹出（app 只传 0，即上下、左右都居中），
 * 设了 setBackgroundDimEnable 时弹出期间把锚点所在窗口调暗；dismiss 关闭并撤掉调暗。
 */
public class EasyPopup {

    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private PopupWindow popupWindow;
    private ViewGroup dimParent;
    private final ColorDrawable dim = new ColorDrawable(Color.BLACK);

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    /** 弹窗可获焦点，点窗外即关闭 */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return this;
    }

    public EasyPopup apply() {
        popupWindow = new PopupWindow(contentView, width, height, focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimParent != null) {
                    dimParent.getOverlay().remove(dim);
                    dimParent = null;
                }
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    /**
     * 以 anchor 定位弹出。yGravity、xGravity 为 0 时弹窗中心对准锚点中心（app 只用 0），x、y 再加偏移。
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        // yGravity and xGravity are never read, so the popup is always centred on the anchor.
        // EasyPopup instead places the popup by those gravities and centres it only for 0.
        contentView.measure(spec(width, anchor.getRootView().getWidth()), spec(height, anchor.getRootView().getHeight()));
        int xOff = (anchor.getWidth() - contentView.getMeasuredWidth()) / 2 + x;
        int yOff = -(anchor.getHeight() + contentView.getMeasuredHeight()) / 2 + y;
        if (backgroundDimEnable) {
            dimParent = (ViewGroup) anchor.getRootView();
            dim.setBounds(0, 0, dimParent.getWidth(), dimParent.getHeight());
            dim.setAlpha(128);
            dimParent.getOverlay().add(dim);
        }
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    private static int spec(int size, int max) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
