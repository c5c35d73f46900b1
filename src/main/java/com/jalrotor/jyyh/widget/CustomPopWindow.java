package com.jalrotor.jyyh.widget;

import android.widget.PopupWindow;

/**
 * 自定义弹窗（页面只保留了这个类型的字段，没有使用它的成员）
 */
public class CustomPopWindow extends PopupWindow {
}
