/*
 * Runs a face liveness check to reset the payment password. onCreate decodes the form data passed
 * in the launching intent and opens shared preferences. The inherited liveness flow then calls
 * onLivenessCompletion, and on success upLoad posts the member id, both password entries, the code
 * and the best captured face image. The server reply sets the result and closes the screen, while
 * a timeout instead shows a dialog whose button closes it. The bean, preferences and images are
 * kept in fields because the asynchronous callbacks read them after onCreate has returned.
 */
package com.jalrotor.jyyh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.jalrotor.jyyh.bean.FaceBean;
import com.jalrotor.jyyh.bean.ForgetPwdBean;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.utils.ToastUtil;
import com.jalrotor.jyyh.widget.DefaultDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetFaceActivity extends FaceLivenessActivity {

    /**
     * Opened in onCreate; upLoad reads the stored member id from it and sends an empty string if
     * none is stored.
     */
    private SharedPreferences sp;
    /**
     * Replaced by the library's image map after a successful check; only its bestImage0 entry is
     * uploaded.
     */
    private HashMap<String, String> imgMap = new HashMap<>();
    /**
     * Built on the first timeout and reused for any later ones.
     */
    private DefaultDialog mDefaultDialog;
    private ForgetPwdBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("content");
        // The form values arrive as a JSON string extra named content, decoded once here and read
        // again in upLoad and in the success callback.
        bean = new Gson().fromJson(content, ForgetPwdBean.class);
        sp = getSharedPreferences("UserDatabase", Context.MODE_PRIVATE);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Uploading needs both an OK status and the inherited completion flag; statuses other than
        // the three timeouts get no extra handling here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            imgMap = base64ImageMap;
            // 人脸图像属于生物特征，只记录收到的key，不输出内容
            for (String key : base64ImageMap.keySet()) {
                Log.e("TAG", "key= " + key + " received");
            }
            upLoad();
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            // Type 1 makes the dialog's button close the activity.
            showMessageDialog("活体检测", "采集超时", "1");
        }
    }

    private void upLoad() {
        Map<String, Object> params = new HashMap<>();
        params.put("mid", sp.getString("mid", ""));
        params.put("pwd", bean.getPwd1());
        params.put("re_pwd", bean.getPwd2());
        params.put("code", bean.getCode());
        // If the map has no bestImage0 entry, null is put here.
        params.put("img2", imgMap.get("bestImage0"));

        // only the keys are logged so the payment passwords stay out of the log
        Log.e("TAG", "res====faceComparison---" + params.keySet());

        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType", 1);
        params.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.example/mobilev3/member/resetPayPwd", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {


                Log.e("TAG", "res====faceComparison---" + response);

                String defErrorMsg = "修改失败，请重试";
                if (response != null) {
                    FaceBean mFaceBean = new Gson().fromJson(response.toString(), FaceBean.class);
                    // Code 0 counts as success and returns RESULT_OK with isSuccess true and the
                    // form's url; any other code shows the server's msg, or the default text when
                    // msg is empty.
                    if (mFaceBean.getCode() == 0) {
                        ToastUtil.showLong("修改支付密码成功");
                        setResult(RESULT_OK, new Intent().putExtra("isSuccess", true).putExtra("url",bean.getUrl()));
                    } else {
                        ToastUtil.showLong(!TextUtils.isEmpty(mFaceBean.getMsg()) ? mFaceBean.getMsg() : defErrorMsg);
                    }
                    // The screen closes whether or not the change worked, and only success sets a
                    // result.
                    finish();
                } else {
                    ToastUtil.showLong("修改失败，请重试");
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                Log.e("TAG", "res====faceComparison---" + error);
                // A network failure also closes the screen without setting a result, so the user
                // has to start over.
                ToastUtil.showShort("当前网络状况不佳，请重试");
                finish();
            }

        });

    }

    private void showMessageDialog(String title, String content, final String type) {
        // Only the first call builds the dialog, so later calls keep its first title, message and
        // type even if they pass different ones.
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title).setMessage(content).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (type.equals("1")) {
                        mDefaultDialog.dismiss();
                        finish();
                    }
                }
            });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }

        // Dismissing first means a dialog still on screen from an earlier timeout is shown afresh.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
