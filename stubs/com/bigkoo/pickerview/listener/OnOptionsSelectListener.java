package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 替身：Android-PickerView 的 OnOptionsSelectListener（未在此提供）：确认选择时收到三级滚轮的选中位置。
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
