package com.contrarywind.adapter;

/**
 * 替身：Android-PickerView 的 WheelAdapter（未在此提供）：给 WheelView 供数据。
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
