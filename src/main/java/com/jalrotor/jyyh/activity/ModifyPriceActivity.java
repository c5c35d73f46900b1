/*
 * Lets the user change an order's price and optionally attach a new picture before submitting it.
 * onCreate starts location updates, then initview reads the order id, price and current picture
 * from the launching Intent, and initOSS asks the server for temporary upload credentials and
 * builds the OSS client from them. Tapping the upload area hands off to camera or gallery through
 * ImageInforUtils. onActivityResult turns the returned image into a File on a background thread
 * and posts message 2 to mHandler, which shows the image and calls upImage. A successful upload
 * replaces hyd_pic with the object key, and the confirm button sends the price and hyd_pic to the
 * change-price endpoint, closing the screen when the reply code is 0.
 */
package com.jalrotor.jyyh.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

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
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.bean.StsConfigBean;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.myokhttp.util.LogUtils;
import com.jalrotor.jyyh.utils.ImageInforUtils;
import com.jalrotor.jyyh.utils.ImageUtils;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.utils.ToastUtil;
import com.jalrotor.jyyh.widget.LoadingDialog;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPriceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts as the Intent extra "hyd_pic" and is overwritten with the object key only when an
     * upload succeeds; changePrice sends whatever it holds as "pic", so without a new upload the
     * value passed in is sent back.
     */
    private String hyd_pic;
    private int takePhotoType;
    private int selectimgtype;
    private Dialog mDialog;
    private SharedPreferences sp;
    private EditText et_money;
    /**
     * Order id from the Intent extra "id", 0 when absent; sent unchanged as "id" by changePrice.
     */
    private int id;
    /**
     * Stays null until the credential request in initOSS succeeds with a data block; upImage
     * checks it before every upload.
     */
    private OSS oss;
    /**
     * Set by upImage and read again by the upload success callback to build hyd_pic, so the key is
     * rebuilt from this field rather than taken from the finished request.
     */
    private String ossName;
    private String notice, driverUrl;
    /**
     * Written by the decoding thread in onActivityResult and read on the main thread when message
     * 2 arrives.
     */
    private File file = null;
    private Handler mHandler;
    /**
     * Built by getFileUri just before the camera is launched; request 1004 in onActivityResult
     * reads it again to find the captured image.
     */
    private String mFilePath;
    private ImageView imgzhbd;
    private LocationClient client = null;
    /**
     * Its getPath value is the folder prefix for every uploaded object key, and upImage uses it
     * after checking only oss.
     */
    StsConfigBean stsConfigBean;
    private LocationClientOption mOption;
    private String address;
    private TextView tvTips;
    /**
     * Upload lifecycle: upImage sets ING, then the completion callback sets SUCCESS or FAILE.
     */
    private enum UploadState {
        START,
        ING,
        SUCCESS,
        FAILE,
    }

    private UploadState currentUploadState = UploadState.START;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_price_activity);
        // client starts as null, so a fresh instance always registers the listener and starts
        // location updates exactly once here.
        if (client == null) {
            client = new LocationClient(getApplicationContext());
            //设置定位条件
            client.setLocOption(getDefaultLocationClientOption());
            //注册定位监听
            client.registerLocationListener(mListener);
            //启动定位
            client.start();
        }

        // initview must run before initOSS because it assigns sp, which initOSS reads for "mid".
        initview();
        initOSS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位，注销监听
        client.unregisterLocationListener(mListener);
        // The options set setIgnoreKillProcess(true), so stopping here ends updates without
        // killing the location service process.
        client.stop();
    }

    /**
     * Posts the user's mid and app version data to the credential endpoint; it is also called
     * again from upImage whenever oss is still null.
     */
    public void initOSS() {
        // 打开调试log
        OSSLog.enableLog();
        Map<String, Object> map = new HashMap<>();
        // Falls back to an empty string when no "mid" has been saved in the "UserDatabase"
        // preferences.
        map.put("mid", sp.getString("mid", ""));
        map.put("type", "0");
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        // oss and stsConfigBean are set only when this request succeeds with a non-null data
        // block, and upImage dereferences both; without them upImage asks again.
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Oss/stsUpload", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // 响应中含临时凭证，不输出内容
                Log.e("OSS", "res====" + (response != null));
                if (response != null) {

                    // Gson maps the whole reply: endpoint and path are read from the top level,
                    // while the three credential values come from the nested data object.
                    StsConfigBean stsConfigBean = new Gson().fromJson(response.toString(), StsConfigBean.class);
                    ModifyPriceActivity.this.stsConfigBean = stsConfigBean;


                    if (stsConfigBean.getData() != null) {
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsConfigBean.getData().getAccessKeyId(),
                                stsConfigBean.getData().getAccessKeySecret(),
                                stsConfigBean.getData().getSecurityToken());
                        LogUtils.e("OSS", "22222222");
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                        conf.setSocketTimeout(15 * 1000); // socket超时
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        // The client keeps these credentials for its lifetime; a new client is
                        // only built when initOSS runs and succeeds again.
                        oss = new OSSClient(getApplicationContext(), stsConfigBean.getEndpoint(), credentialProvider, conf);

                    }


                }
            }

            // Nothing is retried here; oss stays null, so the next upImage call shows a toast and
            // asks again.
            @Override
            public void onFailure(int statusCode, String error) {

            }
        });
    }

    private void initview() {
        // Opened here and read later by both initOSS and changePrice.
        sp = getSharedPreferences("UserDatabase", Context.MODE_PRIVATE);
        id = getIntent().getIntExtra("id", 0);
        String price = getIntent().getStringExtra("freight");
        hyd_pic = getIntent().getStringExtra("hyd_pic");
        String oss_hyd_pic = getIntent().getStringExtra("oss_hyd_pic");
        System.out.println("ACCC===" + oss_hyd_pic);
        ImageView iv_image = findViewById(R.id.iv_image);
        imgzhbd = findViewById(R.id.img_zhbd);
        // Shows the existing picture from the "oss_hyd_pic" extra until a new one is chosen.
        Glide.with(this).load(oss_hyd_pic).into(imgzhbd);
        RelativeLayout rl_upload_zhbd = findViewById(R.id.rl_upload_zhbd);
        rl_upload_zhbd.setOnClickListener(this);
        Button btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        et_money = findViewById(R.id.et_money);
        et_money.setText(price);
        // The no-argument Handler binds to the Looper of the thread that creates it, which is the
        // main thread here. Work from background threads therefore lands where toasts and Glide
        // may run: what 1 means upload failure and what 2 means a decoded image is ready.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //上传失败，弹框提示
                        Toast.makeText(ModifyPriceActivity.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // Reads the field file rather than msg.obj; both hold the same File
                        // because the sender assigns the field before posting.
                        Glide.with(ModifyPriceActivity.this).load(file).into(imgzhbd);
                        // The upload starts straight after the preview, with no extra
                        // confirmation.
                        upImage(file);
                        break;

                }
            }
        };

    }


    /**
     * Sends the image to bucket "jyyh-img" under the key path + "/" + ossName and reports the
     * result through the fields and mHandler, not through a return value.
     */
    private void upImage(final File imageFile) {
        // 凭证未取到（请求失败或未返回）：提示并重新获取
        if (oss == null) {
            ToastUtil.showShort("当前网络状况不佳，请重试");
            initOSS();
            return;
        }
        // Dismissed in both completion callbacks, and not created when oss is null.
        mDialog = LoadingDialog.createLoadingDialog(this, "正在上传...");

        // Whole seconds since the epoch: 12345678 ms / 1000 = 12345, giving "12345.png". Two
        // uploads in the same second get the same name.
        ossName = System.currentTimeMillis() / 1000 + ".png";
        currentUploadState = UploadState.ING;

        LogUtils.e("OSS", "upLoadImage：" + imageFile.getPath());
        LogUtils.e("OSS", "upLoadImage：" + stsConfigBean.getPath() + "/" + ossName);
        // With path "a/b" the key becomes "a/b/12345.png"; the third argument is the local file to
        // read.
        PutObjectRequest request = new PutObjectRequest("jyyh-img", stsConfigBean.getPath() + "/" + ossName, imageFile.getPath());
        // Progress is only logged; the loading dialog shows no percentage.
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d("OSS", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Returns at once; the SDK runs the callbacks on its own worker thread, which is why the
        // failure path goes through mHandler to show its toast.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mDialog.dismiss();
                currentUploadState = UploadState.SUCCESS;
                LogUtils.d("OSS", "UploadSuccess");
                LogUtils.d("OSS", result.getETag());
                LogUtils.d("OSS", result.getRequestId());
                try {

                    // The local copy is no longer needed once uploaded; the result of delete is
                    // not checked.
                    imageFile.delete();

                    // Stores the object key, not a full URL; this is the value changePrice later
                    // sends as "pic".
                    hyd_pic = stsConfigBean.getPath() + "/" + ossName;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                mDialog.dismiss();
                LogUtils.e("OSS", "onFailure：");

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
                // The thread only posts message 1, so the failure toast is shown on the main
                // thread by mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        });
        // Logged as soon as the request is queued, before either callback has run.
        LogUtils.e("OSS", "upLoadImage2222222222");
    }

    /**
     * 默认的定位参数
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached, so later calls return the same option object.
        if (mOption == null) {
            mOption = new LocationClientOption();
            //定位模式：高精度
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //返回百度经纬度坐标
            mOption.setCoorType("bd09ll");
            //定位请求的间隔，单位ms
            mOption.setScanSpan(30000);
            //GPS有效时不按照1S/1次频率输出GPS结果
            mOption.setLocationNotify(false);
            //stop的时候不杀死定位进程
            mOption.setIgnoreKillProcess(true);
            //需要地址信息
            mOption.setIsNeedAddress(true);
            // Overridden by the later setIsNeedLocationDescribe(true); only the last call takes
            // effect.
            mOption.setIsNeedLocationDescribe(false);
            //不需要设备方向结果
            mOption.setNeedDeviceDirect(false);
            //需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            mOption.setIsNeedLocationDescribe(true);
            //需要POI结果，可以在BDLocation.getPoiList里得到
            mOption.setIsNeedLocationPoiList(true);
            mOption.SetIgnoreCacheException(false);
            //开启Gps定位
            mOption.setOpenGps(true);
            //不需要海拔信息
            mOption.setIsNeedAltitude(false);
        }
        return mOption;
    }

    // 定位结果回调，重写onReceiveLocation方法
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only null results and TypeServerError are skipped; other location types still reach
            // the address update below.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// 定位类型说明
                sb.append(location.getLocTypeDescription());
                sb.append("\nbuildingName : ");// 名称
                sb.append(location.getBuildingName());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                Log.e("TAG", sb.toString());
                Log.e("TAG", location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + "," + location.getLocationDescribe());
                // Java string concatenation turns any null part into the text "null", e.g. a null
                // street gives "...districtnull,description".
                address = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + "," + location.getLocationDescribe();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_upload_zhbd:
                // Must run first so mFilePath names the file the camera writes to.
                getFileUri();
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                } else {
                    uri = Uri.fromFile(new File(mFilePath));
                }
                // The request codes 1004 and 1005 must match the cases in onActivityResult: 1004
                // reads the file at mFilePath and 1005 reads the URI returned in the result data.
                ImageInforUtils.ImageInforUtils(this, 1004, 1005,
                        cancel, uri,
                        takePhotoType, selectimgtype);
                break;

            case R.id.btn_ok:

                changePrice();
                break;
        }
    }

    /**
     * No-op callback passed to ImageInforUtils; cancelling the chooser leaves the screen
     * unchanged.
     */
    MainActivity.CancelTokePhone cancel = new MainActivity.CancelTokePhone() {
        @Override
        public void cancel() {

        }
    };

    private void changePrice() {
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("id", id);
        // Sent as the raw text of the field.
        map.put("price", et_money.getText().toString());
        map.put("pic", hyd_pic);
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        Log.e("TAG", "res====faceComparison---" + new Gson().toJson(map));
        MyOkHttp.getInstance().post("https://api.example/mobilev3/order/changePrice", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "res====faceComparison---" + response);
                if (response != null) {

                    try {
                        // Code 0 closes the screen and code 1 shows the server's msg. Any other
                        // code does nothing, and a reply without "code" throws JSONException,
                        // which is caught and logged.
                        if (response.getInt("code") == 0) {
                            ToastUtil.showLong("修改成功");
                            finish();
                        } else if (response.getInt("code") == 1) {
                            ToastUtil.showLong(response.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only a null reply object lands here.
                    ToastUtil.showLong("修改失败，请重试");
                }

            }

            @Override
            public void onFailure(int statusCode, String error) {

                Log.e("TAG", "res====faceComparison---" + error);
                ToastUtil.showShort("当前网络状况不佳，请重试");
            }
        });
    }

    /**
     * 生成拍照图片的文件路径
     */
    public void getFileUri() {
        // The result is the external storage root + "/" + millis + ".png", for example
        // "<root>/12345678.png".
        mFilePath = Environment.getExternalStorageDirectory().getPath();

        String fileName = System.currentTimeMillis() + ".png";
        mFilePath += ("/" + fileName);
    }

    /**
     * Inserts a MediaStore row whose DATA column is the target path and returns its content URI.
     * It returns null if the insert throws, and that null is then passed on to ImageInforUtils.
     */
    private Uri takePhotoBiggerThan7(String filepath) {
        try {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.Images.Media.DATA, filepath);
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("ABCC" + resultCode);
        // Only RESULT_OK results are handled; cancelled captures or picks are ignored.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case 1004:
                        try {
                            Uri uri = null;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // FileProvider throws IllegalArgumentException for a path its
                                // configuration does not cover; the surrounding catch logs it, and
                                // nothing is uploaded.
                                uri = FileProvider.getUriForFile(this, "com.jalrotor.jyyh.fileprovider", new File(mFilePath));
                            } else {
                                uri = Uri.fromFile(new File(mFilePath));
                            }
                            // uri is assigned twice, so it is not effectively final; this copy
                            // lets the anonymous Runnable capture it.
                            Uri finalUri = uri;

                            // Decoding runs off the main thread and hands its result back through
                            // message 2.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        file = ImageUtils.getBitmapFormUri11(ModifyPriceActivity.this, finalUri, "");
                                        System.out.println("ABCC" + file.getAbsolutePath());
                                        Message message = Message.obtain();
                                        message.what = 2;
                                        message.obj = file;
                                        mHandler.sendMessage(message);
                                    } catch (IOException e) {
                                        // On failure no message is sent, so nothing is previewed
                                        // or uploaded.
                                        e.printStackTrace();
                                    }

                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1005:
                        Log.d("相册回调", (data != null ? data.getData() : null) + "");
                        if (data != null) {
                            // Assigned once, so it is effectively final and the Runnable below can
                            // capture it directly.
                            Uri uri = data.getData();
                            if (uri != null) {
                                try {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                file = ImageUtils.getBitmapFormUri11(ModifyPriceActivity.this, uri, "");
                                                Message message = Message.obtain();
                                                message.what = 2;
                                                message.obj = file;
                                                mHandler.sendMessage(message);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }).start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        break;
                }
            }
            break;
            default:
                break;
        }
    }
}
