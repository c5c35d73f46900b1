package com.contrarywind.interfaces;

/**
 * 替身：Android-PickerView 的 IPickerViewData（未在此提供）：实现它的数据项在 WheelView 上显示 getPickerViewText()，
 * 其余的显示 toString()。
 */
public interface IPickerViewData {

    String getPickerViewText();
}
