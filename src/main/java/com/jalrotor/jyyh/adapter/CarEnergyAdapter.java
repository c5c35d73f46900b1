/*
 * Shows energy-type entries in a Spinner using the platform's simple layouts. The adapter takes
 * each row's text from the entry's toString, which returns its name.
 */
package com.jalrotor.jyyh.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalrotor.jyyh.bean.CarEnergyBean;

import java.util.List;

/**
 * 车辆能源类型下拉框
 */
public class CarEnergyAdapter extends ArrayAdapter<CarEnergyBean.DataBean> {

    public CarEnergyAdapter(Context context, List<CarEnergyBean.DataBean> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        // Sets the layout used for rows in the opened dropdown list.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
