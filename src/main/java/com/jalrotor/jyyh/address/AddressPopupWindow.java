/*
 * A popup with three cascading WheelViews for choosing an address at three levels. The first wheel
 * is filled from the constructor list, and the caller fills the second and third through setData2
 * and setData3. Selecting a row clears the lower levels' lists and reports the level, id and name
 * through setOnSelectClick, so the caller can load the next level and pass it in. Confirm
 * dismisses the popup and then calls setOnItemClick; cancel, and a tap above the panel, only
 * dismiss it. The wheel callbacks call the listener without a null check, so it must be set before
 * the user scrolls.
 */
package com.jalrotor.jyyh.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressPopupWindow extends PopupWindow implements View.OnClickListener {

    private  Context context;
    private View mPopView;

    private TextView cancel_button;
    private TextView confirm_button;

    private WheelView wheelView1,wheelView2,wheelView3;

    private List<AddressBean.InfoBean>  AddressList1 = new ArrayList<>();
    private List<AddressBean.InfoBean>  AddressList2 = new ArrayList<>();
    private List<AddressBean.InfoBean>  AddressList3 = new ArrayList<>();


    private AddressAdapter addressAdapter1,addressAdapter2,addressAdapter3;

    private OnItemClickListener mListener;

    /**
     * Order matters: init inflates the views, setPopupWindow needs mPopView, and setData1 needs
     * the wheels.
     */
    public AddressPopupWindow(Context context, List<AddressBean.InfoBean> list1) {
        super(context);
        this.context=context;
        this.AddressList1=list1;
        init(context);
        setPopupWindow();
        setData1();
    }

    /**
     * 初始化
     */
    private void init(final Context context) {

        // Inflated with no parent, so root layout params are dropped; the size is set in
        // setPopupWindow instead.
        mPopView = LayoutInflater.from(context).inflate(R.layout.address_popup_window, null);

        wheelView1 = mPopView.findViewById(R.id.wheelview1);
        wheelView2 = mPopView.findViewById(R.id.wheelview2);
        wheelView3 = mPopView.findViewById(R.id.wheelview3);

        cancel_button = mPopView.findViewById(R.id.cancel_button);
        confirm_button = mPopView.findViewById(R.id.confirm_button);

        cancel_button.setOnClickListener(this);
        confirm_button.setOnClickListener(this);

    }

    /**
     * 设置属性
     */
    @SuppressLint("InlinedApi")
    private void setPopupWindow()
    {
       setContentView(mPopView);
       //设置弹出窗体的宽和高
       this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
       this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

       //设置弹出窗体可点击
       this.setFocusable(true);

       // A transparent background, together with being focusable, lets the popup take key events
       // and close on outside touches.
       this.setBackgroundDrawable(new ColorDrawable(0));

        //点击弹出布局上方区域时关闭
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge acts as a threshold. With the top at 600 px, releasing at
                // y=400 dismisses the popup and releasing at y=700 keeps it open. Returning true
                // consumes every touch on the content view.
                int height = mPopView.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.confirm_button:
                // Dismissed before the listener runs, so the callback sees a closed popup.
                dismiss();
                if(mListener != null){
                    mListener.setOnItemClick();
                }
                break;
            default:
                break;
        }
    }

    public void setData1() {
        wheelView1.setCyclic(false);
        addressAdapter1=new AddressAdapter(AddressList1);
        wheelView1.setAdapter(addressAdapter1);
        wheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Clears the lists in place; the adapters hold the same objects, so the lower
                // wheels go empty. After setData2 or setData3 these are the caller's own lists.
                AddressList2.clear();
                AddressList3.clear();
                //当前下标小于集合长度，并且没有滑动进入缓冲区时再选中
                if (AddressList1.size()>index&&index>-1){
                    mListener.setOnSelectClick(1,AddressList1.get(index).getId()+"",AddressList1.get(index).getKindname());
                }

            }
        });
        wheelView1.setCurrentItem(0);

        wheelView2.setCyclic(false);
        addressAdapter2=new AddressAdapter(AddressList2);
        wheelView2.setAdapter(addressAdapter2);
        wheelView2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                AddressList3.clear();
                //当前下标小于集合长度，并且没有滑动进入缓冲区时再选中
                if (AddressList2.size()>index&&index>-1){
                    mListener.setOnSelectClick(2,AddressList2.get(index).getId()+"",AddressList2.get(index).getKindname());
                }
            }
        });

        wheelView3.setCyclic(false);
        addressAdapter3=new AddressAdapter(AddressList3);
        wheelView3.setAdapter(addressAdapter3);
        wheelView3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //当前下标小于集合长度，并且没有滑动进入缓冲区时再选中
                if (AddressList3.size()>index&&index>-1){
                    mListener.setOnSelectClick(3,AddressList3.get(index).getId()+"",AddressList3.get(index).getKindname());
                }
            }
        });
    }

    public void setData2(List<AddressBean.InfoBean>  list2) {
        // Rebinds wheel 3 to the current AddressList3, which wheel 1's listener has just cleared,
        // so the third level stays empty until setData3.
        AddressList2=list2;
        addressAdapter2=new AddressAdapter(AddressList2);
        wheelView2.setAdapter(addressAdapter2);

        addressAdapter3=new AddressAdapter(AddressList3);
        wheelView3.setAdapter(addressAdapter3);

        // Resets wheel 2 to its first row for the new list.
        wheelView2.setCurrentItem(0);
    }

    public void setData3(List<AddressBean.InfoBean> list3) {
        // Replaces the list reference; wheel 3's next selection reads from this list.
        AddressList3=list3;
        addressAdapter3=new AddressAdapter(AddressList3);
        wheelView3.setAdapter(addressAdapter3);
        wheelView3.setCurrentItem(0);
    }

    /**
     * 设置接口，点击选择回调出去
     */
    public interface OnItemClickListener {
        /**
         * Called only after confirm, with no arguments; the receiver must remember the last
         * selections reported by setOnSelectClick.
         */
        void setOnItemClick();
        /**
         * position is the wheel level (1, 2 or 3), kindid is the entry's id as a string, and
         * kindname is its display name.
         */
        void setOnSelectClick(int position,String kindid,String kindname);
    }


}
