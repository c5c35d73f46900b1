/*
 * Lets a driver attach three photos to an order, stamp each with a server-supplied time and place,
 * upload them to object storage, then submit the three stored paths. onCreate starts a location
 * client and sends three requests: getImage for pictures already saved, initOSS for temporary
 * storage credentials, and getLocationAddress for the watermark text and the upload permission
 * flag. Tapping a tile sets type to 1, 2 or 3 and opens a photo chooser. onActivityResult
 * watermarks the picked image on a worker thread, and mHandler's message what = 2 then calls
 * upLoadImage. A successful upload stores the object key in zhbdUrl, zhtpUrl or driverUrl by type,
 * and the submit button needs all three before putData sends them.
 */
package com.jalrotor.jyyh.activity;

import android.app.Dialog;
import android.content.ContentResolver;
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
import android.widget.CheckBox;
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
import com.jalrotor.jyyh.bean.ZhbdImgBean;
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

/**
 * 装货拍单
 */
public class ZhbdActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The rl_zhbd, rl_zhtp and rl_driver_pic tiles take clicks; the rl_upload_* views are overlays
     * hidden once that slot holds a picture.
     */
    private RelativeLayout rl_upload_zhbd, rl_upload_zhtp, rl_zhbd, rl_zhtp, rl_upload_driver_pic, rl_driver_pic;
    private TextView tvTips;
    private ImageView img_back, img_zhbd, img_zhtp, iv_driver_pic;
    private Button btn_ok;
    private CheckBox cb_position, cb_contraband;

    private Dialog mDialog;
    private SharedPreferences sp;
    /**
     * zhbdUrl, zhtpUrl and driverUrl hold server-side paths, filled either by getImage or by a
     * finished upload; the submit button checks all three.
     */
    private String mFilePath, zhbdUrl, zhtpUrl, driverUrl;
    /**
     * Selects the slot an upload fills: 1 for zhbdUrl, 2 for zhtpUrl, anything else for driverUrl.
     * Clicks set it and upload completion reads it, so one upload at a time keeps them matched.
     */
    private int type;

    private String order_id;
    private String notice;
    /**
     * The watermarked image written by the worker thread; the handler uploads it and a successful
     * upload previews it from here.
     */
    private File file = null;
    /**
     * Runs on the main thread. what = 1 shows the upload failure toast and what = 2 uploads the
     * field file.
     */
    private Handler mHandler;
    /**
     * Built in initOSS once credentials arrive; stays null until then, which upLoadImage checks.
     */
    private OSS oss;
    /**
     * Epoch milliseconds ten seconds before the credentials expire. It starts at 0, so the first
     * tile click always refetches credentials, and later clicks refetch once the current time
     * reaches it.
     */
    private long overtime;
    /**
     * Object name of the upload in progress; the success callback rebuilds the stored path from
     * it.
     */
    private String ossName;
    int mCode;
    /**
     * Time text from getLocationAddress, used as the first line of the watermark.
     */
    private String mTime;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * Built by the location listener from each accepted fix and sent by upImage.
     */
    private String address;
    private LocationClientOption mOption;

    /**
     * Address text from getLocationAddress, used as the second watermark line.
     */
    private String sGdAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhbd);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.top_color).init();
        initViews();
        // Must be set before the requests below, since each reads "mid" from it.
        sp = getSharedPreferences("UserDatabase", Context.MODE_PRIVATE);
        order_id = getIntent().getStringExtra("order_id");
        // Created before the requests because each of their callbacks dismisses this dialog.
        mDialog = LoadingDialog.createLoadingDialog(this, "正在加载...");

        // client is null on every new instance, so each activity starts its own location client.
        // Its fixes fill longitude, latitude and address until onDestroy stops it.
        if (client == null) {
            // The application context is passed so the client does not hold this activity.
            client = new LocationClient(getApplicationContext());
            // 设置定位参数
            client.setLocOption(getDefaultLocationClientOption());
            // 注册定位监听操作
            client.registerLocationListener(mListener);
            // 开始定位
            client.start();
        }
        // The three requests run concurrently and finish in any order; each updates separate
        // fields or views.
        getImage();
        initOSS();
        getLocationAddress();
        // Created on the main thread without an explicit looper, so handleMessage runs on that
        // thread. Worker threads only post here after a photo is picked, by which point the
        // handler exists.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        Toast.makeText(ZhbdActivity.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case 2: {
                        // Reads the field file, which the worker set to the same object it put in
                        // msg.obj.
                        upLoadImage(file);
                    }
                    break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // client is assigned in onCreate, so it is not null here.
        super.onDestroy();
        // 停止定位，注销监听
        client.unregisterLocationListener(mListener);
        client.stop();
    }

    /**
     * Sends the order id with type 1 and the coordinates and address stored by ShareUtils, not
     * this activity's own location fields. Code 0 stores the watermark address, time and notice;
     * code 1 shows the server message. The upload flag, read whatever the code, enables the three
     * tiles and submit for 1 and disables them for 0; other values leave them unchanged.
     */
    private void getLocationAddress() {
        Map<String, Object> params = new HashMap<>();
        params.put("mid", sp.getString("mid", ""));
        params.put("id", order_id);
        params.put("type", 1);
        params.put("lon", ShareUtils.getString(getApplicationContext(), "longitude", ""));
        params.put("lat", ShareUtils.getString(getApplicationContext(), "latitude", ""));
        params.put("address", ShareUtils.getString(getApplicationContext(), "gd_address", ""));
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType", 1);
        params.put("apiVersion", 1);

        MyOkHttp.getInstance().post("https://app.freight.example/mobilev3/Order/waterAddress", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("address", "result:" + response);
                if (response != null) {
                    // Gson maps the whole JSON body onto GetAddressBean.
                    GetAddressBean getAddressBean = new Gson().fromJson(response.toString(), GetAddressBean.class);
                    mCode = getAddressBean.getCode();
                    if (getAddressBean.getCode() == 0) {
                        sGdAddress = getAddressBean.getAddress();
                        mTime = getAddressBean.getTime();
                        tvTips.setText(getAddressBean.getNotice());
                    } else if (getAddressBean.getCode() == 1) {
                        ToastUtil.showShort(getAddressBean.getMsg());
                    }

                    // Runs even when the code is neither 0 nor 1, so the server can lock the page
                    // while also reporting an error.
                    if (getAddressBean.getUpload() == 0) {
                        rl_zhbd.setEnabled(false);
                        rl_zhtp.setEnabled(false);
                        rl_driver_pic.setEnabled(false);
                        btn_ok.setEnabled(false);
                    } else if (getAddressBean.getUpload() == 1) {
                        rl_zhbd.setEnabled(true);
                        rl_zhtp.setEnabled(true);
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

    /**
     * Only the three tiles, the back icon and the submit button receive this activity as click
     * listener; overlays and previews do not.
     */
    public void initViews() {
        tvTips = findViewById(R.id.tv_tips);
        img_back = findViewById(R.id.img_back);
        btn_ok = findViewById(R.id.btn_ok);
        img_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        rl_zhbd = findViewById(R.id.rl_zhbd);
        rl_upload_zhbd = findViewById(R.id.rl_upload_zhbd);
        rl_zhbd.setOnClickListener(this);
        rl_zhtp = findViewById(R.id.rl_zhtp);
        rl_upload_zhtp = findViewById(R.id.rl_upload_zhtp);
        rl_zhtp.setOnClickListener(this);
        img_zhbd = findViewById(R.id.img_zhbd);
        img_zhtp = findViewById(R.id.img_zhtp);
        iv_driver_pic = findViewById(R.id.img_driver_pic);
        rl_driver_pic = findViewById(R.id.rl_driver_pic);
        rl_driver_pic.setOnClickListener(this);
        rl_upload_driver_pic = findViewById(R.id.rl_upload_driver_pic);
        cb_position = findViewById(R.id.cb_position);
        cb_contraband = findViewById(R.id.cb_contraband);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The checks run in a fixed order: the three paths, then the contraband box, then
                // the positioning box. The first one that fails shows its toast and stops, so
                // putData only runs when all five pass.
                if (TextUtils.isEmpty(zhbdUrl)) {
                    Toast.makeText(ZhbdActivity.this, "请上传装货磅单", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(zhtpUrl)) {
                    Toast.makeText(ZhbdActivity.this, "请上传装货图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(driverUrl)) {
                    Toast.makeText(ZhbdActivity.this, "请上传司机照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!cb_contraband.isChecked()) {
                    Toast.makeText(this, "请确认货物未发现违禁物品", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!cb_position.isChecked()) {
                    Toast.makeText(this, "请确认已打开车载卫星定位装置", Toast.LENGTH_SHORT).show();
                    return;
                }
                putData();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_driver_pic:
                // Both branches open the same chooser; the second first calls initOSS. That call
                // is asynchronous, so the chooser opens at once, and upLoadImage uses whatever
                // client exists when the photo is ready.
                if (System.currentTimeMillis() < overtime) {
                    // Slot 3 is the driver photo; upLoadImage's final else stores into driverUrl.
                    type = 3;
                    takePhotoType = 2;
                    // Must run before building the Uri, since both paths below read the new
                    // mFilePath.
                    getFileUri();
                    Uri uri;
                    // From Android 7.0 a content Uri from a MediaStore insert is passed, since
                    // file Uris cannot be shared with the camera there; older versions pass the
                    // file Uri directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        uri = Uri.fromFile(new File(mFilePath));
                    }
                    // ImageInforUtils receives both request codes, so the camera returns
                    // TAKE_PHOTO_CODE and the gallery CHOOSE_PHOTO_CODE to onActivityResult.
                    ImageInforUtils.ImageInforUtils(ZhbdActivity.this, TAKE_PHOTO_CODE, CHOOSE_PHOTO_CODE, cancel, uri, takePhotoType, selectimgtype);
                } else {
                    initOSS();
                    type = 3;
                    takePhotoType = 2;
                    getFileUri();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        uri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(ZhbdActivity.this, TAKE_PHOTO_CODE, CHOOSE_PHOTO_CODE, cancel, uri, takePhotoType, selectimgtype);
                }
                break;
            case R.id.rl_zhbd:
                // Same flow as the driver tile, with type 1 so the result lands in zhbdUrl.
                if (System.currentTimeMillis() < overtime) {
                    type = 1;
                    takePhotoType = 2;
                    getFileUri();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        uri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(ZhbdActivity.this, TAKE_PHOTO_CODE, CHOOSE_PHOTO_CODE, cancel, uri, takePhotoType, selectimgtype);
                } else {
                    initOSS();
                    type = 1;
                    takePhotoType = 2;
                    getFileUri();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        uri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(ZhbdActivity.this, TAKE_PHOTO_CODE, CHOOSE_PHOTO_CODE, cancel, uri, takePhotoType, selectimgtype);
                }
                break;
            case R.id.rl_zhtp:
                // Same flow with type 2, so the result lands in zhtpUrl.
                if (System.currentTimeMillis() < overtime) {
                    type = 2;
                    takePhotoType = 2;
                    getFileUri();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        uri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(ZhbdActivity.this, TAKE_PHOTO_CODE, CHOOSE_PHOTO_CODE, cancel, uri, takePhotoType, selectimgtype);
                } else {
                    initOSS();
                    type = 2;
                    takePhotoType = 2;
                    getFileUri();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                    } else {
                        uri = Uri.fromFile(new File(mFilePath));
                    }
                    ImageInforUtils.ImageInforUtils(ZhbdActivity.this, TAKE_PHOTO_CODE, CHOOSE_PHOTO_CODE, cancel, uri, takePhotoType, selectimgtype);
                }
                break;
        }
    }

    /**
     * 底部弹窗选择取消点击事件
     */
    MainActivity.CancelTokePhone cancel = new MainActivity.CancelTokePhone() {
        // Dismissing the chooser needs no cleanup here: type and mFilePath are simply overwritten
        // by the next click.
        @Override
        public void cancel() {
        }
    };

    /**
     * 拍照的图片路径
     */
    private static final String IMAGE_FILE_PATH = "filePath";
    /**
     * 拍照返回的请求码，图片读取自mFilePath
     */
    private static final int TAKE_PHOTO_CODE = 1004;
    /**
     * 返回图片Uri的请求码
     */
    private static final int CHOOSE_PHOTO_CODE = 1005;

    /**
     * Set to 2 on every tile click; onActivityResult only handles a camera result when it is 2.
     */
    private int takePhotoType;
    /**
     * Passed to ImageInforUtils unchanged; this class never modifies it.
     */
    private int selectimgtype = 1;

    /**
     * 保存拍照的图片路径，避免Activity在后台被系统回收后mFilePath丢失
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存拍照的图片路径
        outState.putString(IMAGE_FILE_PATH, mFilePath);
        Log.d("TAG", "onSaveInstanceState");
    }

    /**
     * 恢复被系统回收前保存的拍照图片路径
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //上次保存的文件路径
        if (TextUtils.isEmpty(mFilePath)) {
            // A path already set in this instance is kept; only an empty one is restored from the
            // bundle.
            mFilePath = savedInstanceState.getString(IMAGE_FILE_PATH);
        }
        Log.d("TAG", "onRestoreInstanceState");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here without touching the dialog or any field.
        if (resultCode != RESULT_OK) {
            return;
        }

        Uri uri;
        switch (requestCode) {
            case CHOOSE_PHOTO_CODE:
                if (data != null) {
                    // The gallery result carries the picked image as the Intent's data Uri.
                    uri = data.getData();//得到图片的Uri
                    if (uri == null) {
                        return;
                    }
                    try {
                        InputStream in = getContentResolver().openInputStream(uri);
                        // The full image is decoded on the main thread; only watermarking and file
                        // writing move to the worker.
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // Two lines: time from mTime and place from sGdAddress, both set by
                        // getLocationAddress.
                        final String watermarkText = "时间：" + mTime + "\n" + "地点：" + sGdAddress;
                        // Replaces mDialog, so the later dismiss in the worker or upload callbacks
                        // closes this dialog.
                        mDialog = LoadingDialog.createLoadingDialog(ZhbdActivity.this, "正在上传...");
                        // Watermarking, the gallery insert and the file conversion run off the
                        // main thread. The result reaches the upload step as message what = 2. If
                        // an IOException occurs, nothing is uploaded: the dialog is dismissed and
                        // the failure toast (what = 1) is shown.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    watermarkedBitmap = ImageUtils.createWatermark(ZhbdActivity.this, bitmap, watermarkText);
                                    // insertImage saves the watermarked bitmap to the gallery and
                                    // returns its Uri as a string.
                                    Uri galleryUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), watermarkedBitmap, "IMG" + Calendar.getInstance().getTime(), null));
                                    LogUtils.d("加载水印图片1");
                                    // The gallery copy is turned into the File that upLoadImage
                                    // sends.
                                    file = ImageUtils.getBitmapFormUri11(ZhbdActivity.this, galleryUri, "");
                                    // 通知主线程上传加了水印的图片
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    msg.obj = file;
                                    mHandler.sendMessage(msg);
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
                        // Failures opening or decoding the stream land here before any thread
                        // starts, so only the stack trace is printed.
                        e.printStackTrace();
                    }
                }
                break;
            case TAKE_PHOTO_CODE://拍照
                // The camera wrote to mFilePath, which is read back here instead of from the
                // Intent.
                if (takePhotoType == 2) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The authority string must match the FileProvider declared for this
                            // app, or getUriForFile throws IllegalArgumentException.
                            uri = FileProvider.getUriForFile(ZhbdActivity.this, "com.jalrotor.jyyh.fileprovider", new File(mFilePath));
                        } else {
                            uri = Uri.fromFile(new File(mFilePath));
                        }

                        InputStream in = getContentResolver().openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        final String watermarkText = "时间：" + mTime + "\n" + "地点：" + sGdAddress;
                        mDialog = LoadingDialog.createLoadingDialog(ZhbdActivity.this, "正在上传...");
                        // Same worker flow as the gallery case: watermark, gallery insert, file
                        // conversion, then message what = 2.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    watermarkedBitmap = ImageUtils.createWatermark(ZhbdActivity.this, bitmap, watermarkText);
                                    Uri galleryUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), watermarkedBitmap, "IMG" + Calendar.getInstance().getTime(), null));
                                    LogUtils.d("加载水印图片1");
                                    file = ImageUtils.getBitmapFormUri11(ZhbdActivity.this, galleryUri, "");
                                    // 通知主线程上传加了水印的图片
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    msg.obj = file;
                                    mHandler.sendMessage(msg);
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
            default:
                break;
        }
    }

    /**
     * 获取路径
     */
    public void getFileUri() {
        // The file lands in the root of shared external storage, named by the current epoch
        // milliseconds; at 1234 ms the path ends in "/1234.png".
        mFilePath = Environment.getExternalStorageDirectory().getPath();
        mFilePath = mFilePath + "/" + System.currentTimeMillis() + ".png";
    }

    /**
     * 7.0以上调起相机逻辑
     */
    private Uri takePhotoBiggerThan7(String photoPath) {
        // Inserts a MediaStore row whose DATA column is photoPath and returns the new content Uri,
        // or null if the insert throws.
        Uri result = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.Images.ImageColumns.DATA, photoPath);
            result = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Written by the worker thread in onActivityResult.
     */
    Bitmap watermarkedBitmap;

    /**
     * Multipart upload of fileImg under the key "img", with the listener's latest address. Result
     * 1 stores the returned path for type 1 or 2 and loads domain plus path as a preview; other
     * type values change nothing. The local file is deleted after both success and failure.
     */
    private void upImage(File fileImg) {
        mDialog = LoadingDialog.createLoadingDialog(this, "正在上传...");
        final Map<String, File> files = new HashMap<>();
        files.put("img", fileImg);
        final Map<String, String> params = new HashMap<>();
        params.put("mid", sp.getString("mid", ""));
        params.put("address", address);
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()) + "");
        params.put("appType", "1");
        params.put("apiVersion", "1");
        MyOkHttp.getInstance().upload("https://app.freight.example/mobilev3/Img/uploadWaterImg", params, files, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    UpImageBean upImageBean = new Gson().fromJson(response.toString(), UpImageBean.class);
                    if (upImageBean.getRes() == 1) {//成功
                        if (type == 1) {
                            zhbdUrl = upImageBean.getPath();
                            rl_upload_zhbd.setVisibility(View.GONE);
                            Glide.with(ZhbdActivity.this).load(upImageBean.getDomain() + upImageBean.getPath()).into(img_zhbd);
                        } else if (type == 2) {
                            zhtpUrl = upImageBean.getPath();
                            rl_upload_zhtp.setVisibility(View.GONE);
                            Glide.with(ZhbdActivity.this).load(upImageBean.getDomain() + upImageBean.getPath()).into(img_zhtp);
                        }
                    } else {
                        ToastUtil.showShort(upImageBean.getMsg());
                    }
                }
                // 上传结束后删除本地图片文件
                if (fileImg != null && fileImg.isFile() && fileImg.exists()) {
                    fileImg.delete();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
                // 上传结束后删除本地图片文件
                if (fileImg != null && fileImg.isFile() && fileImg.exists()) {
                    fileImg.delete();
                }
            }
        });
    }

    /**
     * 获取图片
     */
    private void getImage() {
        // Loads pictures saved earlier for this order. On code 1 the three stored paths fill the
        // fields the submit button checks, so saved slots need no new upload, and each non-empty
        // path hides its overlay and loads the storage URL preview.
        Map<String, Object> params = new HashMap<>();
        params.put("mid", sp.getString("mid", ""));
        params.put("order_id", order_id);
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType", 1);
        params.put("apiVersion", 1);

        MyOkHttp.getInstance().post("https://app.freight.example/mobilev3/Order/driverLoadPicInfo", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    ZhbdImgBean zhbdImgBean = new Gson().fromJson(response.toString(), ZhbdImgBean.class);
                    if (zhbdImgBean.getCode() == 1) {//成功
                        zhbdUrl = zhbdImgBean.getData().getPre_pic();
                        zhtpUrl = zhbdImgBean.getData().getLoad_pic();
                        driverUrl = zhbdImgBean.getData().getLoad_driver_img();
                        if (!TextUtils.isEmpty(zhbdUrl)) {
                            rl_upload_zhbd.setVisibility(View.GONE);
                            Glide.with(ZhbdActivity.this).load(zhbdImgBean.getData().getOss_pre_pic()).into(img_zhbd);
                        }
                        if (!TextUtils.isEmpty(zhtpUrl)) {
                            rl_upload_zhtp.setVisibility(View.GONE);
                            Glide.with(ZhbdActivity.this).load(zhbdImgBean.getData().getOss_load_pic()).into(img_zhtp);
                        }
                        if (!TextUtils.isEmpty(driverUrl)) {
                            rl_upload_driver_pic.setVisibility(View.GONE);
                            Glide.with(ZhbdActivity.this).load(zhbdImgBean.getData().getOss_load_driver_img()).into(iv_driver_pic);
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
     * Submits the three paths for the order. Code 1 shows the message and closes the page; other
     * codes only show the message, leaving the page open for another try.
     */
    private void putData() {
        Map<String, Object> params = new HashMap<>();
        params.put("mid", sp.getString("mid", ""));
        params.put("order_id", order_id);
        params.put("pic", zhbdUrl);
        params.put("load_pic", zhtpUrl);
        params.put("driver_img", driverUrl);
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType", 1);
        params.put("apiVersion", 1);

        MyOkHttp.getInstance().post("https://app.freight.example/mobilev3/Order/driverLoadPicSave", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    ZhbdOkBean zhbdOkBean = new Gson().fromJson(response.toString(), ZhbdOkBean.class);
                    if (zhbdOkBean.getCode() == 1) {//成功
                        ToastUtil.showShort(zhbdOkBean.getMsg());
                        finish();
                    } else {
                        ToastUtil.showShort(zhbdOkBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
            }
        });
    }

    //----------------------------------------------------- 百度地图定位 ------------------------------------------------------//

    private LocationClient client = null;

    /**
     * 定位参数设置
     *
     * @return
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached in mOption, so later calls return the same object.
        if (mOption == null) {
            mOption = new LocationClientOption();
            //高精度定位模式
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            //返回百度经纬度坐标
            mOption.setCoorType("bd09ll");

            //定位请求间隔，单位ms
            mOption.setScanSpan(1000 * 30);

            //需要地址信息
            mOption.setIsNeedAddress(true);

            mOption.setIsNeedLocationDescribe(false);

            mOption.setNeedDeviceDirect(false);

            mOption.setLocationNotify(false);

            mOption.setIgnoreKillProcess(true);

            // The later call leaves the location description on; the listener appends it to
            // address after the comma.
            mOption.setIsNeedLocationDescribe(true);

            //需要当前位置周边POI信息
            mOption.setIsNeedLocationPoiList(true);

            mOption.SetIgnoreCacheException(false);

            mOption.setOpenGps(true);

            mOption.setIsNeedAltitude(false);
        }
        return mOption;
    }

    /**
     * Skips null fixes and server errors. Every other fix overwrites longitude, latitude and
     * address, where address is province, city, district and street joined with no separator, then
     * a comma and the location description.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");//定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");//定位类型描述
                sb.append(location.getLocTypeDescription());
                sb.append("\nbuildingName : ");
                sb.append(location.getBuildingName());
                sb.append("\nlatitude : ");//纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");//经度
                sb.append(location.getLongitude());
                Log.e("TAG", sb.toString());

                Log.e("TAG", location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet()
                        + "," + location.getLocationDescribe());

                longitude = location.getLongitude();
                latitude = location.getLatitude();
                address = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet()
                        + "," + location.getLocationDescribe();

            }
        }
    };

    /**
     * Requests temporary credentials with type "3". On success the response is stored, overtime is
     * recomputed and a new storage client replaces oss. On failure nothing changes, so an older
     * client and overtime stay in use.
     */
    public void initOSS() {
        // 基于stsToken的方式初始化。
        OSSLog.enableLog(); // 打开调试log。
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("mid", sp.getString("mid", ""));
        params.put("type", "3");
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType", 1);
        params.put("apiVersion", 1);

        MyOkHttp.getInstance().post("https://app.freight.example/mobilev3/Oss/stsUpload", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // 响应中含有临时访问凭证，不打印完整内容
                Log.e("OSS", "res====" + (response != null));
                if (response != null) {
                    StsConfigBean stsConfigBean = new Gson().fromJson(response.toString(), StsConfigBean.class);
                    // Kept in a field because upLoadImage builds the object key from its path.
                    ZhbdActivity.this.stsConfigBean = stsConfigBean;
                    if (stsConfigBean.getData() != null) {
                        String expirationDate = stsConfigBean.getData().getExpiration();
                        // The expiry string, for example "2016-10-28T20:00:00+08:00", goes through
                        // Date.toGMTString() and a whole-second format and parse, and ends as epoch
                        // milliseconds. If any step throws, the exception is caught and overtime
                        // keeps its previous value.
                        try {
                            // The chain drops milliseconds and ends in epoch milliseconds; for an
                            // expiry instant T, overtime becomes T minus 10000 ms.
                            String dateTime = getTimestampTimeV17(expirationDate);

                            Date date1 = new Date(dateTime);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String dateString2 = sdf2.format(date1);
                            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date2 = sdf3.parse(dateString2);

                            // 提前10秒视为凭证过期
                            overtime = date2.getTime() - 10 * 1000;
                            System.out.println("BCX===" + overtime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                stsConfigBean.getData().getAccessKeyId(),
                                stsConfigBean.getData().getAccessKeySecret(),
                                stsConfigBean.getData().getSecurityToken());
                        com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "22222222");
                        // 15 s connect and socket timeouts, up to 8 parallel requests and 2
                        // retries per failed request.
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数

                        //stsConfigBean.getEndpoint():OSS访问域名
                        oss = new OSSClient(getApplicationContext(), stsConfigBean.getEndpoint(), credentialProvider, conf);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * 解析格式如 2016-10-28T20:00:00+08:00 的时间，返回 Date.toGMTString() 形式（GMT）的字符串，
     * new Date(String) 在任何默认时区下都读回同一时刻
     *
     * @return
     */
    public static String getTimestampTimeV17(String time) throws ParseException {
        // The XXX pattern reads offsets such as "+08:00" or "Z", so 20:00:00+08:00 becomes
        // 12:00:00 GMT in the returned string. A string that does not match throws ParseException
        // to the caller.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(time).toGMTString();
    }

    /**
     * Set in initOSS; upLoadImage builds each object key from its path.
     */
    StsConfigBean stsConfigBean;
    /**
     * Moves from START to ING when an upload begins, then to SUCCESS or FAILE in its callbacks.
     */
    private UploadState currentUploadState = UploadState.START;

    private void upLoadImage(File imageFile) {
        // 凭证未取到（请求失败或未返回）：关闭上传框并提示，下次点击时重新获取
        if (oss == null) {
            mDialog.dismiss();
            ToastUtil.showShort("当前网络状况不佳，请重试");
            return;
        }
        // Order id, underscore, epoch seconds and ".png": order 42 at 1700000000123 ms gives
        // "42_1700000000.png".
        ossName = order_id + "_" + System.currentTimeMillis() / 1000 + ".png";
        currentUploadState = UploadState.ING;
        com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "upLoadImage：" + imageFile.getPath());
        com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "upLoadImage：" + stsConfigBean.getPath() + "/" + ossName);
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest("jyyh-img", stsConfigBean.getPath() + "/" + ossName, imageFile.getPath());

        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The SDK calls back off the main thread, so view changes go through runOnUiThread and the
        // failure toast through mHandler.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mDialog.dismiss();
                currentUploadState = UploadState.SUCCESS;

                com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", "UploadSuccess");
                com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", result.getETag());
                com.jalrotor.jyyh.myokhttp.util.LogUtils.d("OSS", result.getRequestId());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // type is read when the upload finishes, so it selects the slot of the
                            // most recent tile click.
                            if (type == 1) {
                                zhbdUrl = stsConfigBean.getPath() + "/" + ossName;
                                rl_upload_zhbd.setVisibility(View.GONE);
                                // The preview shows the local watermarked file, not a download of
                                // the stored object.
                                Glide.with(ZhbdActivity.this).load(ZhbdActivity.this.file).into(img_zhbd);
                            } else if (type == 2) {
                                zhtpUrl = stsConfigBean.getPath() + "/" + ossName;
                                rl_upload_zhtp.setVisibility(View.GONE);
                                Glide.with(ZhbdActivity.this).load(ZhbdActivity.this.file).into(img_zhtp);
                            } else {
                                driverUrl = stsConfigBean.getPath() + "/" + ossName;
                                rl_upload_driver_pic.setVisibility(View.GONE);
                                Glide.with(ZhbdActivity.this).load(ZhbdActivity.this.file).into(iv_driver_pic);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                mDialog.dismiss();
                com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "onFailure：");
                currentUploadState = UploadState.FAILE;

                // 请求异常
                if (clientExcepion != null) {
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "onFailure：" + clientExcepion.getMessage());
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "ErrorCode" + serviceException.getErrorCode());
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "RequestId" + serviceException.getRequestId());
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "HostId" + serviceException.getHostId());
                    com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "RawMessage" + serviceException.getRawMessage());
                }
                //上传失败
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
        com.jalrotor.jyyh.myokhttp.util.LogUtils.e("OSS", "upLoadImage2222222222");
    }

    /**
     * States of currentUploadState; the code writes them but never reads them back.
     */
    private enum UploadState {
        START,
        ING,
        SUCCESS,
        FAILE
    }
}
