/*
 * Collects identity and vehicle pictures and two document files, uploads them, and forwards the
 * returned server paths to face verification. A tap on a picture slot records which slot it is
 * (type) and how the photo will come back (takePhotoType), then hands off to ImageInforUtils with
 * request codes 1004 for camera and 1005 for album. onActivityResult decodes the returned image
 * into a file, and upImage posts that file; on success the server path is stored in the slot's
 * field and the picture is shown with Glide. The next button needs both ID card sides, configures
 * the face SDK and launches FaceActivity with every collected path. On start it also loads a
 * contact list, and a broadcast receiver lets another component close this screen.
 */
package com.jalrotor.jyyh.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.bumptech.glide.Glide;
import com.jalrotor.jyyh.MyApplication;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.adapter.PhoneAdapter;
import com.jalrotor.jyyh.bean.DownLoadBean;
import com.jalrotor.jyyh.bean.PhoneBean;
import com.jalrotor.jyyh.bean.UpImageBean;
import com.jalrotor.jyyh.bean.UpWordBean;
import com.jalrotor.jyyh.constants.Config;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.utils.DownLoadManager;
import com.jalrotor.jyyh.utils.ImageInforUtils;
import com.jalrotor.jyyh.utils.ImageUtils;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.utils.ToastUtil;
import com.jalrotor.jyyh.utils.permission.PermissionCallback;
import com.jalrotor.jyyh.utils.permission.PermissionDialogUtil;
import com.jalrotor.jyyh.utils.permission.PermissionSystemSettingCallback;
import com.jalrotor.jyyh.utils.permission.PermissionUtil;
import com.jalrotor.jyyh.widget.LoadingDialog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every click goes through the single onClick switch. The fields type, takePhotoType, mFilePath
 * and file carry one pick-and-upload round trip across onClick, onActivityResult and upImage, so a
 * response is assigned to whichever slot was tapped last.
 */
