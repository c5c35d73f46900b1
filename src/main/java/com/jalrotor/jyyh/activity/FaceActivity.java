/*
 * Runs the step after the parent liveness screen: it decodes the best face frame, uploads it to
 * OSS, then submits the user's or driver's documents to the server. onCreate reads every document
 * URL and identity field from the Intent extras, opens the "UserDatabase" preferences and calls
 * initOSS, which asynchronously fetches STS credentials and builds the OSS client. When liveness
 * succeeds, onLivenessCompletion writes "bestImage0" to a file and passes it to upLoadImage. The
 * upload callback sends a message to handler, which calls upDataDriver when type is "1" and upData
 * otherwise. Each network outcome ends by showing a toast and finishing the activity.
 */
package com.jalrotor.jyyh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.jalrotor.jyyh.bean.FaceBean;
import com.jalrotor.jyyh.bean.StsConfigBean;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.myokhttp.util.LogUtils;
import com.jalrotor.jyyh.utils.ImageUtils;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.widget.DefaultDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*人脸识别*/
public class FaceActivity extends FaceLivenessActivity {

    /**
     * Read for "mid" in every request and for "user_id" when building the OSS object name.
     */
    private SharedPreferences sp;
    private String cardFrontUrl;
    private String cardReverseUrl;
    private String certificationUrl;
    private String travelUrl;
    private String businessUrl;
    private String car_frontUrl;
    private String travelCopyUrl;
    private String name;
    private String card_id;
    private String card_yxq;
    private String driveUrl;
    /**
     * Empty until the upload succeeds; then it holds the OSS object key, which upData sends as
     * face_pic.
     */
    private String faceImage;
    private String nsrlx;
    private String agreement_url;
    private String declaration_url;
    /**
     * Sent as face_pic by upDataDriver; the handler copies faceImage into it just before that
     * call.
     */
    private String face_pic;
    private FaceBean bean;
    private String province;//省
    private String city;//市
    private String county;//县
    /**
     * Path of the decoded best frame on local storage; each upload path deletes that file.
     */
    private String saveFile;
    private String autographUrl;//签约上传图
    /**
     * Decides which submit method the handler calls after upload: "1" selects upDataDriver, and
     * any other value, including null, selects upData.
     */
    private String type;//"1"：司机资料

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递过来数据
        cardFrontUrl = getIntent().getStringExtra("cardFrontUrl");
        cardReverseUrl = getIntent().getStringExtra("cardReverseUrl");
        //设置省市县
        name = getIntent().getStringExtra("name");
        card_id = getIntent().getStringExtra("card_id");
        card_yxq = getIntent().getStringExtra("card_yxq");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        county = getIntent().getStringExtra("county");
        Log.e("faceaa", "province=" + province + "****city=" + city + "****county=" + county);
        //签约上传图
        autographUrl = getIntent().getStringExtra("autographUrl");
        //司机资料
        type = getIntent().getStringExtra("type");
        driveUrl = getIntent().getStringExtra("driveUrl");
        certificationUrl = getIntent().getStringExtra("certificationUrl");
        travelUrl = getIntent().getStringExtra("travelUrl");
        car_frontUrl = getIntent().getStringExtra("car_frontUrl");
        // The extra keys differ from the field names: "up_gkxy" feeds agreement_url and "up_sm"
        // feeds declaration_url.
        agreement_url = getIntent().getStringExtra("up_gkxy");
        declaration_url = getIntent().getStringExtra("up_sm");
        travelCopyUrl = getIntent().getStringExtra("travelCopyUrl");
        System.out.println("MVN===" + autographUrl);
        System.out.println("MVN===" + card_yxq);
        // Must be opened before initOSS, because initOSS reads "mid" from it straight away.
        sp = getSharedPreferences("UserDatabase", Context.MODE_PRIVATE);

        // Starts the credential request without waiting for it; the OSS client exists only after
        // the reply arrives, and upLoadImage checks for that.
        initOSS();
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        // The parent's completion handling runs first; the inherited mIsCompletion flag must also
        // be set before an OK status leads to an upload.
        super.onLivenessCompletion(status, message, base64ImageMap);
        // 将最佳帧解码为文件并上传到OSS
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // Kept in the field so upData can later send the same base64 frame as base64_face_pic.
            imgMap = base64ImageMap;

