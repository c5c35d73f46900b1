package com.jalrotor.jyyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.bean.CarTypeBean;

import java.util.List;

/**
 * 车辆类型下拉框：每行显示类型名称
 */
public class CarTypeAdapter extends BaseAdapter {

    private Context context;
    private List<CarTypeBean.DataBean> list;

    public CarTypeAdapter(Context context, List<CarTypeBean.DataBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type, parent, false);
        }
        TextView tv_name = convertView.findViewById(R.id.tv_car_type_name);
        tv_name.setText(list.get(position).getName());
        return convertView;
    }
}
