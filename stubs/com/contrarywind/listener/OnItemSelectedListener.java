package com.contrarywind.listener;

/**
 * 替身：Android-PickerView 的 OnItemSelectedListener（未在此提供）：用户在 WheelView 上选中了第 index 项。
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
