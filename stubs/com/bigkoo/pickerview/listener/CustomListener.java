package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 替身：Android-PickerView 的 CustomListener（未在此提供）：收到 setLayoutRes 给的布局，刚填充好时。
 */
public interface CustomListener {

    void customLayout(View v);
}
