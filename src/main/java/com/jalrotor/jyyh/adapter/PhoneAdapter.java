/*
 * Shows a list of PhoneBean.ListBean entries in a RecyclerView, with one item_phone row per entry.
 * Each row puts the entry's name in tv_title and its value in tv_data.
 */
package com.jalrotor.jyyh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.bean.PhoneBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneAdapter extends RecyclerView.Adapter<PhoneAdapter.BNHolder> {

    private List<PhoneBean.ListBean> mContacts = new ArrayList<>();
    public PhoneAdapter(List<PhoneBean.ListBean> details) {
        // Keeps the caller's list object, so later changes to that list appear after the adapter
        // is notified; a null list would fail in getItemCount.
        mContacts=details;
    }

    @Override
    public BNHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent so layout params resolve, but without attaching, because
        // RecyclerView adds the row itself.
        return new BNHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(BNHolder holder, final int position) {
        holder.title.setText(mContacts.get(position).getName());
        holder.tvData.setText(mContacts.get(position).getVal());

    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    public static class BNHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so rebinding a recycled row only sets text.
         */
        public final TextView tvData,title;
        public BNHolder(View view) {
            super(view);
            tvData =  view.findViewById(R.id.tv_data);
            title =   view.findViewById(R.id.tv_title);
        }
    }
}
