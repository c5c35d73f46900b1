/*
 * Shows plate-color entries in a Spinner using the platform's simple layouts. The adapter takes
 * each row's text from the entry's toString, which returns its name.
 */
package com.jalrotor.jyyh.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalrotor.jyyh.bean.CarColorBean;

import java.util.List;

/**
 * 车牌颜色下拉框
 */
public class CarColorAdapter extends ArrayAdapter<CarColorBean.DataBean> {

    public CarColorAdapter(Context context, List<CarColorBean.DataBean> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        // Sets the layout used for rows in the opened dropdown list.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
