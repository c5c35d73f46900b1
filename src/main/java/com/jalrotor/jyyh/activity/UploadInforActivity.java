/*
 * Collects a user's ID card images, name, ID number, validity dates, an address and a handwritten
 * signature, then starts FaceActivity for a face check. Tapping an area sets the type and
 * takePhotoType fields and opens a capture or picker flow. onActivityResult converts the returned
 * image: the front and the signature go to object storage through upLoadImage, while the reverse
 * stays local until submit. upLoadImage needs the oss client that initOSS builds asynchronously
 * from onCreate, and it reports results through handler messages. Submit either uploads the
 * reverse first, so that handler message 2 starts FaceActivity, or starts it directly; the address
 * comes from chained getAddress requests.
 */
package com.jalrotor.jyyh.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.jalrotor.jyyh.MyApplication;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.activity.myvehicle.AutographActivity;
import com.jalrotor.jyyh.adapter.PhoneAdapter;
import com.jalrotor.jyyh.address.AddressPopupWindow;
import com.jalrotor.jyyh.bean.AddressBean;
import com.jalrotor.jyyh.bean.BaiduSfzBean;
import com.jalrotor.jyyh.bean.PhoneBean;
import com.jalrotor.jyyh.bean.StsConfigBean;
import com.jalrotor.jyyh.bean.UpImageBean;
import com.jalrotor.jyyh.constants.Config;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.myokhttp.util.LogUtils;
import com.jalrotor.jyyh.utils.FileUtil;
import com.jalrotor.jyyh.utils.ImageInforUtils;
import com.jalrotor.jyyh.utils.ImagePhotoUtils;
import com.jalrotor.jyyh.utils.ImageUtils;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.widget.CustomPopWindow;
import com.jalrotor.jyyh.widget.LinePathView;
import com.jalrotor.jyyh.widget.LoadingDialog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.nanchen.compresshelper.CompressHelper;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the back arrow, the three card areas, the signature area, the
 * address text and the submit button, and routes all of them through onClick by view id.
 */
