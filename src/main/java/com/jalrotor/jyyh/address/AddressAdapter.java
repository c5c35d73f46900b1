/*
 * Supplies the rows of a WheelView from a list of AddressBean.InfoBean, showing each entry's
 * getKindname text.
 */
package com.jalrotor.jyyh.address;

import com.contrarywind.adapter.WheelAdapter;
import com.jalrotor.jyyh.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter implements WheelAdapter {

    private List<AddressBean.InfoBean> addressList = new ArrayList<>();

    public AddressAdapter(List<AddressBean.InfoBean> list) {
        // Keeps the list reference, so clearing or filling that same list elsewhere changes what
        // the wheel shows.
        this.addressList=list;
    }

    @Override
    public int getItemsCount() {
        //根据数组长度返回循环轮数
        return addressList.size();
    }

    @Override
    public Object getItem(int i) {
        //根据脚标返回对应名称
        if (i>=0&&i<addressList.size()){
            return addressList.get(i).getKindname();
        }
        return null;
    }

    /**
     * 循环滚动时需要判断item与选中的item是否已经相同的
     */
    @Override
    public int indexOf(Object o) {
        return 0;
    }
}
