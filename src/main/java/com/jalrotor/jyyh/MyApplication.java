package com.jalrotor.jyyh;

import android.app.Application;
import android.content.Context;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用入口
 */
public class MyApplication extends Application {

    private static Context context;

    /** 活体检测的动作 */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth));

    /** 活体动作是否随机顺序 */
    public static boolean isLivenessRandom = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /** 应用的 Context，供不带 Context 参数的工具类使用 */
    public static Context getContext() {
        return context;
    }
}