public class UploadInforActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private RelativeLayout rl_id_card_front;
    private RelativeLayout rl_id_card_reverse;
    private RelativeLayout rl_business_license;
    private RelativeLayout rl_upload_front;
    private RelativeLayout rl_upload_reverse;
    private RelativeLayout rl_upload_business_license;
    private ImageView img_id_card_front;
    private ImageView img_id_card_reverse;
    private ImageView img_business_license;
    private Dialog mDialog;
    /**
     * Latest converted front or business-license image. It is overwritten by each new pick, and
     * the upload paths hand it on without keeping a separate copy per side.
     */
    private File file = null;
    /**
     * Local reverse-side image. Submit refuses to continue while it is null and uploads it only
     * when cardReverseUrl is still empty.
     */
    private File cardReverseFile = null;
    private RadioGroup radioGroup_gender;
    /**
     * Which area was tapped last: 1 front, 2 reverse, 3 business license. onActivityResult and the
     * upImage callback both read it later, so it must be set before the picker opens.
     */
    private int type;
    /**
     * Set by the radio group: the male button gives "1", the female button gives "0", and it
     * starts at "1".
     */
    private String nsrlx = "1";
    private String card_name = "";
    private String card_number = "";
    private EditText edt_name;
    private EditText edt_card_id;
    private LinearLayout ll_phone;
    private RecyclerView lv_phone;
    /**
     * Storage key of the front image. It is emptied before every new front upload and filled by
     * the upload callback, so an empty value makes submit ask for the front again.
     */
    private String cardFrontUrl;
    /**
     * Storage key of the reverse image. It is emptied whenever a new reverse image is taken, which
     * makes the next submit upload cardReverseFile again.
     */
    private String cardReverseUrl;
    /**
     * Server path of the business-license image, filled by the upImage callback.
     */
    private String businessUrl;
    private PhoneAdapter adapter;
    private EditText edtCardValidity;
    private SharedPreferences sp;
    /**
     * Start date, a hyphen and end date as typed, built on submit before the dots are stripped
     * into timeyear.
     */
    private String overyeartime;
    /**
     * Validity range with the dots removed. Submit checks it against the
     * eight-digits-hyphen-eight-digits pattern and passes it to FaceActivity as card_yxq.
     */
    private String timeyear;
    private EditText edt_card_over_year;
    /**
     * Handed to ImagePhotoUtils and ImageInforUtils; its cancel method does nothing here.
     */
    MainActivity.CancelTokePhone cancel = new MainActivity.CancelTokePhone() {

        public void cancel() {
        }

    };
    /**
     * Target file for the popup signature, kept in the app's external files directory and
     * overwritten by each save.
     */
    private File uploadFile ;
    private ImageView ivAutograph;
    /**
     * Decoded signature that handler message 3 shows once the signature upload succeeds.
     */
    private Bitmap bitmap;
    /**
     * Chooses the branch of request 1004 in onActivityResult: 1 for the two card sides, 2 for the
     * business license, where the image is read back from mFilePath.
     */
    private int takePhotoType;
    /**
     * Set to 1 by both card areas and passed to the image utilities. The license area passes
     * whatever value is already stored.
     */
    private int selectimgtype;
    private RelativeLayout rlAutograph;
    private Bitmap autographBitmap;
    private RelativeLayout rlCardAutograph;
    private EasyPopup easypopup;

    private CustomPopWindow popWindow;
    private String idCard01,idCard02;
    /**
     * Key of the most recent upload request. The success callback reads the key from its own
     * request instead of this field.
     */
    private String ossName;

    /**
     * STS response stored by initOSS. upLoadImage uses its path as the prefix of each object key.
     */
    StsConfigBean stsConfigBean;
    /**
     * Stays null until initOSS receives credentials. upLoadImage checks it first and asks for
     * credentials again when it is missing.
     */
    private OSS oss;

    /**
     * Upload lifecycle values written by upLoadImage and its two callbacks.
     */
    private enum UploadState {
        START, ING, SUCCESS, FAILE
    }
    /**
     * Starts at START and is changed only by upLoadImage and its callbacks.
     */
    private UploadState currentUploadState = UploadState.START;
    /**
     * Storage key of the signature. Submit refuses to continue while it is empty.
     */
    private String mAutographUrl;
    private LinearLayout llMain;

    /**
     * Request code for the OCR camera; onActivityResult reads the side from the contentType extra.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code for a gallery pick of the front side, which is then sent to OCR.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;


    /**
     * Absolute path that getFileUri builds before each capture. Request 1004 with takePhotoType 2
     * reads the image back from here.
     */
    private String mFilePath;
    /**
     * 地址选择
     */
    private String province,city,county = null;
    /**
     * Display names paired with the province, city and county ids. setOnItemClick joins them into
     * the address text.
     */
    private String provinceName,cityName,countyName = null;
    /**
     * Created by the top-level getAddress response. The city and district responses fill its
     * second and third lists, so it must exist before they arrive.
     */
    private AddressPopupWindow mPop;
    private TextView tv_address;
    private EditText ed_zgswjg;
    private Button btn_ok;
    /**
     * Null while unregistered. The register and unregister helpers check it so that the receiver
     * is registered at most once.
     */
    private FinishReceiver finishReceiver;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_infor);
        // 状态栏的处理，参考第三方库的使用步骤进行处理
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.top_color)
                .init();
        initViews();
        // sp must be assigned before initOSS, which reads the stored mid. upLoadImage and upImage
        // read it later for the user id and mid.
        sp = getSharedPreferences("UserDatabase", Context.MODE_PRIVATE);
        // The permission request is asynchronous, so onCreate goes on at once and the outcome
        // arrives in onRequestPermissionsResult with code 99.
        requestPermissions(99, Manifest.permission.CAMERA); // 请求相机权限
        // Initialises the face SDK with the configured license before any FaceActivity launch.
        initLib();
        // Lets a broadcast with the matching action close this screen; onDestroy unregisters it.
        registerFinishReceiver();
        getPhone(); // 获取客服电话
        // Starts the credential request. Uploads attempted before its response arrives find oss
        // null, show a toast and request credentials again.
        initOSS();
        //签名图片保存路径
        uploadFile = new File(getExternalFilesDir(null), "signature.png");
        // The OCR token result is only printed; recIDCard later uses the same OCR singleton for
        // recognition.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                String token = result.getAccessToken();
                System.out.println("fjdk=aaaa===" + token);
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败
                int errorCode = error.getErrorCode();
                System.out.println("fjdk=aaaa===" + errorCode);
            }
        }, getApplicationContext());
        // 初始化本地质量控制模型
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
            @Override
            public void onError(int errorCode, Throwable e) {
                switch (errorCode) {
                    case 10:
                    case 11:
                    case 12:
                        break;
                    default:
                        String.valueOf(errorCode);
                }
                System.out.println("fjdkfhj===msg");
            }
        });
    }

    /**
     * Binds every view and listener onCreate needs; initPopup comes last because it builds the
     * signature popup independently of the form views.
     */
    public void initViews() {
        img_back = findViewById(R.id.img_back);
        rl_id_card_front = findViewById(R.id.rl_id_card_front);
        rl_id_card_reverse = findViewById(R.id.rl_id_card_reverse);
        rl_business_license = findViewById(R.id.rl_business_license);
        rl_upload_front = findViewById(R.id.rl_upload_front);
        rl_upload_reverse = findViewById(R.id.rl_upload_reverse);
        rl_upload_business_license = findViewById(R.id.rl_upload_business_license);
        img_id_card_front = findViewById(R.id.img_id_card_front);
        img_id_card_reverse = findViewById(R.id.img_id_card_reverse);
        img_business_license = findViewById(R.id.img_business_license);
        ivAutograph = findViewById(R.id.iv_autograph);
        llMain = findViewById(R.id.main);
        ed_zgswjg = findViewById(R.id.ed_zgswjg);
        btn_ok = findViewById(R.id.btn_ok);

        img_back.setOnClickListener(this);
        rl_id_card_front.setOnClickListener(this);
        rl_id_card_reverse.setOnClickListener(this);
        rl_business_license.setOnClickListener(this);

        edt_card_over_year = findViewById(R.id.edt_card_over_year);
        rlCardAutograph = findViewById(R.id.rl_card_autograph);
        rlAutograph = findViewById(R.id.rl_autograph);
        rlCardAutograph.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        radioGroup_gender = findViewById(R.id.radioGroup_gender);
        // Maps the checked button to nsrlx. Ids other than the two listed buttons leave the value
        // unchanged.
        radioGroup_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                String radioText = ((RadioButton) group.findViewById(checkedId)).getText().toString();
                switch (checkedId) {
                    case R.id.radioButton_male:
                        nsrlx = "1";
                        break;
                    case R.id.radioButton_female:
                        nsrlx = "0";
                }

            }
        });
        ll_phone = findViewById(R.id.ll_phone);
        lv_phone = findViewById(R.id.lv_phone);
        lv_phone.setLayoutManager(new LinearLayoutManager(this));
        edt_name = findViewById(R.id.edt_name);
        edt_card_id = findViewById(R.id.edt_card_id);
        edtCardValidity = findViewById(R.id.edt_card_validity);
        tv_address = findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        // Builds the signature popup once, so that its clear and save listeners are attached
        // before any use.
        initPopup();
    }


    /**
     * The popup's canvas is a LinePathView. Clear wipes it and restores white background, pen
     * width 20 and black ink. Save writes the drawing to uploadFile and uploads it as a signature.
     */
    private void initPopup() {
        easypopup = EasyPopup.create()
                .setContentView(this, R.layout.signature_popup)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        TextView tv_eliminate = easypopup.findViewById(R.id.tv_eliminate);
        TextView tv_save = easypopup.findViewById(R.id.tv_save);
        LinePathView mPathView  = easypopup.findViewById(R.id.path_view);
        tv_eliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear alone would leave the canvas settings as they were, so background, width
                // and pen colour are set again after it.
                mPathView.clear();
                mPathView.setBackColor(Color.WHITE);//设置画板颜色
                mPathView.setPaintWidth(20);//设置画笔宽度
                mPathView.setPenColor(Color.BLACK);//设置画笔颜色


            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTouched is false when nothing was drawn, so a blank canvas is never saved;
                // the user gets a toast and the popup stays open.
                if (mPathView.getTouched()) {
                        try {
                            //bitmap转换为本地图片
                            mPathView.save(uploadFile.getPath(),true, 10);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Decoded before the upload so that handler message 3 has a bitmap to show
                        // when the upload succeeds.
                        bitmap= BitmapFactory.decodeFile(uploadFile.getPath());
                        // Image type 3 puts the returned key into mAutographUrl, which submit
                        // requires.
                        upLoadImage(uploadFile,3);
                    easypopup.dismiss();
                } else {
                        Toast.makeText(getApplicationContext(), "您没有签名", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Uri uri = null;
        switch (view.getId()){
            case R.id.btn_ok:
                // Checks run in this order and stop at the first failure with its own toast: front
                // key, name, ID number, start date, end date, date pattern, reverse file, address,
                // signature key.
                if (TextUtils.isEmpty(cardFrontUrl)) {
                    Toast.makeText(this, "请上传身份证正面", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(edt_card_id.getText().toString().trim())) {
                    Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(edtCardValidity.getText().toString().trim())) {
                    Toast.makeText(this, "请填写身份证有效期开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(edt_card_over_year.getText().toString().trim())) {
                    Toast.makeText(this, "请填写身份证有效期到期时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The end-date field may hold 长期 instead of a date. It is then replaced by a fixed
                // eight-digit value so that the joined range still fits the pattern below.
                String overYear = edt_card_over_year.getText().toString().trim();
                if (overYear.equals("长期")) {
                    overyeartime = edtCardValidity.getText().toString() + "-" + "21210101";
                }else {
                    overyeartime = edtCardValidity.getText().toString() + "-" + edt_card_over_year.getText().toString().trim();
                }
                // Example: start "2020.01.01" and end "2040.01.01" join to
                // "2020.01.01-2040.01.01", and removing the dots gives "20200101-20400101".
                timeyear = overyeartime.replace(".","").trim();
                System.out.println("BCM===" + timeyear);
                // Exactly eight digits, a hyphen and eight digits across the whole string.
                // "2020.1.1" would become "202011" and fail here.
                if (!RegexUtils.isMatch("[0-9]{8}-[0-9]{8}", timeyear)) {
                    Toast.makeText(this,"身份证有效期不正确",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reverse is only required as a local file; its upload is deferred to the
                // branch below.
                if (cardReverseFile == null) {
                    Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(tv_address.getText().toString().trim())) {
                    Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(mAutographUrl)) {
                    Toast.makeText(this, "请录入电子签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // If the reverse key is empty, the upload runs first and handler message 2 later
                // starts FaceActivity with the same extras. Otherwise FaceActivity starts here.
                if (TextUtils.isEmpty(cardReverseUrl)) {
                    upLoadImage(cardReverseFile,2);
                }else {
                    // The face thresholds are written into the SDK singleton before FaceActivity
                    // starts, on this path and in handler message 2 alike.
                    setFaceConfig();
                    Intent intent = new Intent(this, FaceActivity.class);
                    System.out.println("MNNBD===" + mAutographUrl);
                    System.out.println("MNNBD===" + timeyear);

                    intent.putExtra("cardFrontUrl", cardFrontUrl);
                    intent.putExtra("cardReverseUrl", cardReverseUrl);
                    intent.putExtra("autographUrl", mAutographUrl);
                    intent.putExtra("name", edt_name.getText().toString());
                    intent.putExtra("card_id", edt_card_id.getText().toString());
                    intent.putExtra("card_yxq", timeyear);
                    intent.putExtra("province",province);
                    intent.putExtra("city",city);
                    intent.putExtra("county",county);
                    Log.e("faceaa","province="+province+"****city="+city+"****county="+county);
                    startActivity(intent);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_id_card_front:

                // type decides where the result goes in onActivityResult; takePhotoType 1 makes
                // request 1004 read the image path from the returned "img" extra.
                type = 1;
                takePhotoType=1;
                // A fresh timestamped path is made for each capture, so earlier captures are not
                // overwritten.
                getFileUri();
                // From Android N on, a file URI cannot be handed to another app, so a MediaStore
                // content URI for the same path is created instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                } else {
                    uri = Uri.fromFile(new File(mFilePath));
                }
                selectimgtype=1;
                ImagePhotoUtils.ImagePhotoUtils(this,1001, 1005, cancel,uri,takePhotoType,selectimgtype);

                break;
            case R.id.rl_id_card_reverse:
                // Same setup as the front with type 2; the result only becomes cardReverseFile and
                // is uploaded on submit.
                type = 2;
                takePhotoType=2;
                getFileUri();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                } else {
                    uri = Uri.fromFile(new File(mFilePath));
                }
                selectimgtype=1;
                ImagePhotoUtils.ImagePhotoUtils(this,1001, 1005, cancel,uri,takePhotoType,selectimgtype);
                break;
            case R.id.rl_business_license:
                // takePhotoType 2 makes request 1004 read the capture back from mFilePath.
                // selectimgtype is not set here, so the value from an earlier card tap, or 0, is
                // passed.
                type = 3;
                takePhotoType=2;
                getFileUri();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                } else {
                    uri = Uri.fromFile(new File(mFilePath));
                }
                ImageInforUtils.ImageInforUtils(this,1004, 1005, cancel,uri,takePhotoType,selectimgtype);
                break;
            case R.id.rl_card_autograph:
                // AutographActivity returns the saved signature path as the resultFile extra under
                // request 1008.
                startActivityForResult(new Intent(this, AutographActivity.class),1008);
                break;
            case R.id.tv_address:
                // Type 0 loads the top level with no parent id and opens the address popup when
                // the response arrives.
                getAddress(0, "", "");
                break;
        }
    }

    /**
     * Reads the shared FaceConfig, sets liveness actions from the application settings plus blur,
     * light, pose, size, occlusion and thread values, and writes it back, so that it takes effect
     * for the next FaceActivity.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 设置活体动作
        config.setLivenessTypeList(MyApplication.livenessList);
        // 设置动作活体是否随机
        config.setLivenessRandom(MyApplication.isLivenessRandom);
        // 模糊度阈值
        config.setBlurnessValue(0.5f);
        // 光照阈值
        config.setBrightnessValue(40f);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,row
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 照片检测最小人脸尺寸
        config.setMinFaceSize(200);
        // 非人脸阈值
        config.setNotFaceValue(0.6f);
        // 遮挡阈值
        config.setOcclusionValue(0.5f);
        // 设置是否进行质量检测
        config.setCheckFaceQuality(true);
        // 特征检测线程数
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * 处理拍照、选图和签名的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // Cancelled or failed results are dropped before the switch, so fields from an earlier
        // pick stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (data != null) {
                    String contentType = data.getStringExtra("contentType");
                    // The OCR camera writes to the file that FileUtil.getSaveFile names, so the
                    // same path is read back here for recognition.
                    String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            recIDCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            recIDCard("back", filePath);
                        }
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_FRONT:
                // The picked image is resolved to a file path because recIDCard builds its request
                // from a File.
                String filePath = getRealPathFromURI(data.getData());
                recIDCard("front", filePath);
                break;
            case 1008:
                if (data != null) {
                    // resultFile is the path of the signature image. It is decoded for display and
                    // uploaded as image type 3.
                    String signature = data.getStringExtra("resultFile");
                    bitmap = BitmapFactory.decodeFile(signature);
                    upLoadImage(new File(signature),3);
                    System.out.println("fjdkjfjk=====");

                }
                break;
            case 1004:
                if(takePhotoType==1){
                    if (data != null) {
                            // The image helper returns the saved capture path in the "img" extra.
                            // It is wrapped in a URI with this app's FileProvider authority on
                            // Android N and later.
                            String returnedData =data.getStringExtra("img");
                            Log.e("TAG",returnedData);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(UploadInforActivity.this, "com.jalrotor.jyyh.fileprovider", new File(returnedData));
                            } else {
                                uri = Uri.fromFile(new File(returnedData));
                            }
                        try {
                            // The type field was set by the tapped card area. 1 shows the front
                            // and uploads it at once. 2 only keeps cardReverseFile and a preview,
                            // because the reverse upload waits for submit.
                            if (type == 1) {
                                cardFrontUrl = "";
                                file = ImageUtils.getBitmapFormUri(UploadInforActivity.this, uri, "");
                                rl_upload_front.setVisibility(View.GONE);
                                img_id_card_front.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                                upLoadImage(file,1);

                            } else if (type == 2) {
                                cardReverseUrl = "";
                                cardReverseFile = ImageUtils.getBitmapFormUri(UploadInforActivity.this, uri, "");
                                rl_upload_reverse.setVisibility(View.GONE);

                                Glide.with(UploadInforActivity.this)
                                        .load(cardReverseFile)
                                        .into(img_id_card_reverse);
                            }
                        } catch (IOException e) {
                            Log.e("TAG", e.toString());
                            e.printStackTrace();
                        }
                    }
                }else if (takePhotoType==2) {
                    try {
                        // The license capture is read back from mFilePath, which getFileUri set
                        // before the capture; only type 3 is uploaded, through the server endpoint
                        // rather than object storage.
                        file = ImageUtils.getBitmapFormUri11(UploadInforActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(UploadInforActivity.this, "com.jalrotor.jyyh.fileprovider", new File(mFilePath)) : Uri.fromFile(new File(mFilePath)), mFilePath);
                        if (type == 3) {
                            upImage(file);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 1005:
                if (data != null) {
                    // A gallery result carries the chosen image as its data URI; null data or a
                    // null URI leaves everything unchanged.
                    uri = data.getData();
                    if (uri != null) {
                        try {
                            // Same split as the capture result: the front is shown and uploaded
                            // now, the reverse only kept for submit, and the license sent through
                            // upImage.
                            if (type == 1) {
                                cardFrontUrl = "";
                                file = ImageUtils.getBitmapFormUri11(UploadInforActivity.this, uri, "");
                                rl_upload_front.setVisibility(View.GONE);
                                img_id_card_front.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                                upLoadImage(file,1);

                            } else if (type == 2) {
                                cardReverseUrl = "";
                                cardReverseFile = ImageUtils.getBitmapFormUri11(UploadInforActivity.this, uri, "");
                                rl_upload_reverse.setVisibility(View.GONE);
                                Glide.with(UploadInforActivity.this)
                                        .load(cardReverseFile)
                                        .into(img_id_card_reverse);
                            } else if (type == 3) {
                                file = ImageUtils.getBitmapFormUri11(UploadInforActivity.this, uri, "");
                                upImage(file);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Looks up the file path behind a content URI through the MediaStore DATA column of the first
     * row. Without a cursor it falls back to the URI's own path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String realPath = cursor.getString(index);
            cursor.close();
            return realPath;
        }
    }

    /**
     * Runs OCR on one side of the ID card. The back fills the start and end date fields with the
     * dots removed and replaces cardReverseFile. The front fills name and ID number and uploads a
     * compressed copy at once.
     */
    private void recIDCard(String idCardSide, final String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if (idCardSide.equals("back")) {
                        String signDate = result.getSignDate() != null ? result.getSignDate().toString() : "";
                        String expiryDate = result.getExpiryDate() != null ? result.getExpiryDate().toString() : "";
                        String issueAuthority = result.getIssueAuthority() != null ? result.getIssueAuthority().toString() : "";
                        System.out.println("jkjfk====" + "签发机关: " + issueAuthority + "\n\n" + "有效期限: " + signDate + "-" + expiryDate + "\n\n");
                        // Example: a sign date of "2020.01.01" is written as "20200101", the same
                        // form the submit check produces after stripping dots.
                        edtCardValidity.setText(signDate.replace(".",""));
                        edt_card_over_year.setText(expiryDate.replace(".",""));
                        rl_upload_reverse.setVisibility(View.GONE);
                        img_id_card_reverse.setVisibility(View.VISIBLE);
                        img_id_card_reverse.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        // Clearing the URL makes the next submit upload this new cardReverseFile.
                        cardReverseUrl = "";
                        cardReverseFile = CompressHelper.getDefault(UploadInforActivity.this).compressToFile(new File(filePath));

                    } else {
                        String name = result.getName() != null ? result.getName().toString() : "";
                        String gender = result.getGender() != null ? result.getGender().toString() : "";
                        String ethnic = result.getEthnic() != null ? result.getEthnic().toString() : "";
                        String idNumber = result.getIdNumber() != null ? result.getIdNumber().toString() : "";
                        String address = result.getAddress() != null ? result.getAddress().toString() : "";
                        System.out.println("jkjfk====" + "姓名: " + name + "\n\n" + "性别: " + gender + "\n\n" + "民族: " + ethnic + "\n\n" + "身份证号码: " + idNumber + "\n\n" + "住址: " + address + "\n\n");
                        // Emptying the key first makes submit block until the new upload's
                        // callback sets it again.
                        cardFrontUrl = "";
                        rl_upload_front.setVisibility(View.GONE);
                        img_id_card_front.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        // The compressed copy is what gets uploaded; the preview above is decoded
                        // from the uncompressed original.
                        upLoadImage(CompressHelper.getDefault(UploadInforActivity.this).compressToFile(new File(filePath)),1);
                        edt_name.setText(name);
                        edt_card_id.setText(idNumber);

                    }
                }
            }

            // Recognition errors are ignored, so the image and fields from any earlier attempt
            // stay in place.
            @Override
            public void onError(OCRError error) {
            }
        });
    }
    /**
     * Builds the capture path as the external storage root plus the current milliseconds plus
     * ".png". For example, 1234567 gives "<root>/1234567.png".
     */
    public void getFileUri(){
        mFilePath = Environment.getExternalStorageDirectory().getPath();
        mFilePath = mFilePath + "/" + System.currentTimeMillis() + ".png";
        Log.e("tag", "mFilePath:" + mFilePath);

    }

    /**
     * Inserts a MediaStore image row whose DATA column points at filePath and returns its content
     * URI. It returns null when the insert throws.
     */
    private Uri takePhotoBiggerThan7(String filePath) {
        Uri uri = null;
        try {
            ContentValues contentValues = new ContentValues(1);
            // 照片的Mime类型
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            // 照片的绝对路径
            contentValues.put(MediaStore.Images.Media.DATA, filePath);
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    private void initLib() {
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
    }

    /**
     * 动态申请权限
     */
    public void requestPermissions(int requestCode, String permission) {
        // A null or empty permission name returns before any check.
        if (permission == null || permission.length() == 0) {
            return;
        }
        try {
            // Below Android M permissions are granted at install, so nothing is requested there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(permission);
                requestPermissions(new String[]{permission}, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When no requested permission was granted, the user is told; asking again is left to the
        // user, so a "don't ask again" denial cannot loop.
        boolean anyGranted = false;
        // A single granted permission suppresses the toast. An empty result, as when the request
        // is interrupted, shows it.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                anyGranted = true;
            }
        }
        if (!anyGranted) {
            Toast.makeText(this, "请允许相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads one image as multipart field userpic to the server. The type parameter is "1" for
     * the front, "5" for the license and absent for the reverse. The result path goes to the field
     * that the type field selects when the response arrives.
     */
    private void upImage(final File up_file) {
        // The loading dialog is dismissed in both callbacks, on success and on failure.
        mDialog = LoadingDialog.createLoadingDialog(this, "正在加载中...");
        Map<String, File> files = new HashMap<String, File>();
        files.put("userpic", up_file);

        Map<String, String> params = new HashMap<>();
        if (type == 1) {
            params.put("type", "1");
        } else if (type == 3) {
            params.put("type", "5");
        }
        params.put("mid", sp.getString("mid", ""));
        params.put("appVersion", "" + PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType", "1");
        params.put("apiVersion", "1");


        MyOkHttp.getInstance().upload("https://app.service.example/mobilev3/img/upload", params, files, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (null != response) {
                    UpImageBean bean = new Gson().fromJson(response.toString(), UpImageBean.class);
                    // res 1 means stored. Its path is kept as the field value, while the preview
                    // loads the domain and path joined.
                    if (bean.getRes() == 1) {
                        if (type == 1) {
                            cardFrontUrl = bean.getPath();
                            rl_upload_front.setVisibility(View.GONE);
                            Glide.with(UploadInforActivity.this)
                                    .load(bean.getDomain() + bean.getPath())
                                    .into(img_id_card_front);
                        } else if (type == 2) {
                            cardReverseUrl = bean.getPath();
                            rl_upload_reverse.setVisibility(View.GONE);
                            Glide.with(UploadInforActivity.this)
                                    .load(bean.getDomain() + bean.getPath())
                                    .into(img_id_card_reverse);
                        } else if (type == 3) {
                            businessUrl = bean.getPath();
                            rl_upload_business_license.setVisibility(View.GONE);
                            Glide.with(UploadInforActivity.this)
                                    .load(bean.getDomain() + bean.getPath())
                                    .into(img_business_license);
                        }
                    } else {
                        Toast.makeText(UploadInforActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();


                    }
                }
                // The local file is deleted after the response whatever its content, so every pick
                // produces a fresh file.
                if (up_file.isFile() && up_file.exists()) {
                    up_file.delete();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
                if (up_file.isFile() && up_file.exists()) {
                    up_file.delete();
                }
            }
        });
    }

    private void registerFinishReceiver() {
        // The null check keeps the receiver from being registered twice; the action string must
        // match what the sender broadcasts.
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver();
            IntentFilter intentFilter = new IntentFilter("com.com.dyqh.jyyh.finish");
            registerReceiver(finishReceiver, intentFilter);
        }
    }

    private void unRegisterFinishReceiver() {
        // Clearing the field after unregistering keeps a second call from unregistering the
        // receiver again.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterFinishReceiver();
    }

    /**
     * Fetches the contact numbers. Code 0 with a non-empty list fills the RecyclerView and shows
     * its block; an empty list hides it, and a failure leaves it as laid out.
     */
    private void getPhone() {
        Map<String, Object> params = new HashMap<>();
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType", 1);
        params.put("apiVersion", 1);


        MyOkHttp.getInstance().post("https://app.service.example/mobilev3/common/contact", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "res====getPhone---" + response);
                if (null != response) {
                    PhoneBean bean = new Gson().fromJson(response.toString(), PhoneBean.class);
                    if (bean.getCode() == 0) {
                        if (bean.getList().size() > 0) {
                            adapter = new PhoneAdapter(bean.getList());
                            lv_phone.setAdapter(adapter);
                            ll_phone.setVisibility(View.VISIBLE);
                        } else {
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

    /**
     * Sends the uploaded front path to the server for recognition. Code 1 shows the returned image
     * and fills name and ID number; any other code shows the server's message.
     */
    public void baiduSFZ() {
        mDialog = LoadingDialog.createLoadingDialog(this, "正在识别中...");
        Log.e("cardFrontUrl", cardFrontUrl);
        Map<String, Object> params = new HashMap<>();
        params.put("mid", sp.getString("mid", ""));
        params.put("idcard_pic", cardFrontUrl);


        MyOkHttp.getInstance().post("https://app.service.example/mobilev3/Login/getIDCardInfo", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (null != response) {
                    BaiduSfzBean bean = new Gson().fromJson(response.toString(), BaiduSfzBean.class);
                    if (bean.getCode() == 1) {
                        rl_upload_front.setVisibility(View.GONE);
                        Glide.with(UploadInforActivity.this)
                                .load(bean.getData().getIdcard_pic())
                                .into(img_id_card_front);
                        edt_name.setText(bean.getData().getTrue_name());
                        edt_card_id.setText(bean.getData().getCard_id());

                    } else {
                        Toast.makeText(UploadInforActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();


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
     * Requests temporary storage credentials for this user. With data present it builds an
     * OSSClient from the returned keys, token and endpoint with 15-second connect and socket
     * timeouts, 8 concurrent requests and 2 retries. A failure leaves oss null.
     */
    public void initOSS(){
        OSSLog.enableLog();
        Map<String, Object> params = new HashMap<>();
        params.put("mid", sp.getString("mid", ""));
        params.put("type", "1");


        MyOkHttp.getInstance().post("https://app.service.example/mobilev3/Oss/stsUpload", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("OSS", "res====" + response);
                if (null != response) {
                    StsConfigBean stsBean = new Gson().fromJson(response.toString(), StsConfigBean.class);
                    stsConfigBean = stsBean;
                    // The config bean is stored even without data, because upLoadImage reads its
                    // path, but oss stays unassigned in that case.
                    if (stsBean.getData() != null) {
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsBean.getData().getAccessKeyId(), stsBean.getData().getAccessKeySecret(), stsBean.getData().getSecurityToken());
                        LogUtils.e("OSS","22222222");
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15*1000); // 连接超时
                        conf.setSocketTimeout(15*1000); // socket超时
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        oss = new OSSClient(UploadInforActivity.this.getApplicationContext(), stsBean.getEndpoint(), credentialProvider, conf);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }
    /**
     * Uploads a local image to the OSS bucket and records its object key in the field picked by
     * imageType: 1 sets cardFrontUrl, 2 sets cardReverseUrl, and any other value sets
     * mAutographUrl. It reads stsConfigBean and oss, which are assigned only in the success
     * callback of initOSS; before that (or after that request failed) the user is told and the
     * credentials are asked for again. The key is the STS path, the user id and the current time
     * in milliseconds. For example, path "p", user_id "7" and currentTimeMillis 1234567 give
     * "p/7_1234567.png".
     */
    private void upLoadImage(File imageFile, int imageType) {
        // Without a client no key can be built or stored. The user is told, credentials are
        // requested again, and the caller must trigger the upload once more.
        if (oss == null) {
            // 上传凭证未取到：提示并重新获取
            Toast.makeText(UploadInforActivity.this, "当前网络状况不佳，请重试", Toast.LENGTH_SHORT).show();
            initOSS();
            return;
        }
        ossName = stsConfigBean.getPath()+ "/"
                + sp.getString("user_id", "") + "_" + System.currentTimeMillis()
                + ".png";
        // ING is set only once a request is actually created, so a missing client leaves the state
        // unchanged.
        currentUploadState = UploadState.ING;
        LogUtils.e("OSS","upLoadImage："+imageFile.getPath());
        LogUtils.e("OSS","upLoadImage："+ossName);
        // The object goes into the bucket jyyh-img under the generated key, read from the local
        // file path.
        PutObjectRequest put = new PutObjectRequest("jyyh-img", ossName, imageFile.getPath());
        LogUtils.e("OSS","upLoadImage0000000000");
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                LogUtils.e("OSS","currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        LogUtils.e("OSS","upLoadImage1111111111");
        // asyncPutObject returns at once; the result arrives later in one of the two callbacks.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Set before the file is deleted and the message sent, so the state already reads
                // SUCCESS when the handler runs.
                currentUploadState = UploadState.SUCCESS;
                LogUtils.e("OSS","UploadSuccess");
                LogUtils.e("OSS",result.getETag());
                LogUtils.e("OSS",result.getRequestId());

                try {
                    // The local file is removed once the object is stored. For the reverse side
                    // this is cardReverseFile, which submit still checks for non-null, but by then
                    // cardReverseUrl is already set.
                    imageFile.delete();
                    Message m = Message.obtain();
                    // The success callback reads this request's own key, so an upload started
                    // meanwhile cannot change it. Results reach the UI only through handler
                    // messages, never by touching views here.
                    if(imageType == 1) {
                        cardFrontUrl = request.getObjectKey();
                        m.what = 1;
                        handler.sendMessage(m);

                    }else if(imageType == 2) {
                        cardReverseUrl = request.getObjectKey();
                        m.what = 2;
                        handler.sendMessage(m);
                    }else{
                        mAutographUrl =request.getObjectKey();
                        m.what = 3;
                        handler.sendMessage(m);

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtils.e("OSS","onFailure：");
                // No field is set on failure. A failed front leaves cardFrontUrl empty and submit
                // asks for it again; a failed reverse keeps cardReverseFile, so the next submit
                // retries the upload.
                currentUploadState = UploadState.FAILE;
                if (clientExcepion != null) {
                    LogUtils.e("OSS","onFailure："+clientExcepion.getMessage());
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtils.e("OSS","ErrorCode" + serviceException.getErrorCode());
                    LogUtils.e("OSS","RequestId" + serviceException.getRequestId());
                    LogUtils.e("OSS","HostId" + serviceException.getHostId());
                    LogUtils.e("OSS","RawMessage" + serviceException.getRawMessage());
                }
            }
        });
        LogUtils.e("OSS","upLoadImage2222222222");
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main looper. Each what value matches an imageType: 1 front, 2 reverse, 3 signature.
     * View updates and startActivity for finished uploads therefore run on the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The what codes match the imageType values of upLoadImage.
            switch (msg.what){
                case 1:
                    // The front preview was set when the image was picked, so a finished front
                    // upload needs no further UI step.
                    break;
                case 2:
                    // 身份证反面上传完成后进入人脸识别
                    setFaceConfig();
                    Intent intent = new Intent(UploadInforActivity.this, FaceActivity.class);
                    intent.putExtra("cardFrontUrl", cardFrontUrl);
                    intent.putExtra("cardReverseUrl", cardReverseUrl);
                    intent.putExtra("name", edt_name.getText().toString());
                    intent.putExtra("card_id", edt_card_id.getText().toString());
                    intent.putExtra("province",province);
                    intent.putExtra("city",city);
                    intent.putExtra("county",county);
                    intent.putExtra("card_yxq", timeyear);
                    intent.putExtra("autographUrl", mAutographUrl);
                    startActivity(intent);
                    System.out.println("MNNBD=B==" + mAutographUrl);
                    System.out.println("MNNBD==B=" + timeyear);
                    break;
                case 3:
                    // The white background replaces the empty-signature look before the drawn
                    // signature is shown.
                    ivAutograph.setBackgroundColor(getResources().getColor(R.color.white));
                    ivAutograph.setImageBitmap(bitmap);
                    break;
            }
        }
    };
    /**
     * 广播接收器
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 关闭页面
            finish();
        }
    }
    /**
     * Loads one address level. Type 0 asks for provinces without a pid, 1 for cities of a province
     * and 2 for districts of a city. Each response for levels 0 and 1 starts the next request with
     * its first entry, so the popup opens with a complete default choice.
     */
    public void getAddress(final int type, String pid, final String name) {

        Map<String, Object> params = new HashMap<>();
        // Only the top level is requested without a parent id.
        if (type != 0) {
            params.put("pid", pid);
        }
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType", 1);
        params.put("apiVersion", 1);

        MyOkHttp.getInstance().post("https://app.service.example/mobilev3/Common/getAddress", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "res====" + response);
                if (null != response) {
                    AddressBean bean = new Gson().fromJson(response.toString(),AddressBean.class);
                    // 下级列表为空时不更新，和没有下级地区的答复一样
                    if (bean.getRes() == 1 && !bean.getInfo().isEmpty()) {
                            if (type == 0) {
                                //省滞空
                                province = null;
                                city = null;
                                county = null;
                                mPop = new AddressPopupWindow(UploadInforActivity.this, bean.getInfo());
                                mPop.setOnItemClickListener(onItemClickListener);
                                mPop.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                // The child request is asynchronous, so the null check below still
                                // sees the province just cleared and stores the first entry. The
                                // city response later sets the same pid again.
                                getAddress(1, bean.getInfo().get(0).getId()+"", bean.getInfo().get(0).getKindname());
                                if (province == null) {
                                    province = bean.getInfo().get(0).getId()+"";
                                    provinceName = bean.getInfo().get(0).getKindname();
                                }
                            }else if (type == 1) {
                                //城市滞空
                                city = null;
                                county = null;
                                province = pid;
                                provinceName = name;
                                // Assumes the popup built by the type 0 response; the second list
                                // is replaced with the cities.
                                mPop.setData2(bean.getInfo());
                                getAddress(2, bean.getInfo().get(0).getId()+"", bean.getInfo().get(0).getKindname());
                                // As with the province, the city is still null here because the
                                // district request has not answered yet, so the first city becomes
                                // the default.
                                if (city == null) {
                                    city = bean.getInfo().get(0).getId()+"";
                                    cityName = bean.getInfo().get(0).getKindname();
                                }
                            }else if (type == 2) {
                                //区域
                                county = null;
                                city = pid;
                                cityName = name;
                                mPop.setData3(bean.getInfo());
                                if (county == null) {
                                    county = bean.getInfo().get(0).getId()+"";
                                    countyName = bean.getInfo().get(0).getKindname();
                                }
                                Log.e("city","province="+province+"****city="+city+"****county="+county);
                                Log.e("city","province="+provinceName+"****city="+cityName+"****county="+countyName);
                            }
                            }
                        }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }
    /**
     * Bridges the address popup to this screen. Selections that need a lower level trigger
     * getAddress, and confirming writes the joined names into the address field.
     */
    AddressPopupWindow.OnItemClickListener onItemClickListener = new AddressPopupWindow.OnItemClickListener() {
        @Override
        public void setOnItemClick() {
            Log.e("faceaa","province="+province+"****city="+city+"****county="+county);
            // For province "A", city "B" and district "C" the field shows "A-B-C"; submit only
            // checks that it is not empty.
            tv_address.setText(provinceName + "-" + cityName + "-" + countyName);
        }

        @Override
        public void setOnSelectClick(int type, String pid, String name) {
            Log.e("tag", "22222222222222222222222222222222222222--------" + pid);
            // Types below 3 fetch the next level under the chosen pid. Type 3 is the district
            // level, which has no children, so it is stored directly.
            if (type != 3) {
                //获取下一级
                getAddress(type, pid, name);
            }else {
                county = pid;
                countyName = name;
                Log.e("tag", "province=" + province + "****city=" + city + "****county=" + county);
                Log.e("city", "province=" + provinceName + "****city=" + cityName + "****county=" + countyName);

            }
        }
    };

}
