/*
 * Lists a driver's document photos as tappable rows and opens an editing screen for the row that
 * was tapped. initViews registers this activity as the click listener for the back icon and all
 * eight rows. onClick then maps the tapped view id to a target activity and sets "title" and
 * "type" string extras on the intent. The first two rows open TackPhotoEditActivity with types 1
 * and 2, and the other six open EditPhotoActivity with types 1 to 6. A type value therefore only
 * identifies a document together with its target class.
 */
package com.jalrotor.jyyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.jyyh.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 驾驶证图片修改
 */

public class EditDrivingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    /**
     * These rows are held only so that click listeners can be attached to them, one per document
     * kind.
     */
    private RelativeLayout rl_jsb,rl_xsb_zb,rl_xsb_fb,rl_cyzgz,rl_dlysxkz,rl_gkxy,rl_sjsm,rl_cltp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_edit);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.top_color).init();
        // initViews must run after setContentView, because findViewById searches the layout that
        // was just set and would find nothing before it.
        initViews();
    }

    public void initViews(){
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        rl_jsb = findViewById(R.id.rl_jsb);
        rl_xsb_zb = findViewById(R.id.rl_xsb_zb);
        rl_xsb_fb = findViewById(R.id.rl_xsb_fb);
        rl_cyzgz = findViewById(R.id.rl_cyzgz);
        rl_dlysxkz = findViewById(R.id.rl_dlysxkz);
        rl_gkxy = findViewById(R.id.rl_gkxy);
        rl_sjsm = findViewById(R.id.rl_sjsm);
        rl_cltp = findViewById(R.id.rl_cltp);
        rl_jsb.setOnClickListener(this);
        rl_xsb_zb.setOnClickListener(this);
        rl_xsb_fb.setOnClickListener(this);
        rl_cyzgz.setOnClickListener(this);
        rl_dlysxkz.setOnClickListener(this);
        rl_gkxy.setOnClickListener(this);
        rl_sjsm.setOnClickListener(this);
        rl_cltp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An id with no matching case falls through the switch and does nothing.
        switch (view.getId()){
            case R.id.img_back:
                // Back closes this screen and returns to whatever activity started it.
                finish();
                break;
            case R.id.rl_jsb:
                //驾驶本
                Intent mIntent1 = new Intent(this,TackPhotoEditActivity.class);
                mIntent1.putExtra("title","驾驶本");
                // Both extras are put as strings, so the receiving screen has to read "type" with
                // getStringExtra; getIntExtra would not find it.
                mIntent1.putExtra("type","1");
                startActivity(mIntent1);
                break;
            case R.id.rl_xsb_zb:
                //行驶本正本
                Intent mIntent2 = new Intent(this,TackPhotoEditActivity.class);
                mIntent2.putExtra("title","行驶本正本");
                mIntent2.putExtra("type","2");
                startActivity(mIntent2);
                break;
            case R.id.rl_xsb_fb:
                //行驶本副本
                Intent mIntent3 = new Intent(this,EditPhotoActivity.class);
                mIntent3.putExtra("title","行驶本副本");
                mIntent3.putExtra("type","1");
                startActivity(mIntent3);
                break;
            case R.id.rl_cyzgz:
                //从业资格证
                Intent mIntent4 = new Intent(this,EditPhotoActivity.class);
                mIntent4.putExtra("title","从业资格证");
                mIntent4.putExtra("type","2");
                startActivity(mIntent4);
                break;
            case R.id.rl_dlysxkz:
                //道路运输许可证
                Intent mIntent5 = new Intent(this,EditPhotoActivity.class);
                mIntent5.putExtra("title","道路运输许可证");
                mIntent5.putExtra("type","3");
                startActivity(mIntent5);
                break;
            case R.id.rl_gkxy:
                //挂靠协议
                Intent mIntent6 = new Intent(this,EditPhotoActivity.class);
                mIntent6.putExtra("title","挂靠协议");
                mIntent6.putExtra("type","4");
                startActivity(mIntent6);
                break;
            case R.id.rl_sjsm:
                //司机声明
                Intent mIntent7 = new Intent(this,EditPhotoActivity.class);
                mIntent7.putExtra("title","司机声明");
                mIntent7.putExtra("type","5");
                startActivity(mIntent7);
                break;
            case R.id.rl_cltp:
                //车辆图片
                Intent mIntent8 = new Intent(this,EditPhotoActivity.class);
                mIntent8.putExtra("title","车辆图片");
                mIntent8.putExtra("type","6");
                startActivity(mIntent8);
                break;
        }
    }
}
