package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * 替身：百度人脸识别界面的 FaceLivenessActivity（未在此提供），活体检测页的基类。
 * 没有有效授权（见 FaceSDKManager），打开后不采集，而是向 onLivenessCompletion 报
 * FaceStatusEnum.Error_LicenseInvalid 和原因，图片表为空。基类的 onLivenessCompletion 在状态为 OK 时
 * 置 mIsCompletion（采集完成），并把提示显示在页面上。页面是代码建的一行提示文字。
 */
public class FaceLivenessActivity extends Activity {

    protected boolean mIsCompletion = false;
    private TextView mTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipsView = new TextView(this);
        mTipsView.setGravity(Gravity.CENTER);
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setBackgroundColor(Color.BLACK);
        mTipsView.setTextSize(18);
        mTipsView.setText("请把脸放在框内");
        setContentView(mTipsView);
        final String error = FaceSDKManager.getInstance().getLicenseError();
        // Unlike the SDK screen, which opens the camera and detects a face, this stub never
        // captures anything and always posts Error_LicenseInvalid with an empty image map.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onLivenessCompletion(FaceStatusEnum.Error_LicenseInvalid, error, new HashMap<String, String>());
            }
        });
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
            mTipsView.setText("采集完成");
        } else {
            mTipsView.setText(message);
        }
    }
}
