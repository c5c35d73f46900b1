/*
 * Binds a list of FileInfo items to a RecyclerView. Each row shows the file name and path. A tap
 * on a row passes the row's index to an optional listener, and the caller maps that index back to
 * its own list.
 */
package com.jalrotor.jyyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.bean.FileInfo;

import java.util.List;

/**
 * 文档列表：每行显示文件名和路径，点击回调行号
 */
public class FolderDataRecycleAdapter extends RecyclerView.Adapter<FolderDataRecycleAdapter.DocHolder> {

    private Context mContext;
    private List<FileInfo> mData;
    /**
     * Optional. While it is null, taps on rows are ignored.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 每行只显示名称和路径；第三个参数文档页传 false，这里不用
     */
    public FolderDataRecycleAdapter(Context context, List<FileInfo> data, boolean flag) {
        mContext = context;
        // Keeps the caller's list itself rather than a copy. Items the caller adds show up once it
        // notifies the adapter.
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DocHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        return new DocHolder(LayoutInflater.from(mContext).inflate(R.layout.item_doc, parent, false));
    }

    @Override
    public void onBindViewHolder(DocHolder holder, final int position) {
        String path = mData.get(position).getFilePath();
        holder.tvName.setText(mData.get(position).getFileName());
        holder.tvPath.setText(path);
        // Each bind installs a fresh listener that captures the position current at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the row index rather than the FileInfo. The caller looks the item up
                    // in the same list it gave the constructor.
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on every call, so it always matches the caller's
        // current list.
        return mData.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public static class DocHolder extends RecyclerView.ViewHolder {
        public final TextView tvName, tvPath;

        public DocHolder(View view) {
            super(view);
            // Both ids must exist in item_doc, or the TextView fields are null.
            tvName = view.findViewById(R.id.tv_name);
            tvPath = view.findViewById(R.id.tv_path);
        }
    }
}