            // 人脸图像属于生物特征，只记录收到的key，不输出内容
            for (String key : base64ImageMap.keySet()) {
                Log.e("TAG", "key= " + key + " received");
            }

            // A failure in decoding, including a null key, is caught here and no request is sent;
            // upLoadImage itself tells the user when the client is missing or the upload fails.
            try {
                // The "bestImage0" entry is the base64 best frame; the helper returns the path of
                // the file it wrote.
                saveFile = ImageUtils.decoderBase64File(imgMap.get("bestImage0"));
                upLoadImage(new File(saveFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // Passes dialog type "1" so the confirm button closes the screen; other statuses are
            // left to the parent.
            showMessageDialog("活体检测", "采集超时", "1");
        }
    }

    /**
     * Shows one reusable dialog; only when type is "1" does its confirm button dismiss the dialog
     * and finish the activity.
     */
    private void showMessageDialog(final String title, String message, final String type) {
        // The dialog is built only on the first call, so a later call shows the first call's
        // title, message and type again.
        if (mDefaultDialog == null) {

            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            mDefaultDialog = builder.setTitle(title).setMessage(message)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (type.equals("1")) {
                                mDefaultDialog.dismiss();
                                finish();
                            }

                        }
                    }).create();
            mDefaultDialog.setCancelable(true);
        }

        // Dismissing first means repeated calls re-show the same dialog instead of stacking
        // windows.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();

    }

    @Override
    public void finish() {
        super.finish();
    }

    private DefaultDialog mDefaultDialog;
    /**
     * Starts empty, so lookups made before liveness completes return null.
     */
    private HashMap<String, String> imgMap = new HashMap<String, String>();

    private void faceComparison() {

        // Asks the server to match the ID-card front image URL (img1) against the base64 live
        // frame (img2).
        Map<String, Object> param = new HashMap<>();
        param.put("img1", cardFrontUrl);
        param.put("mid", sp.getString("mid", ""));
        param.put("img2", imgMap.get("bestImage0"));

        param.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        param.put("appType", 1);
        param.put("apiVersion", 1);


        MyOkHttp.getInstance().post("https://app.example/mobilev3/bd/match", param, new JsonResponseHandler() {


            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "res====" + "faceComparison---" + response);
                if (response != null) {
                    Gson gson = new Gson();
                    bean = gson.fromJson(response.toString(), FaceBean.class);

                    // This endpoint reports success with code 0; on success the returned pic is
                    // stored and the document submit follows.
                    if (bean.getCode() == 0) {
                        // 身份证人脸对比成功
                        face_pic = bean.getPic();

                        upData();
                    } else {
                        Toast.makeText(FaceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }


                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // 请求失败：提示后关闭，重新进入再提交
                Toast.makeText(FaceActivity.this, "当前网络状况不佳，请重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });


    }

    public void upData() {

        // Builds the ordinary-user submission from identity fields, the ID card images, the face
        // key, region and signature image.
        Map<String, Object> param = new HashMap<>();
        param.put("pre_idcard_pic", cardFrontUrl);
        param.put("back_idcard_pic", cardReverseUrl);
        param.put("mid", sp.getString("mid", ""));
        param.put("face_pic", faceImage);
        param.put("card_id", card_id);
        param.put("card_yxq", card_yxq);
        param.put("true_name", name);
        //活体最佳帧图片
        param.put("base64_face_pic", imgMap.get("bestImage0"));


        //设置省市县************************************************
        param.put("province", province);
        param.put("city", city);
        param.put("county", county);
        //设置省市县************************************************
        //签约
        param.put("sign_pic",autographUrl);//签约图
        param.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        param.put("appType", 1);
        param.put("apiVersion", 1);

        MyOkHttp.getInstance().post("https://app.example/mobilev3/Login/PerfectInformation", param, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "res====" + "upDataDriver---" + response);
                if (response != null) {
                    Gson gson = new Gson();
                    FaceBean bean = gson.fromJson(response.toString(), FaceBean.class);
                    // PerfectInformation reports success with code 1; only then is the finish
                    // broadcast sent so listening screens can close, and the activity finishes in
                    // every branch.
                    if (bean.getCode() == 1) {
                        Toast.makeText(FaceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("com.com.dyqh.jyyh.finish");
                        FaceActivity.this.sendBroadcast(intent);
                        finish();

                    } else {
                        Toast.makeText(FaceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // 请求失败：提示后关闭，重新进入再提交
                Toast.makeText(FaceActivity.this, "当前网络状况不佳，请重试", Toast.LENGTH_SHORT).show();
                // Closing here means a retry starts a new liveness check and a new upload.
                finish();
            }
        });
    }

    /**
     * Sends the driver documents to the same endpoint as upData; face_pic here is the OSS key of
     * the uploaded face image.
     */
    public void upDataDriver() {

        // Unlike upData, it sends no name, card number, validity, region or signature; it sends
        // the qualification, vehicle, licence, agreement and declaration images.
        Map<String, Object> param = new HashMap<>();
        param.put("pre_idcard_pic", cardFrontUrl);
        param.put("back_idcard_pic", cardReverseUrl);
        param.put("mid", sp.getString("mid", ""));
        param.put("face_pic", face_pic);
        param.put("zgz_pic", certificationUrl);
        param.put("xsb_pic", travelUrl);
        param.put("car_pic", car_frontUrl);
        param.put("driving_license_pic", driveUrl);
        param.put("agreement_url", agreement_url);
        param.put("declaration_url", declaration_url);
        param.put("xsb_picb", travelCopyUrl);
        param.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        param.put("appType", 1);
        param.put("apiVersion", 1);


        MyOkHttp.getInstance().post("https://app.example/mobilev3/Login/PerfectInformation", param, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "res====" + "upDataDriver---" + response);
                if (response != null) {
                    Gson gson = new Gson();
                    FaceBean bean = gson.fromJson(response.toString(), FaceBean.class);
                    // On success it shows a fixed message instead of the server's msg.
                    if (bean.getCode() == 1) {
                        Toast.makeText(FaceActivity.this, "上传资料成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("com.com.dyqh.jyyh.finish");
                        FaceActivity.this.sendBroadcast(intent);
                        finish();

                    } else {
                        Toast.makeText(FaceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // 请求失败：提示后关闭，重新进入再提交
                Toast.makeText(FaceActivity.this, "当前网络状况不佳，请重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////阿里OSS文件上传////////////
    ///////////////////////////////////////////////////////////////////////////
    StsConfigBean stsConfigBean;
    /**
     * Null until the initOSS reply builds it; upLoadImage treats null as missing credentials.
     */
    private OSS oss;
    /**
     * Object key of the current upload; it is copied to faceImage when the upload succeeds.
     */
    private String ossName;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread building the
     * activity; message 1 is the signal that the face image upload finished, message 2 that it
     * failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Running here puts the follow-up request on the handler's thread instead of the OSS
            // callback's thread.
            if (msg.what == 1) {
                if ("1".equals(type)) {
                    // 司机资料：人脸图的key作为face_pic提交
                    face_pic = faceImage;
                    upDataDriver();
                } else {
                    upData();
                }
            } else if (msg.what == 2) {
                // 上传失败：提示后关闭，重新进入再做活体检测
                Toast.makeText(FaceActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * Requests STS credentials for upload type "1" and builds the OSS client from the reply; it
     * returns before the reply arrives.
     */
    public void initOSS() {
        OSSLog.enableLog();

        Map<String, Object> param = new HashMap<>();
        param.put("mid", sp.getString("mid", ""));
        param.put("type", "1");
        param.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        param.put("appType", 1);
        param.put("apiVersion", 1);


        MyOkHttp.getInstance().post("https://app.example/mobilev3/Oss/stsUpload", param, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // 响应中含有STS凭证，不写入日志
                Log.e("OSS", "res====" + (response != null));
                // A null response or null data leaves oss null, so a later upload attempt closes
                // the screen with a network message.
                if (response != null) {
                    Gson gson = new Gson();
                    StsConfigBean bean = gson.fromJson(response.toString(), StsConfigBean.class);
                    stsConfigBean = bean;
                    if (bean.getData() != null) {
                        // The temporary key id, secret and security token come from the data
                        // object, but the endpoint comes from the response root.
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getData().getAccessKeyId(), bean.getData().getAccessKeySecret(), bean.getData().getSecurityToken());
                        // 使用STS方式初始化OSSClient
                        LogUtils.e("OSS","22222222");
                        ClientConfiguration conf = new ClientConfiguration();
                        // 15 * 1000 = 15000 ms for both the connect timeout and the socket
                        // timeout.
                        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                        conf.setSocketTimeout(15 * 1000); // socket超时15秒
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        // The client retries a failed request up to 2 times before it reports
                        // failure.
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        oss = new OSSClient(getApplicationContext(), bean.getEndpoint(), credentialProvider, conf);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });


    }

    /**
     * Upload lifecycle: START before any attempt, ING while the put is pending, then SUCCESS or
     * FAILE from the callbacks.
     */
    private enum UploadState {START, ING, SUCCESS, FAILE}

    private UploadState currentUploadState = UploadState.START;

    /**
     * Expects initOSS to have finished: stsConfigBean and oss are set only by its async reply, so
     * if liveness completes first (or that request failed) the user is told, the decoded file is
     * removed and the screen closes without uploading, as after a failed upload.
     */
    private void upLoadImage(final File imageFile) {
        if (oss == null) {
            // 上传凭证未取到：提示后关闭，重新进入时会再次获取凭证
            Toast.makeText(FaceActivity.this, "当前网络状况不佳，请重试", Toast.LENGTH_SHORT).show();
            imageFile.delete();
            finish();
            return;
        }
        // Key is path/user_id_seconds.png; for example, path "face", user_id "42" and
        // 1234567890123 ms give 1234567890 seconds and "face/42_1234567890.png". Two uploads in
        // the same second by one user reuse the same key.
        ossName = stsConfigBean.getPath() + "/" + sp.getString("user_id", "") + "_" + System.currentTimeMillis() / 1000 + ".png";
        currentUploadState = UploadState.ING;
        // 创建上传请求
        LogUtils.e("OSS", "upLoadImage：" + imageFile.getPath());
        LogUtils.e("OSS", "upLoadImage：" + ossName);
        // The bucket name is fixed here; only the object key comes from the STS reply and
        // preferences.
        PutObjectRequest put = new PutObjectRequest("jyyh-img", ossName, imageFile.getPath());
        LogUtils.e("OSS", "upLoadImage0000000000");
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.e("OSS", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        LogUtils.e("OSS", "upLoadImage1111111111");
        // Returns at once; the result arrives in the callback, so the state stays ING until one of
        // its methods runs.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                currentUploadState = UploadState.SUCCESS;
                LogUtils.e("OSS", "UploadSuccess");
                LogUtils.e("OSS", result.getETag());
                LogUtils.e("OSS", result.getRequestId());
                try {
                    // 删除本地文件，记录上传路径后提交资料
                    imageFile.delete();
                    // faceImage is set before the message is sent, so the handler reads the new
                    // key when it submits.
                    faceImage=ossName;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // Message 1 goes to the handler, which picks upData or upDataDriver by type.
                    handler.sendMessage(msg);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                LogUtils.e("OSS", "onFailure：");
                currentUploadState = UploadState.FAILE;
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    LogUtils.e("OSS", "onFailure：" + clientExcepion.getMessage());
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常

                    LogUtils.e("OSS", "ErrorCode" + serviceException.getErrorCode());
                    LogUtils.e("OSS", "RequestId" + serviceException.getRequestId());
                    LogUtils.e("OSS", "HostId" + serviceException.getHostId());
                    LogUtils.e("OSS", "RawMessage" + serviceException.getRawMessage());
                }
                // 删除本地文件，回到主线程提示失败
                imageFile.delete();
                // Message 2 makes the handler show "upload failed" and close the screen.
                handler.sendEmptyMessage(2);
            }
        });

        LogUtils.e("OSS", "upLoadImage2222222222");
    }
}
