package com.jalrotor.jyyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotor.jyyh.bean.OpenAccountBankBean;

import java.util.List;

/**
 * 开户银行下拉列表，每行显示银行名称
 */
public class BankTypeAdapter extends BaseAdapter {

    private Context context;
    private List<OpenAccountBankBean.DataBean> list;

    public BankTypeAdapter(Context context, List<OpenAccountBankBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
