/*
 * layoutRes defaults to 0, so build() here needs a layout from setLayoutRes, unlike the library,
 * which falls back to its own options layout when none is given.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * 替身：Android-PickerView 的 OptionsPickerBuilder（未在此提供）：收集选择器的设置，build() 建出 OptionsPickerView。
 * 标题栏、取消和确定按钮由调用方的自定义布局提供，所以标题和按钮的字号、颜色几项在这里不起作用。
 */
public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public boolean outSideCancelable = true;
    public int contentTextSize = 18;
    public int dividerColor = 0xFFD5D5D5;
    public int bgColor = 0xFFFFFFFF;
    public int textColorCenter = 0xFF2A2A2A;
    public float lineSpacingMultiplier = 1.6f;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    /** 选择器的布局（其中第一个 WheelView 显示选项），填充后交给 customListener */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    /** 点窗外是否关闭 */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        return this;
    }

    /** 选项字号，单位 sp */
    public OptionsPickerBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /** 初始选中项：调用方都从首项开始，setPicker 总选首项 */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    /** 联动滚轮换数据时是否回到首项；只有一级滚轮，setPicker 总回到首项 */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        return this;
    }

    /**
     * Ignored here because no labels are drawn at all; in the library a true value shows the unit
     * label only beside the selected row.
     */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /** 选项后的单位文字：调用方都不带单位 */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(this);
    }
}
