/*
 * Only the single-list setPicker exists; the library's overloads that take second and third option
 * lists, and its setNPicker, are absent in this stub.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * 替身：Android-PickerView 的 OptionsPickerView（未在此提供）：底部弹出的选择框。
 * 内容是 setLayoutRes 给的布局（填充后交给 CustomListener），选项显示在布局里的第一个 WheelView 上；
 * setPicker 换选项并回到首项，returnData 把当前选中位置报给 OnOptionsSelectListener。
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private final View contentView;
    private final WheelView wheelView;
    private final Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        contentView.setBackgroundColor(builder.bgColor);
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }
        wheelView = findWheel(contentView);
        wheelView.setTextSize(builder.contentTextSize);
        wheelView.setDividerColor(builder.dividerColor);
        wheelView.setTextColorCenter(builder.textColorCenter);
        wheelView.setLineSpacingMultiplier(builder.lineSpacingMultiplier);

        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static WheelView findWheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WheelView wheel = findWheel(group.getChildAt(i));
                if (wheel != null) {
                    return wheel;
                }
            }
        }
        return null;
    }

    public void setPicker(final List<T> items) {
        wheelView.setAdapter(new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(T o) {
                return items.indexOf(o);
            }
        });
        wheelView.setCurrentItem(0);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** 把当前选中位置报给 OnOptionsSelectListener（只有一级，后两级为 0） */
    public void returnData() {
        builder.optionsSelectListener.onOptionsSelect(wheelView.getCurrentItem(), 0, 0, contentView);
    }
}
