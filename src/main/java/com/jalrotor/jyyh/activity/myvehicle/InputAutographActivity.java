/*
 * Lets the user draw a signature in a popup pad, saves it as a PNG, uploads it to Alibaba OSS and
 * then submits the uploaded object key to the member API. onCreate starts initOSS, an asynchronous
 * request for STS credentials whose callback fills stsConfigBean and builds the oss client. Saving
 * the pad writes uploadFile, decodes it into bitmap and calls upLoadImage. The upload callback
 * stores the object key in mAutographUrl and posts to handler, which shows bitmap. The submit
 * button works only once mAutographUrl holds a key, and then calls modifyAutograph.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.bean.BasicsBean;
import com.jalrotor.jyyh.bean.StsConfigBean;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.myokhttp.util.LogUtils;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.widget.LinePathView;
import com.jalrotor.jyyh.widget.LoadingDialog;
import com.google.gson.Gson;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 录入电子签名的页面
 */

public class InputAutographActivity extends AppCompatActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_autograph)
    ImageView ivAutograph;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Private "UserDatabase" preferences, read for "mid" and "user_id"; a missing entry is sent as
     * an empty string.
     */
    private SharedPreferences sp;
    private Dialog mDialog;
    /**
     * Object key of the latest successful upload; null until one succeeds, and while it is null
     * submit shows a toast instead of posting.
     */
    private String mAutographUrl;
    private EasyPopup easypopup;
    /**
     * One fixed file reused for every signature: each save overwrites it and a successful upload
     * deletes it.
     */
    private File uploadFile;
    /**
     * Decoded from uploadFile before the upload starts and shown by handler once the upload
     * succeeds.
     */
    private Bitmap bitmap ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_autograph);
        ButterKnife.bind(this);
        // Must be assigned before initOSS, which reads "mid" from it.
        sp = getSharedPreferences("UserDatabase", Context.MODE_PRIVATE);
        // Asynchronous: oss stays null until the credential response arrives, so a save made
        // earlier takes the retry branch in upLoadImage.
        initOSS();
        uploadFile = new File(getExternalFilesDir(null), "signature.png");
        initPopup();
    }


    private void initPopup() {
        // Built once and reused, so the pad keeps its strokes between openings until the clear
        // button is pressed.
        easypopup = EasyPopup.create()
                .setContentView(this, R.layout.signature_popup)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        TextView tv_eliminate = easypopup.findViewById(R.id.tv_eliminate);
        TextView tv_save = easypopup.findViewById(R.id.tv_save);
        LinePathView mPathView = easypopup.findViewById(R.id.path_view);

        tv_eliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the drawing and sets the white background, 20-pixel width and black pen
                // again.
                mPathView.clear();
                mPathView.setBackColor(Color.WHITE);
                mPathView.setPaintWidth(20);
                mPathView.setPenColor(Color.BLACK);

            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a pad that was drawn on is saved and uploaded. Otherwise, or when the
                // image cannot be written, the popup stays open and a toast is shown.
                if (mPathView.getTouched()) {
                    try {
                        // Writes the pad image to uploadFile, replacing any earlier signature
                        // file.
                        mPathView.save(uploadFile.getPath(), true, 10);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "签名保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Decoded before uploading because a successful upload deletes the file;
                    // decoding later could find no file.
                    bitmap = BitmapFactory.decodeFile(uploadFile.getPath());
                    // The upload runs asynchronously and the popup closes at once; if the upload
                    // fails, mAutographUrl keeps its earlier value.
                    upLoadImage(uploadFile,1);

                    easypopup.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "您没有签名", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * One handler for the three views wired in the view binding; it switches on the clicked view's
     * id.
     */
    @OnClick({R.id.img_back, R.id.rl_card_autograph, R.id.bt_submit, })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                //返回
                finish();
                break;
            case R.id.rl_card_autograph:
                //点击签名
                easypopup.showAtAnchorView(llRoot, 0, 0, 0, 0);
                break;
            case R.id.bt_submit:
                //提交
                if (mAutographUrl == null) {
                    Toast.makeText(this, "请录入电子签名图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                modifyAutograph();

                break;
        }
    }

    /**
     * 调用提交
     */
    private void modifyAutograph() {
        // Kept in a field so both network callbacks can dismiss it.
        mDialog = LoadingDialog.createLoadingDialog(this, "正在提交...");
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("sign_pic", mAutographUrl);
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);

        // Sends the stored object key as sign_pic along with the same member and app fields that
        // initOSS sends.
        MyOkHttp.getInstance().post("https://app.example/mobilev3/Member/editElectronicSign", map,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        mDialog.dismiss();
                        Log.e("TAG", "result：" + response);

                        // A null response only closes the dialog, leaving the page open with no
                        // message.
                        if (response != null) {
                            BasicsBean mBasicsBean = new Gson().fromJson(response.toString(), BasicsBean.class);
                            // Code 0 shows the server message and closes the page; any other code
                            // shows the message and stays, so the user can submit again.
                            if (mBasicsBean.getCode() == 0) {
                                Toast.makeText(getApplicationContext(), mBasicsBean.getMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), mBasicsBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Only the dialog closes and no message is shown; the user may tap submit
                        // again.
                        mDialog.dismiss();
                    }
                });
    }


    /**
     * Set on every non-null credential response, even one without data; upLoadImage reads its path
     * for the object key.
     */
    StsConfigBean stsConfigBean;
    private OSS oss;

    /**
     * Set to ING when an upload starts, then to SUCCESS or FAILE by the upload callbacks.
     */
    private enum UploadState {
        START, ING, SUCCESS, FAILE
    }

    private UploadState currentUploadState = UploadState.START;
    private String ossName;
    /**
     * Created with the activity on the main thread, so it uses that thread's looper; the upload
     * callback posts here so the ImageView is changed on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is sent only after a type 1 upload succeeds, and shows the bitmap
                // decoded before that upload.
                case 1:
                    ivAutograph.setVisibility(View.VISIBLE);
                    ivAutograph.setBackgroundColor(getResources().getColor(R.color.white));
                    ivAutograph.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * 上传签名图片到OSS
     *
     * @param imageFile
     * @param type        1图片
     */
    private void upLoadImage(final File imageFile, final int type) {
        // oss is null until a credential response with data arrives; the request is started again
        // and the user must press save again, though the popup is already closed by then.
        if (oss == null) {
            // 上传凭证未取到：提示并重新获取
            Toast.makeText(getApplicationContext(), "当前网络状况不佳，请重试", Toast.LENGTH_SHORT).show();
            initOSS();
            return;
        }
        // The key is the STS path, then "/", then user_id, "_", epoch milliseconds and ".png".
        // With path "sign", user "42" and 1234567890123 ms, the key is "sign/42_1234567890123.png".
        // This needs stsConfigBean from initOSS, which is there whenever oss is.
        ossName = stsConfigBean.getPath() + "/" + sp.getString("user_id", "") + "_" + System.currentTimeMillis() + ".png";
        // Marks an upload as running.
        currentUploadState = UploadState.ING;
        LogUtils.e("OSS", "upLoadImage：" + imageFile.getPath());
        LogUtils.e("OSS", "upLoadImage：" + ossName);
        // Uploads the local file to the "jyyh-img" bucket under the key built above.
        PutObjectRequest put = new PutObjectRequest("jyyh-img", ossName, imageFile.getPath());
        LogUtils.e("OSS", "upLoadImage0000000000");
        // Progress is only logged.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.e("OSS", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        LogUtils.e("OSS", "upLoadImage1111111111");
        // Returns at once; one of the two callbacks runs when the request finishes.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                currentUploadState = UploadState.SUCCESS;
                LogUtils.e("OSS", "UploadSuccess");
                LogUtils.e("OSS", result.getETag());
                LogUtils.e("OSS", result.getRequestId());
                try {
                    // The local copy is no longer needed because bitmap already holds the decoded
                    // image.
                    imageFile.delete();
                    Message message = Message.obtain();
                    // Only type 1 records the key and updates the view; any other type just
                    // deletes the file.
                    if (type == 1) {
                        // The stored key is replaced only here, by this request's own key, so it
                        // always names an upload that succeeded.
                        mAutographUrl = request.getObjectKey();
                        message.what = 1;
                        handler.sendMessage(message);

                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtils.e("OSS", "onFailure：");
                // mAutographUrl, the local file and the view are left as they were, and the user
                // sees no message.
                currentUploadState = UploadState.FAILE;
                // 请求异常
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
            }
        });
    }

    /**
     * 初始化OSS
     */
    public void initOSS() {

        // Turns on the OSS SDK's own logging.
        OSSLog.enableLog();
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("type", "1");
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);

        MyOkHttp.getInstance().post("https://app.example/mobilev3/Oss/stsUpload", map,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("OSS", "res====" + response);
                        if (response != null) {
                            StsConfigBean mStsConfigBean = new Gson().fromJson(response.toString(), StsConfigBean.class);
                            stsConfigBean = mStsConfigBean;
                            // Credentials come from the data object, while the endpoint is read
                            // from the top-level bean.
                            if (mStsConfigBean.getData() != null) {
                                OSSStsTokenCredentialProvider credentialProvider =
                                        new OSSStsTokenCredentialProvider(mStsConfigBean.getData().getAccessKeyId(),
                                                mStsConfigBean.getData().getAccessKeySecret(), mStsConfigBean.getData().getSecurityToken());
                                LogUtils.e("OSS", "22222222");
                              ClientConfiguration conf = new ClientConfiguration();
                                // 15-second connect and socket timeouts, up to 8 concurrent
                                // requests and 2 retries after an error.
                                conf.setConnectionTimeout(15 * 1000);
                                conf.setSocketTimeout(15 * 1000);
                                conf.setMaxConcurrentRequest(8);
                                conf.setMaxErrorRetry(2);
                                // Each successful fetch replaces the client, so calling initOSS
                                // again rebuilds it with new credentials.
                                oss = new OSSClient(getApplicationContext(), mStsConfigBean.getEndpoint(), credentialProvider, conf);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }
}
