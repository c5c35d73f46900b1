/*
 * Lets a user attach three photos to an order, watermark each with a server-supplied time and
 * address, upload it to OSS, and then save the three object paths against the order. onCreate
 * starts a repeating location client and sends three requests: getImage loads photos already
 * saved, initOSS fetches temporary OSS credentials, and getLocationAddress fetches the watermark
 * text. Tapping a photo slot sets type and starts capture through ImageInforUtils.
 * onActivityResult decodes the chosen image and watermarks it on a worker thread, then posts
 * message 2 so that mHandler calls upLoadImage with the shared file field. A successful put stores
 * the object key in that slot's URL field, and the submit button posts all three keys once each
 * one is non-empty.
 */
package com.jalrotor.jyyh.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.bean.GetAddressBean;
import com.jalrotor.jyyh.bean.StsConfigBean;
import com.jalrotor.jyyh.bean.UpImageBean;
import com.jalrotor.jyyh.bean.XhbdImgBean;
import com.jalrotor.jyyh.bean.ZhbdOkBean;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.utils.ImageInforUtils;
import com.jalrotor.jyyh.utils.ImageUtils;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.utils.ShareUtils;
import com.jalrotor.jyyh.utils.ToastUtil;
import com.jalrotor.jyyh.widget.LoadingDialog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XhbdActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_upload_xhbd, rl_xhbd, rl_xhtp, rl_driver_pic, rl_upload_xhtp, rl_upload_driver_pic;
    private ImageView img_back, img_xhbd, img_xhtp, iv_driver_pic;
    private Button btn_ok;
    private SharedPreferences sp;
    /**
     * order_id comes from the launching intent and is sent with every order request. mTime and
     * sGdAddress come from getLocationAddress and form the watermark text. xhbdUrl, xhtpUrl and
     * driverUrl hold the saved object paths for slots 1, 2 and 3, and the submit button checks all
     * three.
     */
    private String order_id, mTime, sGdAddress, xhbdUrl, xhtpUrl, driverUrl;
    /**
     * Created on the main thread in onCreate, so handleMessage runs there. Worker threads use it
     * to report watermark and upload results.
     */
    private Handler mHandler;
    /**
     * Holds the loading dialog that was created most recently. Each network and upload callback
     * dismisses whatever it holds at that moment, so a newer dialog replaces the reference to an
     * older one.
     */
    private Dialog mDialog;
    private TextView tvTips;


    /**
     * The watermarked copy made on the worker thread in onActivityResult. The handler reads it to
     * start the upload, and the success path of upLoadImage reads it to show the preview.
     */
    private File file = null;
    /**
     * The camera output path set by getFileUri and read again when request 1004 returns. It
     * survives recreation through the saved instance state.
     */
    private String mFilePath;
    /**
     * Set to 2 before every capture in onClick. Request 1004 is only processed when it equals 2.
     */
    private int takePhotoType;
    private int selectimgtype = 1;
    /**
     * Written on the worker thread each time a picture is watermarked.
     */
    Bitmap watermarkedBitmap;

    private int type;//1 代表卸货磅单 2 代表卸货图片 3 代表司机照片
    /**
     * ossName is the file part of the latest object key. address is rebuilt on every location fix
     * and is sent by upImage.
     */
    private String ossName, address; //OSS图片名称，定位地址
    /**
     * null until the first successful initOSS response, and replaced by each later one.
     */
    private OSS oss;
    /**
     * The credential expiry in epoch milliseconds, minus 10 s. It stays 0 until initOSS parses an
     * expiration, so any tap before that takes the refreshing branch in onClick.
     */
    private long overtime;//失效时间
    /**
     * The latest credential response. Its path is the prefix of every object key.
     */
    StsConfigBean stsConfigBean;
    private LocationClient client = null;//定位对象
    /**
     * Built on first use by getDefaultLocationClientOption and reused after that.
     */
    private LocationClientOption mOption;
    private double longitude;//经度
    private double latitude;//纬度

    /**
     * Passed to ImageInforUtils as its cancel callback. It does nothing here.
     */
    MainActivity.CancelTokePhone cancel = new MainActivity.CancelTokePhone() {
        @Override
        public void cancel() {

        }
    };


    /**
     * getImage, initOSS and getLocationAddress send their requests at once and answer in any
     * order. Only getImage opens a loading dialog, but both getImage and getLocationAddress
     * dismiss mDialog, so the dialog closes on whichever of the two answers first.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xhbd);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.top_color)
                .init();
        initViews();
        // The member id "mid" is read from these preferences for every request. When it is absent,
        // an empty string is sent.
        sp = getSharedPreferences("UserDatabase", Context.MODE_PRIVATE);
        order_id = getIntent().getStringExtra("order_id");

        // The client is created once per activity instance and reports every 30 s, as set by
        // setScanSpan, until onDestroy stops it. Each fix overwrites address, which upImage sends.
        if (client == null) {
            client = new LocationClient(getApplicationContext());     //声明LocationClient类
            client.setLocOption(getDefaultLocationClientOption());
            client.registerLocationListener(mListener);    //注册监听函数
            client.start();
        }

        getImage();
        initOSS();
        getLocationAddress();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted from a worker thread when watermarking or the OSS put fails. The
                    // toast must be shown on the main thread.
                    case 1:
                        Toast.makeText(XhbdActivity.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        /*上传水印图片*/
                        upLoadImage(file);
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位，注销监听
        client.unregisterLocationListener(mListener);
        client.stop();
    }

    /**
     * Only the back button, the submit button and the three slot containers get click handlers.
     * The rl_upload_* views are placeholders that are hidden once a slot has a picture.
     */
    public void initViews() {
        tvTips = findViewById(R.id.tv_tips);
        img_back = findViewById(R.id.img_back);
        btn_ok = findViewById(R.id.btn_ok);
        img_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        rl_xhbd = findViewById(R.id.rl_xhbd);
        rl_upload_xhbd = findViewById(R.id.rl_upload_xhbd);
        rl_xhbd.setOnClickListener(this);

        rl_xhtp = findViewById(R.id.rl_xhtp);
        rl_upload_xhtp = findViewById(R.id.rl_upload_xhtp);
        rl_xhtp.setOnClickListener(this);

        img_xhbd = findViewById(R.id.img_xhbd);
        img_xhtp = findViewById(R.id.img_xhtp);
        iv_driver_pic = findViewById(R.id.img_driver_pic);
        rl_driver_pic = findViewById(R.id.rl_driver_pic);
        rl_driver_pic.setOnClickListener(this);
        rl_upload_driver_pic = findViewById(R.id.rl_upload_driver_pic);
    }

    // 获取打点地理位置
    private void getLocationAddress() {
        // Sends the coordinates and address stored by ShareUtils under longitude, latitude and
        // gd_address, using empty strings when they are absent, with type 2. The reply supplies
        // the time and address printed on each watermark.
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("id", order_id);
        map.put("type", 2);
        map.put("lon", ShareUtils.getString(getApplicationContext(), "longitude", ""));
        map.put("lat", ShareUtils.getString(getApplicationContext(), "latitude", ""));
        map.put("address", ShareUtils.getString(getApplicationContext(), "gd_address", ""));
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Order/waterAddress", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // No dialog is created here. This dismisses whichever dialog mDialog holds, which
                // at startup is the loading dialog from getImage.
                mDialog.dismiss();
                Log.e("address", "result:" + response);
                if (response != null) {
                    GetAddressBean bean = new Gson().fromJson(response.toString(), GetAddressBean.class);
                    // Here code 0 means success, while getImage and putData treat 1 as success.
                    if (bean.getCode() == 0) {
                        sGdAddress = bean.getAddress();
                        mTime = bean.getTime();
                        tvTips.setText(bean.getNotice());
                    } else if (bean.getCode() == 1) {
                        ToastUtil.showShort(bean.getMsg());
                    }
                    //1 可上传 0 禁止上传
                    if (bean.getUpload() == 0) {
                        rl_xhbd.setEnabled(false);
                        rl_xhtp.setEnabled(false);
                        rl_driver_pic.setEnabled(false);
                        btn_ok.setEnabled(false);
                    } else if (bean.getUpload() == 1) {
                        rl_xhbd.setEnabled(true);
                        rl_xhtp.setEnabled(true);
                        rl_driver_pic.setEnabled(true);
                        btn_ok.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three slot branches differ only in type, which is 1, 2 or 3. When the current time
        // is not before overtime, initOSS runs first to fetch fresh credentials. The capture flow
        // is the same in both branches.
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.rl_xhbd:
                if (System.currentTimeMillis() < overtime) {//没失效
                    type = 1;
                    takePhotoType = 2;
                    // Gives mFilePath a new path for the camera output before the URI is built
                    // from it.
                    getFileUri();
                    Uri photoUri = null;
                    //7.0方法封装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        photoUri = Uri.fromFile(new File(mFilePath));
                    }
                    // onActivityResult handles these request codes. For 1004 it reads the image
                    // back from mFilePath, and for 1005 it reads the URI in the returned intent.
                    ImageInforUtils.ImageInforUtils(XhbdActivity.this, 1004, 1005, cancel, photoUri, takePhotoType, selectimgtype);

                } else {
                    // initOSS is asynchronous, so the photo flow starts at once and the refresh
                    // runs in parallel. The upload uses whatever client is in oss when upLoadImage
                    // runs, which is after the photo is taken and watermarked.
                    initOSS();
                    type = 1;
                    takePhotoType = 2;
                    getFileUri();
                    Uri photoUri = null;
                    //7.0方法封装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        photoUri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(XhbdActivity.this, 1004, 1005, cancel, photoUri, takePhotoType, selectimgtype);
                }

                break;
            case R.id.rl_xhtp:
                if (System.currentTimeMillis() < overtime) {//没失效
                    type = 2;
                    takePhotoType = 2;
                    getFileUri();
                    Uri photoUri = null;
                    //7.0方法封装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        photoUri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(XhbdActivity.this, 1004, 1005, cancel, photoUri, takePhotoType, selectimgtype);
                } else {
                    initOSS();
                    type = 2;
                    takePhotoType = 2;
                    getFileUri();
                    Uri photoUri = null;
                    //7.0方法封装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        photoUri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(XhbdActivity.this, 1004, 1005, cancel, photoUri, takePhotoType, selectimgtype);
                }

                break;
            case R.id.rl_driver_pic: // 司机照片
                if (System.currentTimeMillis() < overtime) {//没失效
                    // Any type other than 1 or 2 fills the third slot in upLoadImage's success
                    // branch.
                    type = 3;
                    takePhotoType = 2;
                    getFileUri();
                    Uri photoUri = null;
                    //7.0方法封装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        photoUri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(XhbdActivity.this, 1004, 1005, cancel, photoUri, takePhotoType, selectimgtype);
                } else {
                    initOSS();
                    type = 3;
                    takePhotoType = 2;
                    getFileUri();
                    Uri photoUri = null;
                    //7.0方法封装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        photoUri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(XhbdActivity.this, 1004, 1005, cancel, photoUri, takePhotoType, selectimgtype);
                }

                break;
            case R.id.btn_ok://提交
                // The checks run in slot order, so only the first missing slot is reported and
                // nothing is sent.
                if (TextUtils.isEmpty(xhbdUrl)) {
                    Toast.makeText(this, "请上传卸货磅单", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(xhtpUrl)) {
                    Toast.makeText(this, "请上传卸货图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(driverUrl)) {
                    Toast.makeText(this, "请上传司机照片", Toast.LENGTH_SHORT).show();
                    return;
                }

                putData();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mFilePath is saved. The camera may run while this activity is destroyed, and
        // handling 1004 needs the path to find the picture.
        outState.putString("filePath", mFilePath);
        Log.d("TAG", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The path is restored only when the field is empty, so a path already set in this
        // instance is not overwritten.
        if (TextUtils.isEmpty(mFilePath)) {
            mFilePath = savedInstanceState.getString("filePath");
        }
        Log.d("TAG", "onRestoreInstanceState");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled capture, falls through. No dialog
        // is opened and no upload starts.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1004:
                        if (takePhotoType == 2) {
                            try {
                                Uri imageUri = null;
                                //7.0方法封装
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // The file is read through a FileProvider URI for the same
                                    // path, not through the MediaStore URI that was given to the
                                    // camera.
                                    imageUri = FileProvider.getUriForFile(XhbdActivity.this,
                                            "com.jalrotor.jyyh.fileprovider", new File(mFilePath));
                                } else {
                                    imageUri = Uri.fromFile(new File(mFilePath));
                                }
                                InputStream in = getContentResolver().openInputStream(imageUri);
                                Bitmap bitmap = BitmapFactory.decodeStream(in);
                                in.close();
                                // mTime and sGdAddress are filled by getLocationAddress. If it has
                                // not answered yet, string concatenation prints each of them as
                                // null.
                                String watermarkText = "时间：" + mTime + "\n地点：" + sGdAddress;
                                // This dialog stays open until upLoadImage reports success or
                                // failure. If the worker thread throws IOException, it is dismissed
                                // there and the failure toast (what = 1) is shown.
                                mDialog = LoadingDialog.createLoadingDialog(this, "正在上传...");
                                // Watermarking, saving to the gallery and copying to a file run
                                // off the main thread. The result comes back through mHandler, so
                                // upLoadImage runs on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //添加水印并保存到相册
                                            watermarkedBitmap = ImageUtils.createWatermark(XhbdActivity.this, bitmap, watermarkText);
                                            Uri galleryUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                                    watermarkedBitmap, "IMG" + Calendar.getInstance().getTime(), null));
                                            LogUtils.d("加载水印图片1");
                                            file = ImageUtils.getBitmapFormUri11(XhbdActivity.this, galleryUri, "");//实例化file
                                            Message message = Message.obtain();
                                            message.what = 2;
                                            message.obj = file;
                                            mHandler.sendMessage(message);

                                            LogUtils.d("加载水印图片2");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // 水印图片生成失败：关闭上传框并提示
                                            mDialog.dismiss();
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    }
                                }).start();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    /*调用相册回调*/
                    case 1005:
                        // A null intent means no picture was returned, so nothing is decoded or
                        // shown.
                        if (data == null) {
                            return;
                        }
                        Log.d("相册回调", "" + data.getData());
                        //获取图片路径
                        if (data != null) {
                            Uri imageUri = data.getData();
                            if (imageUri != null) {
                                try {
                                    InputStream in = getContentResolver().openInputStream(imageUri);
                                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                                    in.close();
                                    String watermarkText = "时间：" + mTime + "\n地点：" + sGdAddress;
                                    // Same flow as request 1004, except that the picked image is
                                    // read directly from the URI in the intent.
                                    mDialog = LoadingDialog.createLoadingDialog(this, "正在上传...");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                //添加水印并保存到相册
                                                watermarkedBitmap = ImageUtils.createWatermark(XhbdActivity.this, bitmap, watermarkText);
                                                Uri galleryUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                                        watermarkedBitmap, "IMG" + Calendar.getInstance().getTime(), null));
                                                LogUtils.d("加载水印图片1");
                                                file = ImageUtils.getBitmapFormUri11(XhbdActivity.this, galleryUri, "");//实例化file
                                                Message message = Message.obtain();
                                                message.what = 2;
                                                message.obj = file;
                                                mHandler.sendMessage(message);

                                                LogUtils.d("加载水印图片2");
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                                // 水印图片生成失败：关闭上传框并提示
                                                mDialog.dismiss();
                                                mHandler.sendEmptyMessage(1);
                                            }
                                        }
                                    }).start();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
                break;
        }
    }


    /**
     * The path is the external storage root, a slash, the current epoch milliseconds and .png. For
     * example, a root of /storage/x at 5000 ms gives /storage/x/5000.png. Every tap calls this
     * again, so each capture gets a fresh name.
     */
    public void getFileUri() {
        //以当前时间戳生成拍照图片的保存路径
        mFilePath = Environment.getExternalStorageDirectory().getPath();
        mFilePath = mFilePath + "/" + System.currentTimeMillis() + ".png";
    }

    /*7.0适配*/
    private Uri takePhotoBiggerThan7(String path) {
        try {
            // Registers a MediaStore row whose DATA column points at path, with MIME type
            // image/jpg, and returns the new content URI. Any exception is printed and yields
            // null.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.MediaColumns.DATA, path);
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    //上传文件
    private void upImage(File up_file) {
        // Uploads up_file as multipart field img, together with the latest location address. When
        // res is 1, the returned path fills slot 1 or 2 according to type, and the preview loads
        // domain plus path. Types other than 1 and 2 change no slot.
        mDialog = LoadingDialog.createLoadingDialog(this, "正在上传...");
        Map<String, File> files = new HashMap<>();
        files.put("img", up_file);
        Map<String, String> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("address", address);
        map.put("appVersion", "" + PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", "1");
        map.put("apiVersion", "1");
        MyOkHttp.getInstance().upload("https://api.example/mobilev3/Img/uploadWaterImg", map, files, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    UpImageBean bean = new Gson().fromJson(response.toString(), UpImageBean.class);
                    if (bean.getRes() == 1) {
                        if (type == 1) {
                            xhbdUrl = bean.getPath();
                            rl_upload_xhbd.setVisibility(View.GONE);
                            Glide.with(XhbdActivity.this).load(bean.getDomain() + bean.getPath()).into(img_xhbd);
                        } else if (type == 2) {
                            xhtpUrl = bean.getPath();
                            rl_upload_xhtp.setVisibility(View.GONE);
                            Glide.with(XhbdActivity.this).load(bean.getDomain() + bean.getPath()).into(img_xhtp);
                        }

                    } else {
                        ToastUtil.showShort(bean.getMsg());
                    }
                }
                // The local file is deleted after either outcome, so another upload of the same
                // picture needs a new capture.
                if (up_file != null && up_file.isFile() && up_file.exists()) {
                    up_file.delete();
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
                if (up_file != null && up_file.isFile() && up_file.exists()) {
                    up_file.delete();
                }
            }
        });
    }

    //获取上传图片
    private void getImage() {
        // Loads the photos already saved for this order. When code is 1, it fills the three path
        // fields that submit checks, and hides each placeholder whose path is non-empty while
        // loading the separate OSS URL into the preview. Paths from this response can be submitted
        // without retaking the photos.
        mDialog = LoadingDialog.createLoadingDialog(this, "正在加载...");
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("order_id", order_id);
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Order/driverUnloadPicInfo", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    XhbdImgBean bean = new Gson().fromJson(response.toString(), XhbdImgBean.class);
                    if (bean.getCode() == 1) {
                        xhbdUrl = bean.getData().getReal_pic();
                        xhtpUrl = bean.getData().getUnload_pic();
                        driverUrl = bean.getData().getUnload_driver_img();
                        if (!TextUtils.isEmpty(xhbdUrl)) {
                            rl_upload_xhbd.setVisibility(View.GONE);
                            Glide.with(XhbdActivity.this).load(bean.getData().getOss_real_pic()).into(img_xhbd);
                        }
                        if (!TextUtils.isEmpty(xhtpUrl)) {
                            rl_upload_xhtp.setVisibility(View.GONE);
                            Glide.with(XhbdActivity.this).load(bean.getData().getOss_unload_pic()).into(img_xhtp);
                        }
                        if (!TextUtils.isEmpty(driverUrl)) {
                            rl_upload_driver_pic.setVisibility(View.GONE);
                            Glide.with(XhbdActivity.this).load(bean.getData().getOss_unload_driver_img()).into(iv_driver_pic);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Sends the three stored paths for the order. This method opens no dialog, so dismiss acts on
     * the dialog mDialog last held. When code is 1, the server message is shown and the activity
     * finishes. Any other code only shows the message.
     */
    private void putData() {
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("order_id", order_id);
        map.put("pic", xhbdUrl);
        map.put("unload_pic", xhtpUrl);
        map.put("unload_driver_img", driverUrl);
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Order/driverUnloadPicSave", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    ZhbdOkBean bean = new Gson().fromJson(response.toString(), ZhbdOkBean.class);
                    if (bean.getCode() == 1) {
                        ToastUtil.showShort(bean.getMsg());
                        XhbdActivity.this.finish();
                    } else {
                        ToastUtil.showShort(bean.getMsg());
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * The option is built once and cached in mOption. setIsNeedLocationDescribe is called twice,
     * and the later call with true takes effect, so each fix carries the description that
     * mListener appends to address. The 30000 ms scan span makes the client report repeatedly.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
            mOption.setCoorType("bd09ll");//设置返回经纬度坐标类型
            mOption.setScanSpan(30000);//设置发起定位请求的间隔，单位ms
            mOption.setIsNeedAddress(true);//设置需要地址信息
            mOption.setIsNeedLocationDescribe(false);//设置是否需要地址描述
            mOption.setNeedDeviceDirect(false);//设置是否需要设备方向结果
            mOption.setLocationNotify(false);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
            mOption.setIgnoreKillProcess(true);//设置stop时不杀死定位SDK进程
            mOption.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            mOption.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
            mOption.SetIgnoreCacheException(false);//设置是否收集CRASH信息
            mOption.setOpenGps(true);//设置开启Gps定位
            mOption.setIsNeedAltitude(false);//设置定位时不需要海拔信息
        }
        return mOption;
    }



    /**
     * Runs for each fix the client reports. It logs the fix, then overwrites the coordinates and
     * address. For example, province P, city C, district D, street S and description L give the
     * address "PCDS,L". Any part that is null is appended as null.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Fixes with TypeServerError are ignored, and the previous address and
                // coordinates are kept.
                if (location.getLocType() != BDLocation.TypeServerError) {
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("time : ");
                    sb.append(location.getTime());
                    sb.append("\nlocType : ");// 定位类型
                    sb.append(location.getLocType());
                    sb.append("\nlocType description : ");// 对应的定位类型说明
                    sb.append(location.getLocTypeDescription());
                    sb.append("\nbuildingName : ");// 建筑物名称
                    sb.append(location.getBuildingName());
                    sb.append("\nlatitude : ");// 纬度
                    sb.append(location.getLatitude());
                    sb.append("\nlontitude : ");// 经度
                    sb.append(location.getLongitude());
                    Log.e("TAG", sb.toString());
                    Log.e("TAG", location.getProvince() + location.getCity()
                            + location.getDistrict() + location.getStreet() + "," + location.getLocationDescribe());
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    address = location.getProvince() + location.getCity()
                            + location.getDistrict() + location.getStreet() + "," + location.getLocationDescribe();
                }
            }
        }
    };


    /**
     * 上传状态
     */
    private enum UploadState {
        START, ING, SUCCESS, FAILE
    }

    /**
     * Stays START until the first put. upLoadImage sets it to ING when a put begins, and to
     * SUCCESS or FAILE when it ends.
     */
    private UploadState currentUploadState = UploadState.START;

    /**
     * 初始化OSS
     */
    public void initOSS() {
        // Requests temporary credentials with type "3" and builds a new OSS client from them. It
        // runs at startup and again before any capture that starts after overtime has passed.
        OSSLog.enableLog();
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("type", "3");
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Oss/stsUpload", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // 响应中含有STS凭证，不记录内容
                Log.e("OSS", "res====" + (response != null ? "received" : null));
                if (response != null) {
                    // The whole bean is kept because upLoadImage needs its path for the object
                    // key. A response without data leaves the previous oss client in place.
                    StsConfigBean bean = new Gson().fromJson(response.toString(), StsConfigBean.class);
                    stsConfigBean = bean;
                    if (bean.getData() != null) {
                        String dataTimestamp = bean.getData().getExpiration();
                        try {
                            // The expiration string goes through Date.toGMTString, new Date(String),
                            // format and parse. The result is the same instant in the default time
                            // zone, cut to whole seconds. Any parse failure is caught below and
                            // leaves overtime unchanged.
                            String timestampTime = getTimestampTimeV17(dataTimestamp);
                            /*过期时间转为时间戳*/
                            Date date = new Date(timestampTime);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String timeStamps = simpleDateFormat.format(date);
                            Date d = simpleDateFormat.parse(timeStamps);
                            // The expiry is moved 10 s earlier. If the parsed instant is E ms,
                            // overtime is E − 10,000, so a tap at E − 5,000 already takes the
                            // refreshing branch.
                            overtime = d.getTime() - 10000;
                            System.out.println("BCX===" + overtime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The credentials come from data, while the endpoint comes from the top
                        // level of the response.
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getData().getAccessKeyId(),
                                bean.getData().getAccessKeySecret(), bean.getData().getSecurityToken());
                        ClientConfiguration conf = new ClientConfiguration();
                        // Sets 15 s connection and socket timeouts, up to 8 concurrent requests
                        // and 2 retries after a failure.
                        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                        conf.setSocketTimeout(15 * 1000); // socket超时15秒
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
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

    public static String getTimestampTimeV17(String dateStr) throws ParseException {
        // The XXX pattern accepts an ISO 8601 offset such as "+08:00" or "Z". A string without an
        // offset throws ParseException, and a null string fails before parsing. The result is in
        // GMT ("d MMM yyyy HH:mm:ss GMT"), which new Date(String) reads back as the same instant
        // in any default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        return sdf.parse(dateStr).toGMTString();
    }

    /**
     * 上传文件
     */
    private void upLoadImage(File imageFile) {
        // 凭证未取到（请求失败或未返回）：关闭上传框并提示，下次点击时重新获取
        if (oss == null) {
            // The loading dialog opened in onActivityResult is still showing here, so it is closed
            // before the method returns.
            mDialog.dismiss();
            ToastUtil.showShort("当前网络状况不佳，请重试");
            return;
        }
        // The object name is the order id, an underscore, the current epoch seconds and .png. For
        // example, order 88 at 5,000,123 ms gives 88_5000.png.
        ossName = order_id + "_" + System.currentTimeMillis() / 1000 + ".png";
        currentUploadState = UploadState.ING;
        com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "upLoadImage：" + imageFile.getPath());
        com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "upLoadImage：" + stsConfigBean.getPath() + "/" + ossName);
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest("jyyh-img", stsConfigBean.getPath() + "/" + ossName, imageFile.getPath());
        // 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "upLoadImage1111111111");
        // asyncPutObject returns at once, and the callbacks below report the result later. The
        // progress callback only logs.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mDialog.dismiss();
                currentUploadState = UploadState.SUCCESS;
                com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "UploadSuccess");
                com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", result.getETag());
                com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", result.getRequestId());

                // Field writes and view changes are posted to the main thread with runOnUiThread.
                // type is read when this runs, so it matches the slot tapped last. The preview
                // loads the local watermarked file, not the uploaded object.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (type == 1) {
                                xhbdUrl = stsConfigBean.getPath() + "/" + ossName;
                                Glide.with(XhbdActivity.this).load(file).into(img_xhbd);
                                rl_upload_xhbd.setVisibility(View.GONE);
                            } else if (type == 2) {
                                xhtpUrl = stsConfigBean.getPath() + "/" + ossName;
                                Glide.with(XhbdActivity.this).load(file).into(img_xhtp);
                                rl_upload_xhtp.setVisibility(View.GONE);
                            } else {
                                driverUrl = stsConfigBean.getPath() + "/" + ossName;
                                Glide.with(XhbdActivity.this).load(file).into(iv_driver_pic);
                                rl_upload_driver_pic.setVisibility(View.GONE);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                mDialog.dismiss();
                currentUploadState = UploadState.FAILE;
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如客户端设置错误，网络异常等。
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "onFailure：" + clientException.getMessage());
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "ErrorCode" + serviceException.getErrorCode());
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "RequestId" + serviceException.getRequestId());
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "HostId" + serviceException.getHostId());
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "RawMessage" + serviceException.getRawMessage());
                }
                // Posts message 1 from a new thread so that the failure toast is shown by the
                // handler on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        // 将message对象发送到messageQueue
                        mHandler.sendMessage(message);
                    }
                }).start();

            }
        });

    }

}
