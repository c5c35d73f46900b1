/*
 * Keeps process-wide state that is set up when the application starts. It stores the application
 * Context for static access and initializes the utility library. It also keeps the liveness-check
 * actions and their order flag in mutable static fields that any code can read or change.
 */
package com.jalrotor.jyyh;

import android.app.Application;
import android.content.Context;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.blankj.utilcode.util.Utils;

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
        // utilcode 的清单在此未合并，由应用初始化
        Utils.init(this);
    }

    /** 应用的 Context，供不带 Context 参数的工具类使用 */
    public static Context getContext() {
        // Is null until onCreate has run.
        return context;
    }
}
