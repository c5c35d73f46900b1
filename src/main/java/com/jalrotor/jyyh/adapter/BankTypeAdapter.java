/*
 * Shows bank entries in a Spinner using the platform's simple item layouts. The adapter takes each
 * row's text from the entry's toString, which is the bank name.
 */
package com.jalrotor.jyyh.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalrotor.jyyh.bean.OpenAccountBankBean;

import java.util.List;

/**
 * 开户银行下拉框
 */
public class BankTypeAdapter extends ArrayAdapter<OpenAccountBankBean.DataBean> {

    public BankTypeAdapter(Context context, List<OpenAccountBankBean.DataBean> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        // Sets the layout used for rows in the opened dropdown. The closed spinner uses the layout
        // given to super.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
