/*
 * Lists AMap POI search results in a BaseQuickAdapter, showing a title and an address line for
 * each item. The row whose layout position equals selectposition shows a check image. upPosition
 * moves that mark, and the caller must refresh the adapter for the change to appear.
 */
package com.jalrotor.jyyh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalrotor.jyyh.R;

import java.util.List;

public class SearchAdressAdapter extends BaseQuickAdapter<PoiItem,BaseViewHolder> {

    private int selectposition;
    public SearchAdressAdapter(Context mContext, List<PoiItem>  list, int selectposition) {
        super(R.layout.search_adress,list);
        this.selectposition=selectposition;
    }

    protected void convert(BaseViewHolder helper, PoiItem item) {
        ImageView iv_blue=helper.getView(R.id.iv_blue_ok);

        // A positive distance is prefixed with meters; for example, distance 350 gives "350米 | "
        // followed by province, city and snippet. A distance of zero or less shows only the
        // address parts.
        if (item.getDistance()>0){
            helper.setText(R.id.tv_weizhi, item.getTitle())
                    .setText(R.id.tv_xiangxi_adress, item.getDistance()+"米 | "+item.getProvinceName()+item.getCityName()+item.getSnippet());
        }else {
            helper.setText(R.id.tv_weizhi, item.getTitle())
                    .setText(R.id.tv_xiangxi_adress, item.getProvinceName()+item.getCityName()+item.getSnippet());
        }
        // Every bind sets visibility one way or the other, so recycled rows never keep a stale
        // check mark.
        if (helper.getLayoutPosition() == selectposition) {
            iv_blue.setVisibility(View.VISIBLE);
        } else {
            iv_blue.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the index; nothing is redrawn until the caller notifies the adapter.
     */
    public void upPosition(int position) {
        this.selectposition=position;
    }

}