public class DriverInforActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private Button btn_ok;
    private RelativeLayout rl_id_card_front;
    private RelativeLayout rl_upload_front;
    private RelativeLayout rl_id_card_reverse;
    private RelativeLayout rl_upload_reverse;
    private RelativeLayout rl_drive;
    private RelativeLayout rl_upload_drive;
    private RelativeLayout rl_certification;
    private RelativeLayout rl_upload_certification;
    private RelativeLayout rl_travel;
    private RelativeLayout rl_upload_travel;
    private RelativeLayout rl_car_front;
    private RelativeLayout rl_upload_car_front;
    private ImageView img_id_card_front;
    private ImageView img_id_card_reverse;
    private ImageView img_drive;
    private ImageView img_certification;
    private ImageView img_travel;
    private ImageView img_car_front;

    /**
     * Tells onActivityResult how a request 1004 result arrives: 1 means the result intent carries
     * the image path in its "img" extra, 2 means the photo was written to mFilePath. onClick sets
     * 1 for types 1, 2, 3, 5 and 7, and 2 for types 4, 6, 8 and 9.
     */
    private int takePhotoType;
    /**
     * Slot of the current pick, 1 to 9: ID card front, ID card reverse, drive, certification,
     * travel, car_front, travel_copy, gkxy, sm. upImage reads it when it builds the request and
     * again when the response arrives.
     */
    private int type;
    /**
     * Server-relative paths from the upload response, one per slot, each null until that slot's
     * upload succeeds. The next button requires only cardFrontUrl and cardReverseUrl; it forwards
     * the others as they are, null included.
     */
    private String cardFrontUrl;
    private String cardReverseUrl;
    private String driveUrl;
    private String certificationUrl;
    private String car_frontUrl;
    private String travelUrl;
    /**
     * Set from the response field of the same name, only when type is 5.
     */
    private String gk;
    private String travelCopyUrl;
    /**
     * Two routes write this field and up_sm: an image upload for type 8 or 9, and a file upload
     * through upWord with code 1 or 2. The latest successful upload wins.
     */
    private String up_gkxy ;
    private String up_sm;
    /**
     * Last decoded image handed to upImage. upImage deletes it after every attempt, whether the
     * upload succeeds or fails.
     */
    private File file = null;
    private int selectimgtype;
    /**
     * Loading dialog of the most recent image upload. Each upImage call replaces it, and that
     * call's callback dismisses it.
     */
    private Dialog mDialog;
    private RecyclerView lv_phone;
    private LinearLayout ll_phone;
    private PhoneAdapter adapter;
    /**
     * Template link. It stays empty until getDownLoadUrl succeeds; after that, download taps skip
     * the lookup.
     */
    private String downLoadUrl = "";
    private Button btn_update;
    private Button btn_update_sm;
    private ImageView img_gkxy;
    private ImageView img_sm;
    private Button btn_download_sm;
    /**
     * Fixed capture target set by getFileUri. For takePhotoType 2, onActivityResult reads the
     * photo back from this path.
     */
    private String mFilePath;
    private RelativeLayout rl_upload_travel_copy;
    private RelativeLayout rl_travel_copy;
    private ImageView img_travel_copy;
    private RelativeLayout rl_gkxy;
    private RelativeLayout rl_upload_gkxy;
    private RelativeLayout rl_sm;
    private RelativeLayout rl_upload_sm;
    /**
     * Opened in onCreate. upImage reads its "mid" entry and sends an empty string when the entry
     * is absent.
     */
    private SharedPreferences sp;
    /**
     * Passed to ImageInforUtils. Its cancel() does nothing, so a cancelled pick keeps the type and
     * takePhotoType that the click set.
     */
    MainActivity.CancelTokePhone cancel= new MainActivity.CancelTokePhone() {
        @Override
        public void cancel() {

        }
    };


    /**
     * Non-null exactly while the receiver is registered; registerFinishReceiver and
     * unRegisterFinishReceiver both rely on this.
     */
    private FinishReceiver finishReceiver;
    /**
     * The download thread writes it, and downhandler reads it on message 1.
     */
    private File downfile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_infor);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.top_color).init();
        initViews();
        // Opened before any upload can start, because upImage reads "mid" from it.
        sp = getSharedPreferences("UserDatabase", MODE_PRIVATE);
        // Request code 99 is never checked in onRequestPermissionsResult. The request is
        // asynchronous, so the SDK setup and network calls below run without waiting for the
        // answer.
        requestPermissions(99, Manifest.permission.CAMERA);
        // The face SDK is initialized here, once, before btn_ok can launch FaceActivity.
        initLib();
        registerFinishReceiver();
        // The getPhone callback writes lv_phone and ll_phone, so initViews must have run first.
        getPhone();
    }



    /**
     * Binds the views and wires the clicks. Each slot container (rl_*) is clickable, while its
     * rl_upload_* overlay is only hidden after a successful upload. The phone list gets a vertical
     * layout manager here; getPhone sets its adapter later.
     */
    public void initViews() {
        img_back = findViewById(R.id.img_back);
        btn_ok = findViewById(R.id.btn_ok);
        img_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        rl_id_card_front = findViewById(R.id.rl_id_card_front);
        rl_upload_front = findViewById(R.id.rl_upload_front);
        rl_id_card_front.setOnClickListener(this);
        rl_id_card_reverse = findViewById(R.id.rl_id_card_reverse);
        rl_upload_reverse = findViewById(R.id.rl_upload_reverse);
        rl_id_card_reverse.setOnClickListener(this);
        rl_drive = findViewById(R.id.rl_drive);
        rl_upload_drive = findViewById(R.id.rl_upload_drive);
        rl_drive.setOnClickListener(this);
        rl_certification = findViewById(R.id.rl_certification);
        rl_upload_certification = findViewById(R.id.rl_upload_certification);
        rl_certification.setOnClickListener(this);
        rl_travel = findViewById(R.id.rl_travel);
        rl_upload_travel = findViewById(R.id.rl_upload_travel);
        rl_travel.setOnClickListener(this);
        rl_car_front = findViewById(R.id.rl_car_front);
        rl_upload_car_front = findViewById(R.id.rl_upload_car_front);
        rl_car_front.setOnClickListener(this);
        rl_travel_copy = findViewById(R.id.rl_travel_copy);
        rl_upload_travel_copy = findViewById(R.id.rl_upload_travel_copy);
        rl_travel_copy.setOnClickListener(this);

        rl_gkxy = findViewById(R.id.rl_gkxy);
        rl_upload_gkxy = findViewById(R.id.rl_upload_gkxy);
        rl_gkxy.setOnClickListener(this);

        rl_sm = findViewById(R.id.rl_sm);
        rl_upload_sm = findViewById(R.id.rl_upload_sm);
        rl_sm.setOnClickListener(this);


        img_id_card_front = findViewById(R.id.img_id_card_front);
        img_id_card_reverse = findViewById(R.id.img_id_card_reverse);
        img_drive = findViewById(R.id.img_drive);
        img_certification = findViewById(R.id.img_certification);
        img_travel = findViewById(R.id.img_travel);
        img_car_front = findViewById(R.id.img_car_front);
        img_travel_copy = findViewById(R.id.img_travel_copy);

        img_gkxy = findViewById(R.id.img_gkxy);
        img_sm = findViewById(R.id.img_sm);

        btn_update = findViewById(R.id.btn_update);
        btn_update_sm = findViewById(R.id.btn_update_sm);
        btn_download_sm = findViewById(R.id.btn_download_sm);
        btn_update.setOnClickListener(this);
        btn_update_sm.setOnClickListener(this);
        btn_download_sm.setOnClickListener(this);
        ll_phone = findViewById(R.id.ll_phone);
        lv_phone = findViewById(R.id.lv_phone);
        lv_phone.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onClick(View view) {
        Uri imageUri = null;
        switch (view.getId()) {
            case R.id.btn_download_sm://下载模板
                // With no cached link, the link is fetched first, and getDownLoadUrl starts
                // downLoad itself on success.
                if (TextUtils.isEmpty(downLoadUrl)){
                    getDownLoadUrl();
                }else {
                    downLoad();
                }

                break;
            case R.id.btn_update:
                // onActivityResult uploads the file returned under request code 1 into up_gkxy,
                // and under code 2 (below) into up_sm.
                Intent intent = new Intent(DriverInforActivity.this, WordActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.btn_update_sm:
                Intent intent_sm = new Intent(DriverInforActivity.this, WordActivity.class);
                startActivityForResult(intent_sm,2);
                break;
            // Every picture slot follows the same steps: set type and takePhotoType, reset
            // mFilePath, build the capture Uri, then hand off with 1004 for camera and 1005 for
            // album. type and takePhotoType must be set before the hand-off, because
            // onActivityResult and upImage read them afterwards.
            case R.id.rl_sm:
                type = 9;
                takePhotoType = 2;
                getFileUri();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(mFilePath));
                } else {
                    File imageFile = new File(mFilePath);
                    imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                }
                ImageInforUtils.ImageInforUtils(this,1004,1005,cancel, imageUri,takePhotoType,selectimgtype);
                break;
            case R.id.rl_gkxy:
                type = 8;
                takePhotoType = 2;
                getFileUri();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(mFilePath));
                } else {
                    File imageFile = new File(mFilePath);
                    imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                }
                ImageInforUtils.ImageInforUtils(this,1004,1005,cancel, imageUri,takePhotoType,selectimgtype);


                break;
            case R.id.rl_travel_copy:
                type = 7;
                // takePhotoType 1 means the camera result is read from the "img" extra, not from
                // mFilePath.
                takePhotoType = 1;
                getFileUri();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(mFilePath));
                } else {
                    File imageFile = new File(mFilePath);
                    imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                }
                ImageInforUtils.ImageInforUtils(this,1004,1005,cancel, imageUri,takePhotoType,selectimgtype);

                break;
            case R.id.btn_ok://下一步
                // Only the two ID card sides are checked. The other paths may still be null and
                // are then put as null extras.
                if (TextUtils.isEmpty(cardFrontUrl)) {
                    Toast.makeText(this, "请上传身份证正面", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(cardReverseUrl)) {
                    Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The thresholds are applied to the SDK singleton before FaceActivity is started.
                setFaceConfig();

                Intent intent2 = new Intent(DriverInforActivity.this, FaceActivity.class);
                // type is passed as the string "1". The paths carry no domain; upImage used the
                // domain from the upload response only for display.
                intent2.putExtra("type","1");
                intent2.putExtra("cardFrontUrl",cardFrontUrl);
                intent2.putExtra("cardReverseUrl",cardReverseUrl);
                intent2.putExtra("driveUrl",driveUrl);
                intent2.putExtra("certificationUrl",certificationUrl);
                intent2.putExtra("travelUrl",travelUrl);
                intent2.putExtra("car_frontUrl",car_frontUrl);
                intent2.putExtra("up_gkxy",up_gkxy);
                intent2.putExtra("up_sm",up_sm);
                intent2.putExtra("travelCopyUrl",travelCopyUrl);

                startActivity(intent2);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_travel:
                // Slot 5 is the only slot whose response also fills gk.
                type = 5;
                takePhotoType = 1;
                getFileUri();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(mFilePath));
                } else {
                    File imageFile = new File(mFilePath);
                    imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                }
                ImageInforUtils.ImageInforUtils(this,1004,1005,cancel, imageUri,takePhotoType,selectimgtype);

                break;
            case R.id.rl_car_front:
                type = 6;
                takePhotoType = 2;
                getFileUri();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(mFilePath));
                } else {
                    File imageFile = new File(mFilePath);
                    imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                }

                ImageInforUtils.ImageInforUtils(this,1004,1005,cancel, imageUri, takePhotoType,selectimgtype);
                break;
            case R.id.rl_certification:
                type = 4;
                takePhotoType = 2;
                getFileUri();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(mFilePath));
                } else {
                    File imageFile = new File(mFilePath);
                    imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                }

                ImageInforUtils.ImageInforUtils(this,1004,1005,cancel, imageUri, takePhotoType,selectimgtype);
                break;
            case R.id.rl_drive:
                type = 3;
                takePhotoType = 1;
                getFileUri();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(mFilePath));
                } else {
                    File imageFile = new File(mFilePath);
                    imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                }
                ImageInforUtils.ImageInforUtils(this,1004,1005,cancel, imageUri,takePhotoType,selectimgtype);

                break;
            case R.id.rl_id_card_reverse://上传身份证反面
                // Slot 2 gets no server "type" field in upImage, because only slots 1, 3, 5 and 7
                // are mapped there.
                type = 2;
                takePhotoType = 1;
                getFileUri();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(mFilePath));
                } else {
                    File imageFile = new File(mFilePath);
                    imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                }
                ImageInforUtils.ImageInforUtils(this,1004,1005,cancel, imageUri,takePhotoType,selectimgtype);
                break;
            case R.id.rl_id_card_front://上传身份证正面
                type = 1;
                takePhotoType = 1;
                getFileUri();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(mFilePath));
                } else {
                    File imageFile = new File(mFilePath);
                    imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                }

                ImageInforUtils.ImageInforUtils(this,1004,1005,cancel, imageUri,takePhotoType,selectimgtype);

                break;
        }
    }

    /***
     *
     * sdk人脸参数设置
     */
    private void setFaceConfig() {
        // Reads the SDK's current config and overwrites the listed thresholds. The liveness action
        // list and the random flag come from static fields of MyApplication.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 活体动作列表的选取
        config.setLivenessTypeList(MyApplication.livenessList);
        // 验证活体时，活体动作是否随机
        config.setLivenessRandom(MyApplication.isLivenessRandom);
        // 设置模糊度阈值
        config.setBlurnessValue(0.5F);
        // 设置最小光照阈值
        config.setBrightnessValue(40.0F);
        // 设置裁剪图高
        config.setCropFaceValue(400);
        // 设置人脸检测的角度
        config.setHeadPitchValue(10);
        // 设置人脸检测的角度
        config.setHeadRollValue(10);
        // 设置人脸检测的角度
        config.setHeadYawValue(10);
        // 设置最小人脸检测
        config.setMinFaceSize(200);
        // 设置人脸检测的阀值
        config.setNotFaceValue(0.6F);
        // 设置人脸遮挡阀值
        config.setOcclusionValue(0.5F);
        // 设置是否进行人脸图片质量检测
        config.setCheckFaceQuality(true);
        // 设置人脸检测的线程
        config.setFaceDecodeNumberOfThreads(2);
        // The adjusted config is handed back to the SDK singleton explicitly.
        FaceSDKManager.getInstance().setFaceConfig(config);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case below runs only on RESULT_OK, so the resultCode checks inside cases 1 and 2
        // always pass.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            //调用相机拍照后返回
            case 1004:
                // takePhotoType still holds the value from the last slot click.
                if (takePhotoType == 1) {
                    if (data != null) {
                        // The path comes from the returned intent, not from getFileUri's
                        // mFilePath.
                        String imagePath = data.getStringExtra("img");
                        Log.e("TAG",imagePath);
                        Uri imageUri = null;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            imageUri = Uri.fromFile(new File(imagePath));
                        } else {
                            File imageFile = new File(imagePath);
                            imageUri = FileProvider.getUriForFile(this, "com.jalrotor.jyyh.fileprovider", imageFile);
                        }
                        try {
                            // ImageUtils decodes the Uri into a file for upload. On IOException
                            // the upload is abandoned and a failure toast is shown.
                            file = ImageUtils.getBitmapFormUri(this, imageUri, "");
                        } catch (IOException e) {
                            Log.e("TAG", e.toString());
                            e.printStackTrace();
                            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }else if(takePhotoType == 2){
                    try {
                        Uri imageUri = null;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            imageUri = Uri.fromFile(new File(mFilePath));
                        } else {
                            File imageFile = new File(mFilePath);
                            imageUri = FileProvider.getUriForFile(this, "com.jalrotor.jyyh.fileprovider", imageFile);
                        }
                        // Reads back the photo the camera wrote to the fixed mFilePath.
                        file = ImageUtils.getBitmapFormUri11(this,imageUri, mFilePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                // file is not cleared before decoding; a decode that fails returns above with a
                // message, so upImage never gets the previous or a missing file for it.
                upImage(file);
                break;
            //调用相册后返回
            case 1005:
                // Album pick: the Uri comes from getData(). A decode failure is only printed, with
                // no toast. The upload uses the type from the last slot click.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            file = ImageUtils.getBitmapFormUri11(this, uri, "");
                            upImage(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK){
                    // WordActivity returns the chosen file's path in the "name" extra. The second
                    // argument tells upWord which field to fill.
                    String path = data.getStringExtra("name");
                    upWord(new File(path),1);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK){
                    String path = data.getStringExtra("name");
                    upWord(new File(path),2);
                }
                break;
        }
    }

    /**
     * Checks the camera permission through PermissionUtil and opens TakePhotoActivity for
     * requestCode once it is granted. That happens in three cases: all granted at once (onFinish),
     * the last permission granted (onGuarantee), or the user enabling it in system settings
     * (onSuccess). Failing in settings only shows a toast. The method is static and touches only
     * the passed activity.
     */
    private static void cameraPermissionCheck(final Activity activity,final int requestCode){
        PermissionUtil.create(activity).checkCameraePermission(new PermissionCallback() {
            @Override
            public void onClose() {
                Log.e("hagan","onClose onClose");

            }

            @Override
            public void onFinish(boolean isPermissionAllGranted) {
                Log.e("hagan","相机权限判断 onFinish onFinish");
                if(isPermissionAllGranted){
                    Intent i = new Intent(activity,TakePhotoActivity.class);
                    activity.startActivityForResult(i,requestCode);
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                Log.e("hagan","相机权限判断 onDeny!!!!!!!!!!!!!!!!!!!!!!");
                PermissionDialogUtil.create(activity).startSystemPermissionSetting(activity.getString(R.string.permission_apply), activity.getString(R.string.open_camera_permission_tip), Manifest.permission.CAMERA, new PermissionSystemSettingCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("hagan", "相机权限判断 onSuccess onSuccess");
                        Intent i = new Intent(activity,TakePhotoActivity.class);
                        activity.startActivityForResult(i,requestCode);
                    }

                    @Override
                    public void onFail() {
                        Log.e("hagan", "相机权限判断 onFail onFail");
                        ToastUtil.showShort(activity.getString(R.string.not_get_permission));
                    }
                });
            }

            @Override
            public void onGuarantee(String permission, int position, boolean isGranted) {
                Log.e("hagan","onGuarantee onGuarantee lastOne:" + isGranted);
                if(isGranted){
                    Intent i = new Intent(activity,TakePhotoActivity.class);
                    activity.startActivityForResult(i,requestCode);
                }
            }
        });
    }

    /**
     * Same permission flow as cameraPermissionCheck, but it launches the system camera with
     * ACTION_IMAGE_CAPTURE writing to mFilePath. Because it is an instance method, it resets
     * mFilePath through getFileUri before each launch.
     */
    private void cameraPermissionCheckOther(final Activity activity,final int requestCode){
        PermissionUtil.create(activity).checkCameraePermission(new PermissionCallback() {
            @Override
            public void onClose() {
                Log.e("hagan","onClose onClose");

            }

            @Override
            public void onFinish(boolean isPermissionAllGranted) {
                Log.e("hagan","相机权限判断 onFinish onFinish");
                if(isPermissionAllGranted){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    getFileUri();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File imageFile = new File(mFilePath);
                        Uri imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (imageUri != null) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        }
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(mFilePath)));
                    }
                    activity.startActivityForResult(intent,requestCode);
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                Log.e("hagan","相机权限判断 onDeny!!!!!!!!!!!!!!!!!!!!!!");
                PermissionDialogUtil.create(activity).startSystemPermissionSetting(activity.getString(R.string.permission_apply), activity.getString(R.string.open_camera_permission_tip), Manifest.permission.CAMERA, new PermissionSystemSettingCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("hagan", "相机权限判断 onSuccess onSuccess");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        getFileUri();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File imageFile = new File(mFilePath);
                            Uri imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            if (imageUri != null) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            }
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(mFilePath)));
                        }

                        activity.startActivityForResult(intent,requestCode);
                    }

                    @Override
                    public void onFail() {
                        Log.e("hagan", "相机权限判断 onFail onFail");
                        ToastUtil.showShort(activity.getString(R.string.not_get_permission));
                    }
                });
            }

            @Override
            public void onGuarantee(String permission, int position, boolean isGranted) {
                Log.e("hagan","onGuarantee onGuarantee lastOne:" + isGranted);
                if(isGranted){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    getFileUri();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File imageFile = new File(mFilePath);
                        Uri imageUri = takePhotoBiggerThan7(imageFile.getAbsolutePath());
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (imageUri != null) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        }
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(mFilePath)));
                    }

                    activity.startActivityForResult(intent,requestCode);
                }
            }
        });
    }

    public void getFileUri(){
        // mFilePath becomes the fixed file mytest.png at the external storage root. Every capture
        // targets the same file, so a new photo replaces the previous one.
        mFilePath = Environment.getExternalStorageDirectory().getPath();//获取SD卡路径
        mFilePath = mFilePath+"/"+"mytest"+".png";//指定路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(mFilePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }
    /**
     * 拍照后的存储路径
     * @param imagePath 拍照后图片的存储路径
     * @return  图片同时存入的相册的位置
     */
    private Uri takePhotoBiggerThan7(String imagePath) {
        // 把文件插入到系统图库
        Uri uri = null;
        // Registers imagePath in MediaStore as an image row and returns its content Uri, which a
        // camera app can write to. Any failure, such as a rejected insert, is printed and yields
        // null.
        try {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.Images.Media.DATA, imagePath);
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    private void initLib() {
        // Uses the license ID and license file name held in Config.
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
    }

    /***
     * 运行时权限：android 23+ 版本需要运行时请求权限。
     */
    public void requestPermissions(int requestCode,String permission) {
        // A null or empty permission name is ignored. Below API 23 permissions are granted at
        // install, so nothing is requested.
        if (permission != null && permission.length() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermissionRationale(permission);
                    // This call resolves to the framework's array overload, not to this method,
                    // because the argument types differ. The answer arrives in
                    // onRequestPermissionsResult.
                    requestPermissions(new String[]{permission}, requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, so any permission result lands here. anyGranted becomes
        // true if at least one permission was granted.
        boolean anyGranted = false;
        // Relies on grantResults having the same length as permissions, which is how the framework
        // delivers them.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                anyGranted = true;
            }
        }

        // Nothing granted, including an empty result from an interrupted request, is only told;
        // asking again is left to the user, so a "don't ask again" denial cannot loop.
        if (!anyGranted) {
            ToastUtil.showShort(getString(R.string.not_get_permission));
        }

    }

    /**
     * Posts the picture as multipart field "userpic" together with mid, the app version code, and
     * fixed appType and apiVersion of "1". The server "type" field is sent for four slots only,
     * renumbered: slot 1 to "1", 3 to "2", 5 to "3", 7 to "4". Other slots send no type.
     */
    private void upImage(File up_file){
        mDialog = LoadingDialog.createLoadingDialog(DriverInforActivity.this, "正在上传...");
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("userpic", up_file);
        Map<String,String> map = new HashMap<>();
        // Example: a travel tap sets type 5, so the request carries type "3", and a successful
        // response fills travelUrl and gk and hides rl_upload_travel.
        if (type == 1){
            map.put("type","1");
        }else  if (type == 3){
            map.put("type","2");
        }else if (type == 5){
            map.put("type","3");
        }else if (type == 7){
            map.put("type","4");
        }
        map.put("mid",sp.getString("mid",""));
        // The version code is sent as a string here; the post calls below send it as an Integer.
        map.put("appVersion",""+ PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType","1");
        map.put("apiVersion","1");
        MyOkHttp.getInstance().upload("https://app.service.example/mobilev3/img/upload", map, fileMap, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG","res===="+response);
                // A null response skips parsing but still reaches the temp-file cleanup below.
                if (response != null){
                    UpImageBean ubean = new Gson().fromJson(response.toString(),UpImageBean.class);

                    // res 1 means success; any other value shows the server's msg.
                    if (ubean.getRes() == 1){
                        if (type == 1){
                            // Only the path is kept. The domain is joined to it solely to build
                            // the image URL for Glide.
                            cardFrontUrl = ubean.getPath();
                            rl_upload_front.setVisibility(View.GONE);
                            Glide.with(DriverInforActivity.this).load(ubean.getDomain() + ubean.getPath()).into(img_id_card_front);
                        }else if (type == 2){
                            cardReverseUrl = ubean.getPath();
                            rl_upload_reverse.setVisibility(View.GONE);
                            Glide.with(DriverInforActivity.this).load(ubean.getDomain() + ubean.getPath()).into(img_id_card_reverse);
                        }else if (type == 3){
                            driveUrl = ubean.getPath();
                            rl_upload_drive.setVisibility(View.GONE);
                            Glide.with(DriverInforActivity.this).load(ubean.getDomain() + ubean.getPath()).into(img_drive);
                        }else if (type == 4){
                            certificationUrl = ubean.getPath();
                            rl_upload_certification.setVisibility(View.GONE);
                            Glide.with(DriverInforActivity.this).load(ubean.getDomain() + ubean.getPath()).into(img_certification);
                        }else if (type == 5){
                            gk = ubean.getGk();
                            travelUrl = ubean.getPath();
                            rl_upload_travel.setVisibility(View.GONE);
                            Glide.with(DriverInforActivity.this).load(ubean.getDomain() + ubean.getPath()).into(img_travel);
                        }else if (type == 6){
                            car_frontUrl = ubean.getPath();
                            rl_upload_car_front.setVisibility(View.GONE);
                            Glide.with(DriverInforActivity.this).load(ubean.getDomain() + ubean.getPath()).into(img_car_front);
                        }else if (type == 7){
                            travelCopyUrl = ubean.getPath();
                            rl_upload_travel_copy.setVisibility(View.GONE);
                            Glide.with(DriverInforActivity.this).load(ubean.getDomain() + ubean.getPath()).into(img_travel_copy);
                        }else if (type == 8){
                            up_gkxy = ubean.getPath();
                            rl_upload_gkxy.setVisibility(View.GONE);
                            Glide.with(DriverInforActivity.this).load(ubean.getDomain() + ubean.getPath()).into(img_gkxy);
                        }else if (type == 9){
                            up_sm = ubean.getPath();
                            rl_upload_sm.setVisibility(View.GONE);
                            Glide.with(DriverInforActivity.this).load(ubean.getDomain() + ubean.getPath()).into(img_sm);
                        }
                    }else {
                        Toast.makeText(DriverInforActivity.this, ubean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The decoded temp file is removed whatever the server answered; onFailure runs
                // the same cleanup.
                if (up_file.exists() && up_file.isFile()){
                    up_file.delete();

                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure shows no message; it only closes the dialog and removes the
                // temp file.
                mDialog.dismiss();

                if (up_file.exists() && up_file.isFile()){
                    up_file.delete();

                }
            }
        });
    }

    /**
     * Uploads a document file as multipart field "file", without mid and without a loading dialog.
     * The int parameter shadows the type field, so 1 and 2 here are WordActivity request codes
     * that select up_gkxy or up_sm, not picture slots.
     */
    private void upWord(File up_file, int type){
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", up_file);
        Map<String,String> map = new HashMap<>();
        map.put("appVersion",""+ PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType","1");
        map.put("apiVersion","1");
        MyOkHttp.getInstance().upload("https://app.service.example/mobilev3/img/uploadFile", map, fileMap, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG","res===="+response);
                if (response != null){
                    UpWordBean ubean = new Gson().fromJson(response.toString(),UpWordBean.class);

                    // res 1 shows a success toast and stores the path. Any other value shows a
                    // generic failure toast without the server's message.
                    if (ubean.getRes() == 1){
                        Toast.makeText(DriverInforActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        if (type == 1){
                            up_gkxy = ubean.getPath();
                        }else if (type == 2){
                            up_sm = ubean.getPath();
                        }

                    }else {
                        Toast.makeText(DriverInforActivity.this, "上传失败", Toast.LENGTH_SHORT).show();

                    }
                }

            }

            // A network failure is silent, and the target field keeps its earlier value.
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * 获取模板下载地址
     */
    private void getDownLoadUrl(){

        // Values are sent as Integers here, unlike the string fields of the upload calls.
        Map<String,Object> map = new HashMap<>();
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType",1);
        map.put("apiVersion",1);
        MyOkHttp.getInstance().post("https://app.service.example/mobilev3/common/fileLink", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG","res===="+response);
                if (response != null) {
                    DownLoadBean bean = new Gson().fromJson(response.toString(), DownLoadBean.class);
                   // The link is cached so later taps download directly, and downLoad starts at
                   // once with whatever link came back.
                   downLoadUrl = bean.getUrl();
                   downLoad();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * Shows a non-cancelable horizontal progress dialog, then fetches the template on a worker
     * thread through DownLoadManager.getFileSM, which is given the dialog. Results reach the UI
     * thread through downhandler: message 1 after success, message 2 on any exception.
     */
    protected void downLoad() {
        // 创建一个新的进度条
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载模板");
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Returns true only for the search key, which consumes it. Other keys get the
                // dialog's default handling, and setCancelable(false) keeps back from closing it.
                return (keyCode == KeyEvent.KEYCODE_SEARCH);
            }
        });
        progressDialog.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    downfile = DownLoadManager.getFileSM(DriverInforActivity.this, downLoadUrl, progressDialog);
                    // The success path runs only on API 26 and above: pause one second, dismiss
                    // the dialog, post message 1.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        sleep(1000);
                        progressDialog.dismiss();
                        Message message = new Message(); //创建 一个新的消息对象
                        message.what = 1;
                        downhandler.sendMessage(message);

                    }
                } catch (Exception e) {
                    // Any exception from the download, an interrupted sleep included, is reported
                    // as message 2.
                    Message message = new Message(); //创建 一个新的消息对象
                    message.what = 2;
                    downhandler.sendMessage(message);
                    e.printStackTrace();
                }


            }
        };
        thread.start();
    }

    /**
     * Created on the UI thread as a field initializer, so the no-argument Handler binds to the
     * main looper and its toasts run there.
     */
    Handler downhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The full path of the saved file is shown so the user can locate the
                    // template.
                    Log.e( "tag",  "word下载存放位置："+downfile.getAbsolutePath());
                    Toast.makeText(getApplicationContext(), downfile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * Listens for the action "com.com.dyqh.jyyh.finish". The null check keeps the receiver from
     * being registered twice.
     */
    private void registerFinishReceiver(){
        if(finishReceiver == null){
            finishReceiver = new FinishReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.com.dyqh.jyyh.finish");
            registerReceiver(finishReceiver,filter);
        }
    }
    /**
     * Does nothing when no receiver is registered. It clears the field so a later register works
     * again.
     */
    private void unRegisterFinishReceiver(){
        if(finishReceiver != null){
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    /**
     * Finishes this screen when the finish broadcast arrives, so any sender of that action can
     * close it.
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DriverInforActivity.this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerFinishReceiver, called from onCreate.
        unRegisterFinishReceiver();
    }

    /**
     * Fetches contact entries. On code 0 it fills lv_phone and shows ll_phone when the list has
     * entries, and hides the block when the list is empty. Any other code, or a network failure,
     * leaves ll_phone as the layout set it.
     */
    private void getPhone(){

        Map<String,Object> map = new HashMap<>();
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType",1);
        map.put("apiVersion",1);
        MyOkHttp.getInstance().post("https://app.service.example/mobilev3/common/contact", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG","res===="+"getPhone---"+response);
                if (response != null){
                    PhoneBean bean = new Gson().fromJson(response.toString(),PhoneBean.class);
                    if (bean.getCode() == 0){
                        if(bean.getList().size() > 0){
                            adapter = new PhoneAdapter(bean.getList());
                            lv_phone.setAdapter(adapter);
                            ll_phone.setVisibility(View.VISIBLE);
                        }else {
                            ll_phone.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

}
