/*
 * Edits one of six vehicle or driver records on a single screen, with the "type" extra ("1" to
 * "6") choosing which form is shown, which data is loaded and which endpoints are posted to.
 * onCreate reads the extras, binds the views for that type, loads existing data and asks the
 * server for temporary upload credentials. Picking an image runs camera or gallery, then
 * onActivityResult, then upLoadImage, and then, by type, the handler, CHECKCARDWORDS or a preview.
 * The confirm button goes to a per-type *_ok method, which uploads first when no key is held yet
 * and otherwise posts the form. The fields file, url and imgUrl carry state between these steps;
 * for most types an editVehicleId of 0 selects the add flow, which reads and saves record ids
 * through ShareUtils, while a nonzero value is sent as car_id.
 */
package com.jalrotor.jyyh.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.adapter.CarColorAdapter;
import com.jalrotor.jyyh.adapter.CarEnergyAdapter;
import com.jalrotor.jyyh.bean.AddInfoBean;
import com.jalrotor.jyyh.bean.CarColorBean;
import com.jalrotor.jyyh.bean.CarEnergyBean;
import com.jalrotor.jyyh.bean.CheckWordsBean;
import com.jalrotor.jyyh.bean.InfoCLTPBean;
import com.jalrotor.jyyh.bean.InfoCYZGZBean;
import com.jalrotor.jyyh.bean.InfoDLYSXKZBean;
import com.jalrotor.jyyh.bean.InfoGKXYBean;
import com.jalrotor.jyyh.bean.InfoSJSMBean;
import com.jalrotor.jyyh.bean.InfoXSBFBBean;
import com.jalrotor.jyyh.bean.StsConfigBean;
import com.jalrotor.jyyh.bean.ZhbdOkBean;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.myokhttp.util.LogUtils;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for back, confirm and the image area; onClick routes by view id.
 */
public class EditPhotoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_title;
    private Button btn_ok;
    /**
     * type picks the form. Any value other than "1" to "6" runs none of the type setups and makes
     * the confirm button do nothing; title becomes the header text.
     */
    private String type,title;
    /**
     * Opened as "UserDatabase". Every request reads "mid" from it, sending an empty string when
     * the key is missing, and upload keys read "user_id" from it.
     */
    private SharedPreferences sp;
    /**
     * Defaults to 0 when the extra is absent. A value of 0 selects the add flow for types 1, 3, 5
     * and 6; any other value is sent as car_id to their edit endpoints.
     */
    private int editVehicleId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.top_color)
                .init();

        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        editVehicleId = getIntent().getIntExtra("edit_vehicle_id",0);
        sp = getSharedPreferences("UserDatabase", Context.MODE_PRIVATE);
        initViews();

        // Requested at start because the request is asynchronous: oss stays null until the
        // response arrives, and upLoadImage refuses to upload before then.
        initOSS();
    }

    public void initViews(){
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        btn_ok = findViewById(R.id.btn_ok);
        tv_title.setText(title);
        img_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // These four views are shared by every type: tv_ts shows a server remark, img_xs the
        // current image, rl_upload_img the area hidden once an image is shown, and rl_img the tap
        // target that starts image picking.
        tv_ts = findViewById(R.id.tv_ts);
        rl_img = findViewById(R.id.rl_img);
        rl_upload_img = findViewById(R.id.rl_upload_img);
        img_xs = findViewById(R.id.img_xs);
        /**
         * 上传图片
         */
        rl_img.setOnClickListener(this);

        // Types 1 to 3 bind their own extra views and then load; types 4 to 6 need only the shared
        // views and load directly.
        if (type.equals("1")){
            initViewsXSB();
        }else if (type.equals("2")){
            initViewsCYZGZ();
        }else if (type.equals("3")){
            initViewsDLYSXKZ();
        }else if (type.equals("4")){
            getGKXYInfo();
        }else if (type.equals("5")){
            getSJSMInfo();
        }else if (type.equals("6")){
            getCLTPInfo();
        }
    }


    /**
     * Set to 2 on each tap of rl_img; onActivityResult handles a camera result only when it is 2.
     */
    private int takePhotoType;
    private ImageView img_xs;

    private EditText et_archives_number,et_carriage_load,edt_gc_license_plate;//行驶证档案编号  承运货物重量
    /**
     * One dialog reference shared by every loader and submit. Each createLoadingDialog call
     * replaces it, and callbacks dismiss whichever dialog was created last.
     */
    private Dialog mDialog;

    /**
     * Sections for types 1 to 3. The setup methods show the type 1 section and hide the type 2 and
     * 3 sections.
     */
    private LinearLayout layout_xsbfb, layout_cyzgz, layout_dlysxkz;
    private TextView tv_car_energy;//车辆能源类型
    /**
     * Rebuilt on every tap of tv_car_energy.
     */
    private OptionsPickerView optionsPickerView;
    private EditText edt_zbzl, edt_hdztl, edt_zqyzl,
            edt_seats, edt_cycc, edt_cyzgz_no,
            edt_dlysz_no, etInspecitionValidUntil, etInspecitionValidUntils;//检验有效期至
    private Spinner sp_vehicle_energy_code,sp_license_plate_color_code;//车辆能源类型  车牌颜色
    private EditText et_certification_date, et_zgz_yxq;
    private RelativeLayout rl_img, rl_upload_img;

    /**
     * Hides rl_img, so type 1 starts no image pick from this screen; a stored picture can still be
     * shown by getXSBInfo. Loading starts with getVehicleEnergy, which calls getXSBInfo once the
     * list is in place.
     */
    public void initViewsXSB(){
        rl_img.setVisibility(View.GONE);
        et_archives_number = findViewById(R.id.et_archives_number);
        et_carriage_load = findViewById(R.id.et_carriage_load);
        layout_xsbfb = findViewById(R.id.layout_xsbfb);
        layout_xsbfb.setVisibility(View.VISIBLE);
        edt_zbzl = findViewById(R.id.edt_zbzl);
        edt_hdztl = findViewById(R.id.edt_hdztl);
        edt_zqyzl = findViewById(R.id.edt_zqyzl);
        edt_seats = findViewById(R.id.edt_seats);
        edt_cycc = findViewById(R.id.edt_cycc);
        edt_gc_license_plate = findViewById(R.id.edt_gc_license_plate);
        sp_vehicle_energy_code = findViewById(R.id.sp_vehicle_energy_code);
        sp_license_plate_color_code = findViewById(R.id.sp_license_plate_color_code);
        etInspecitionValidUntil = findViewById(R.id.et_inspecition_valid_until);

        tv_car_energy = findViewById(R.id.tv_car_energy);
        getVehicleEnergy();
        tv_car_energy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicker();
            }
        });
    }

    /**
     * The picker reads energyList at show time. If the energy list has not loaded yet, it opens
     * empty and its confirm chooses nothing. Choosing position 0 selects the placeholder, whose
     * empty code fails validation in xsb_ok.
     */
    private void SelectPicker() {
        // A new picker and listener are built on each call, so the wheel starts at position 0
        // every time.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // 列表未加载时没有可选项
                if (energyList.isEmpty()) {
                    return;
                }
                // options1 indexes energyList, the list handed to setPicker below; the code set
                // here is what xsb_ok later checks.
                tv_car_energy.setText(energyList.get(options1).getName());
                vehicle_energy_code = energyList.get(options1).getVehicle_energy_code();
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_finish = v.findViewById(R.id.tv_finish);
                TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                EditText et_search = v.findViewById(R.id.et_search);
                // The custom layout's search box is hidden for this picker.
                et_search.setVisibility(View.GONE);
                //确定
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData passes the current wheel position to the select listener
                        // above before the picker closes; dismissing alone would drop the choice.
                        optionsPickerView.returnData();
                        optionsPickerView.dismiss();
                    }
                });
                //cancel
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionsPickerView.dismiss();
                    }
                });
            }
        }).setOutSideCancelable(true)
                .setTitleSize(17)
                .setContentTextSize(14)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setBgColor(getResources().getColor(R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.black))
                .setSubmitColor(getResources().getColor(R.color.blue_2A8))
                .setTextColorCenter(getResources().getColor(R.color.black))
                .setLineSpacingMultiplier((float) 2.6)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .build();
        optionsPickerView.setPicker(energyList);
        optionsPickerView.show();
    }

    /**
     * Hides the type 2 text section. getCYZGZInfo still fills these fields, but putDataCYZGZ sends
     * the image key and the recognition fields rather than their values.
     */
    public void initViewsCYZGZ(){
        layout_cyzgz = findViewById(R.id.layout_cyzgz);
        layout_cyzgz.setVisibility(View.GONE);
        edt_cyzgz_no = findViewById(R.id.edt_cyzgz_no);
        et_zgz_yxq = findViewById(R.id.et_zgz_yxq);
        getCYZGZInfo();
    }


    /**
     * Same pattern for type 3: the text section is hidden, and putDataDLYSXKZ sends the image key,
     * the record id and the recognition fields rather than these fields.
     */
    public void initViewsDLYSXKZ(){
        layout_dlysxkz = findViewById(R.id.layout_dlysxkz);
        layout_dlysxkz.setVisibility(View.GONE);
        edt_dlysz_no = findViewById(R.id.edt_dlysz_no);
        et_certification_date = findViewById(R.id.et_certification_date);
        etInspecitionValidUntils = findViewById(R.id.et_inspecition_valid_untils);
        getDLYSXKZInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ok:
                // Each *_ok validates its own inputs; for types 2 to 6 it may upload first instead
                // of posting.
                if (type.equals("1")){
                    xsb_ok();
                }else if (type.equals("2")){
                    cyzgz_ok();
                }else if (type.equals("3")){
                    dlysxkz_ok();
                }else if (type.equals("4")){
                    gkxy_ok();
                }else if (type.equals("5")){
                    sjsm_ok();
                }else if (type.equals("6")){
                    cltp_ok();
                }
                break;
            case R.id.rl_img:
                takePhotoType = 2;
                // A fresh timestamped path must exist before the camera uri is built from it, so
                // each shot writes to a new file.
                getFileUri();

                Uri photoUri;
                // From API 24 the camera target is a MediaStore row whose DATA column is
                // mFilePath; older versions get a plain file uri. takePhotoBiggerThan7 returns
                // null on error, and that null is passed on unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                }else {
                    photoUri = Uri.fromFile(new File(mFilePath));
                }
                // overtime is 0 until credentials have been parsed, so a failed first fetch is
                // retried on the next tap. After that, credentials are renewed once the clock
                // passes 10 s before their expiry; the fetch is asynchronous, so an upload right
                // after it may still use the old client.
                if (System.currentTimeMillis() > overtime){
                    initOSS();
                }
                // Both request codes and the camera uri go to ImageInforUtils; results come back
                // to onActivityResult under TAKEPHOTO or CHOOSEPHOTO.
                ImageInforUtils.ImageInforUtils(EditPhotoActivity.this, TAKEPHOTO, CHOOSEPHOTO, cancel, photoUri, takePhotoType, selectimgtype);
                break;

        }
    }



    /**
     * Passed to ImageInforUtils; its cancel does nothing here.
     */
    MainActivity.CancelTokePhone cancel = new MainActivity.CancelTokePhone() {
        @Override
        public void cancel() {

        }
    };

    /**
     * Request codes matched in onActivityResult.
     */
    private final int TAKEPHOTO = 1004;
    private final int CHOOSEPHOTO = 1005;
    /**
     * Set by getFileUri on each image tap. The camera result is read back from this path, not from
     * the returned intent.
     */
    private String mFilePath;

    /**
     * Local compressed image of the latest pick. It is null before any pick and after a rejected
     * recognition, and the *_ok methods treat file == null with an empty url as nothing to submit.
     */
    private File file = null;
    /**
     * Stored server path of an existing image. Only getCLTPInfo sets it to a non-empty value, so
     * it matters for type 6 alone. When non-empty, the submit methods send it instead of imgUrl,
     * and every new pick clears it.
     */
    private String url = "";

    /**
     * imgUrl is the object key of the last finished upload and stays empty until one succeeds.
     * ossName is the key of the upload in progress and is copied into imgUrl on success.
     */
    private String imgUrl,ossName;
    /**
     * Passed unchanged to ImageInforUtils; nothing here changes it from 0.
     */
    private int selectimgtype = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here and leave file, url and imgUrl as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        Uri mLocalUri = null;
        switch (requestCode) {
            case TAKEPHOTO: //从相机返回
                // Camera results are used only when takePhotoType is 2, the value set by the
                // rl_img tap.
                if (takePhotoType == 2){
                    try {
                        Uri local;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From API 24 the local file is read through the app's FileProvider
                            // authority instead of a file uri.
                            local = FileProvider.getUriForFile(EditPhotoActivity.this, "com.jalrotor.jyyh.fileprovider", new File(mFilePath));
                        } else {
                            local = Uri.fromFile(new File(mFilePath));
                        }
                        // Cleared first so a later submit cannot send the previous image's key or
                        // stored path. If getBitmapFormUri11 then throws, file keeps the earlier
                        // image while both keys stay empty, and the next confirm uploads that
                        // earlier file.
                        url = "";imgUrl = "";

                        file = ImageUtils.getBitmapFormUri11(EditPhotoActivity.this, local, mFilePath);
                        // Created before the upload. upLoadImage dismisses it itself when oss is
                        // null; otherwise the upload callbacks dismiss it.
                        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"上传中...");
                        upLoadImage(file);
                        // Hidden at once, before the upload finishes; img_xs receives the new
                        // image only later, on the type 2, 3 or 6 paths.
                        rl_upload_img.setVisibility(View.GONE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CHOOSEPHOTO:
                // A gallery result without an intent or without a uri is ignored.
                if (data==null)return;
                 mLocalUri = data.getData();
                if (mLocalUri != null) {

                    try {
                        url = "";imgUrl = "";
                        // Gallery picks go through the same compression and upload as camera
                        // shots.
                        file = ImageUtils.getBitmapFormUri11(EditPhotoActivity.this, mLocalUri, "");
                        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"上传中...");
                        upLoadImage(file);
                        rl_upload_img.setVisibility(View.GONE);
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * Builds a path of the form <external storage root>/<current millis>.png. Two taps within the
     * same millisecond would produce the same path.
     */
    public void getFileUri() {
        mFilePath = Environment.getExternalStorageDirectory().getPath();

        mFilePath = mFilePath  + "/" + System.currentTimeMillis() + ".png";
        Log.e("tag", "mFilePath:" + mFilePath);
    }


    /**
     * Registers path as an image row in external MediaStore with MIME image/jpg and returns its
     * content uri; any exception is logged and yields null.
     */
    private Uri takePhotoBiggerThan7(String path) {
        try {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.MediaColumns.DATA, path);
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }






    /***********************
     * OSS-阿里云
     ***********************/
    private OSS oss;
    /**
     * START until the first upload, ING while a put runs, then SUCCESS or FAILE from its callback.
     */
    private UploadState currentUploadState = UploadState.START;
    /**
     * Constructed without a Looper, so it binds to the thread that creates the activity, the main
     * thread. The upload callback posts what = 1 here so the follow-up request starts on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                Log.e("tag","imgurl_"+imgUrl);
                // What follows a successful upload depends on type. Types 1, 4 and 5 post their
                // form at once, and types 2 and 3 wait for CHECKCARDWORDS, started from the upload
                // callback. Type 6 only shows the preview, so its form is posted on a later
                // confirm tap, with imgUrl now set.
                if (type.equals("1")){
                    putDataXSB();
                }else if (type.equals("2") || type.equals("3")){
                    // 证件类图片上传后由 CHECKCARDWORDS 识别
                }else if (type.equals("4")){
                    putDataGKXY();
                }else if (type.equals("5")){
                    putDataSJSM();
                }
            }
        }
    };

    /**
     * Epoch milliseconds 10 s before the credentials expire; 0 until a response has been parsed.
     */
    private long overtime;
    /**
     * 初始化OSS
     */
    public void initOSS() {
        // On success the response is kept in stsConfigBean. When it has data, a new OSSClient
        // built from the temporary key, secret and token replaces oss; a failed request or a null
        // response changes nothing.
        OSSLog.enableLog();

        Map<String,Object> map = new HashMap<>();
        map.put("mid",sp.getString("mid",""));
        map.put("type","1");
        map.put("appVersion",PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType",1);
        map.put("apiVersion",1);

        MyOkHttp.getInstance().post("https://app.example/mobilev3/Oss/stsUpload", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // 响应中含有临时密钥，不输出内容
                Log.e("OSS", "res received");

                if (response != null){
                    StsConfigBean bean = new Gson().fromJson(response.toString(), StsConfigBean.class);
                    // Kept even when data is null; upLoadImage takes the key prefix from its
                    // getPath.
                    stsConfigBean = bean;
                    if (bean.getData() != null){
                        // Expiration arrives as "yyyy-MM-dd'T'HH:mm:ssXXX". It is parsed, turned
                        // into GMT text, re-parsed with new Date(String),
                        // formatted and parsed once more. The result is epoch milliseconds at
                        // whole-second precision.
                        String expiration = bean.getData().getExpiration();
                        try {
                            String gmtText = getTimestampTimeV17(expiration);
                            Date date=new Date(gmtText);
                            //注意format的格式要与日期String的格式相匹配
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String localText=sdf.format(date);
                            long expiryMillis = sdf.parse(localText).getTime();

                            // For credentials expiring at 12:00:00, overtime becomes 11:59:50, so
                            // onClick renews them 10 000 ms early.
                            overtime = expiryMillis - 10000;

                            System.out.println("BCX===" + overtime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getData().getAccessKeyId(),
                                bean.getData().getAccessKeySecret(), bean.getData().getSecurityToken());
                        LogUtils.e("OSS", "22222222");
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                        conf.setSocketTimeout(15 * 1000); // socket超时15秒
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        // The endpoint comes from the top level of the response, not from data.
                        // Each successful refresh replaces the previous client.
                        oss = new OSSClient(getApplicationContext(), bean.getEndpoint(), credentialProvider, conf);
                    }

                }

            }

            // Nothing is reset: oss keeps its previous client or stays null, and upLoadImage
            // reports the null case.
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * XXX accepts either "Z" or an offset such as "+08:00". The returned text is the instant in
     * GMT ("d MMM yyyy HH:mm:ss GMT"), which initOSS feeds to new Date(String) and which reads
     * back as the same instant in any default time zone. Throws ParseException when the input
     * does not match the pattern.
     */
    public static String getTimestampTimeV17(String timestamp) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        Date date = inputFormat.parse(timestamp);
        // toGMTString renders the instant in GMT, whatever the device time zone.
        return date.toGMTString();
    }

    /**
     * Last credential response; upLoadImage reads its path as the key prefix.
     */
    StsConfigBean stsConfigBean;

    private void upLoadImage(File file) {
        // 上传凭证未取得（请求失败、未返回或无 data）：关闭加载框并提示；下次点选图片时会重新获取凭证
        if (oss == null) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            ToastUtil.showShort("当前网络状况不佳，请重试");
            return;
        }
        // The key is path/user_id_seconds.png, with seconds = currentTimeMillis / 1000; path "p",
        // user_id "7" and 1234567 ms give "p/7_1234.png". Two uploads by one user within the same
        // second get the same key.
        ossName = stsConfigBean.getPath() + "/" + sp.getString("user_id","") + "_"
                + System.currentTimeMillis()/1000 + ".png";
        currentUploadState = UploadState.ING;
        LogUtils.e("OSS", "upLoadImage：" + file.getPath());
        LogUtils.e("OSS", "upLoadImage：" + ossName);
        // Uploads the local file into bucket jyyh-img under that key.
        PutObjectRequest put = new PutObjectRequest("jyyh-img", ossName, file.getPath());
        LogUtils.e("OSS", "upLoadImage0000000000");
        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

                LogUtils.e("OSS", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        LogUtils.e("OSS", "upLoadImage1111111111");
        // Asynchronous: the method returns before the upload ends, and the SDK calls back on a
        // worker thread. This is why UI work and follow-up requests below go through handler or
        // runOnUiThread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                currentUploadState = UploadState.SUCCESS;
                LogUtils.e("OSS", "UploadSuccess");
                LogUtils.e("OSS", result.getETag());
                LogUtils.e("OSS", result.getRequestId());
                try {
                    // imgUrl receives the object key, not a full URL; the submit methods send this
                    // key.
                    imgUrl = ossName;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    mDialog.dismiss();

                    System.out.println("fjkdfhdj===B==>>>>>" + imgUrl);
                    // Types 2 and 3 send the key for recognition, and their form is posted only on
                    // a later confirm tap.
                    if (type.equals("2") ||
                            type.equals("3")){
                        CHECKCARDWORDS(imgUrl);
                    }else if (type.equals("6")){
                        System.out.println("fjkdfhdj===B==>>>>>");
                        // Type 6 only previews the uploaded local file.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rl_upload_img.setVisibility(View.GONE);
                                Glide.with(EditPhotoActivity.this).load(EditPhotoActivity.this.file).into(img_xs);
                            }
                        });

                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.e("OSS", "onFailure：");
                // On failure imgUrl stays empty, so the next confirm uploads the same file again
                // under a new key.
                currentUploadState = UploadState.FAILE;
                if (clientException != null) {
                    LogUtils.e("OSS", "onFailure：" + clientException.getMessage());
                    // 客户端异常，如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务端异常
                    LogUtils.e("OSS", "ErrorCode" + serviceException.getErrorCode());
                    LogUtils.e("OSS", "RequestId" + serviceException.getRequestId());
                    LogUtils.e("OSS", "HostId" + serviceException.getHostId());
                    LogUtils.e("OSS", "RawMessage" + serviceException.getRawMessage());
                }
                if (mDialog != null){
                    mDialog.dismiss();
                }
            }
        });
        LogUtils.e("OSS", "upLoadImage2222222222");
    }

    private enum UploadState {
        START, ING, SUCCESS, FAILE
    }


    /**
     * Remark line, shown with the server's remark text when one is returned and hidden otherwise.
     */
    private TextView tv_ts;
    /**
     * Parsed result of the latest recognition request.
     */
    private CheckWordsBean bean;
    /**
     * Posted to the main thread because it is called from the upload callback and creates a
     * dialog. It sends the image key with recognition type 7 for type "2" and 8 for type "3". A
     * code of 0 shows the local image; any other code shows the message and clears file, imgUrl
     * and url, so confirm then asks for a new image.
     */
    private void CHECKCARDWORDS(String img) {
        System.out.println("hfjdhfj===" + img);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"识别中...");
                Map<String,Object> map = new HashMap<>();
                map.put("mid",sp.getString("mid",""));
                map.put("img",img);
                map.put("version", PackageUtils.getVersionCode(getApplicationContext()));
                map.put("appType",1);
                map.put("apiVersion",1);
                if (type.equals("2")) {//从业资格证
                    map.put("type",7);
                }else if (type.equals("3")) {//道路运输许可证
                    map.put("type", 8);
                }
                MyOkHttp.getInstance().post("https://app.example/mobilev3/member/checkCardWords", map, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("TAG", "res==BBBB==" + response);
                        mDialog.dismiss();
                        if (response != null) {
                            // Stored before the code check, so a rejected response also replaces
                            // any earlier result; putDataCYZGZ and putDataDLYSXKZ merge its data
                            // object into their requests.
                            resultJsonob = response;
                            Gson gson = new Gson();
                            bean = gson.fromJson(response.toString(),CheckWordsBean.class);
                            if (bean.getCode() == 0) {
                                if (type.equals("2")) {//从业资格证
                                    rl_upload_img.setVisibility(View.GONE);
                                    Glide.with(EditPhotoActivity.this).load(file).into(img_xs);
                                }else if (type.equals("3")) {//道路运输许可证
                                    rl_upload_img.setVisibility(View.GONE);
                                    Glide.with(EditPhotoActivity.this).load(file).into(img_xs);
                                }
                            }else{
                                ToastUtil.showShort(bean.getMsg());

                                file = null;
                                imgUrl = "";
                                url = "";
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.e("TAG", "res==BBBB==" + error_msg);
                        // A failed request keeps imgUrl, so a later confirm posts this image
                        // without fresh recognition fields; resultJsonob keeps whatever it held
                        // before.
                        mDialog.dismiss();
                        ToastUtil.showShort("上传失败");
                    }
                });
            }
        });
    }
    /**
     * Filled only by getLicensePlateColor; the color spinner reads it by position.
     */
    private List<CarColorBean.DataBean> colorList = new ArrayList<>();
    /**
     * Empty until getVehicleEnergy succeeds, then the server list with a placeholder row at index
     * 0. The spinner and the picker both index into it.
     */
    private List<CarEnergyBean.DataBean> energyList = new ArrayList<>();
    /**
     * vehicle_energy_code is set by the picker, the spinner or getXSBInfo, and must be non-empty
     * for xsb_ok. license_plate_color_code is set only by the color spinner listener.
     */
    private String vehicle_energy_code,license_plate_color_code;


    /**
     * 行驶证部分接口
     */
    public void xsb_ok(){
        // Checks run in order and stop at the first empty field with a toast; only after all pass
        // is the dialog created and the form posted. Because of trim, a value of only spaces
        // counts as empty.
        if (TextUtils.isEmpty(edt_zbzl.getText().toString().trim())){
            Toast.makeText(EditPhotoActivity.this, "请填写整备质量", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edt_hdztl.getText().toString().trim())){
            Toast.makeText(EditPhotoActivity.this, "请填写核定载质量", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edt_zqyzl.getText().toString().trim())){
            Toast.makeText(EditPhotoActivity.this, "请填写准牵引质量", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(et_carriage_load.getText().toString().trim())){
            Toast.makeText(EditPhotoActivity.this, "请填写承运载重", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(et_archives_number.getText().toString().trim())){
            Toast.makeText(EditPhotoActivity.this, "请输入行驶证档案编号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etInspecitionValidUntil.getText().toString().trim())){
            Toast.makeText(EditPhotoActivity.this, "请输入检验有效期至", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length of the trimmed text is checked: any eight characters pass, while seven
        // or nine are rejected.
        if (etInspecitionValidUntil.getText().toString().trim().length() != 8){
            Toast.makeText(EditPhotoActivity.this, "检验有效期至输入不正确" , Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(edt_seats.getText().toString().trim())){
            Toast.makeText(EditPhotoActivity.this, "请填写座位数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edt_cycc.getText().toString().trim())){
            Toast.makeText(EditPhotoActivity.this, "请填写承运车长", Toast.LENGTH_SHORT).show();
            return;
        }

        // Checked last. The placeholder row's code is "", so choosing it fails here.
        if (TextUtils.isEmpty(vehicle_energy_code)){
            Toast.makeText(EditPhotoActivity.this, "请选择车辆能源类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // putDataXSB dismisses this dialog in both of its callbacks.
        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在提交...");
        putDataXSB();
    }

    /**
     * 车牌颜色接口
     */
    private void getLicensePlateColor() {
        // On code 0 it keeps the color list, starts getVehicleEnergy and binds the color spinner.
        // Its own dialog is dismissed before getVehicleEnergy creates the next one.
        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在加载...");
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));
        params.put("appVersion",PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        MyOkHttp.getInstance().post("https://app.example/mobilev3/Member/getLicensePlateColor", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
           Log.e("TAG","res====" + response);
                if (response!=null){
                    CarColorBean bean = new Gson().fromJson(response.toString(), CarColorBean.class);
                    if (bean.getCode()==0){
                            colorList = bean.getData();
                            getVehicleEnergy();

                        CarColorAdapter adapter = new CarColorAdapter(EditPhotoActivity.this, colorList);
                        sp_license_plate_color_code.setAdapter(adapter);
                        sp_license_plate_color_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // i indexes colorList directly; this list has no placeholder row.
                                license_plate_color_code = colorList.get(i).getLicense_plate_color_code();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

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
     * 能源类型
     */
    private void getVehicleEnergy() {
        // On code 0 it binds the energy spinner and then calls getXSBInfo; on any other code it
        // shows the server message.
        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在加载...");
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));
        params.put("appVersion",PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        MyOkHttp.getInstance().post("https://app.example/mobilev3/Member/getVehicleEnergy", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG","res====" + response);
                if (response!=null){
                    CarEnergyBean bean = new Gson().fromJson(response.toString(), CarEnergyBean.class);
                    if (bean.getCode()==0){
                        energyList = bean.getData();
                        // Inserting the placeholder at 0 keeps spinner position and list index
                        // equal: with two server rows the list holds three, and position 2 is the
                        // second server row. Choosing the placeholder sets the code to "".
                        energyList.add(0, new CarEnergyBean.DataBean("","请选择"));
                        CarEnergyAdapter adapter = new CarEnergyAdapter(EditPhotoActivity.this, energyList);
                        sp_vehicle_energy_code.setAdapter(adapter);
                        sp_vehicle_energy_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                vehicle_energy_code = energyList.get(i).getVehicle_energy_code();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        //编辑态获取行驶证信息
                        getXSBInfo();
                    }else{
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
     * 编辑态获取行驶证信息
     */
    private void getXSBInfo(){
        // In the add flow it reads the temporary record whose id putDataXSB saved as
        // "xsb_copy_id"; in the edit flow it reads the vehicle by car_id. type 5 is sent in both
        // cases.
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));
        if (editVehicleId == 0){
            params.put("id", ShareUtils.getString(getApplicationContext(),"xsb_copy_id",""));
        }else {
            params.put("car_id", editVehicleId);
        }
        params.put("type",5);
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        // This local url shadows the image field url and holds only the endpoint.
        String url = "";
        if (editVehicleId == 0){
            url = "https://app.example/mobilev3/Member/getCarTemporary";
        }else {
            url = "https://app.example/mobilev3/Member/fDrivingBook";
        }

        MyOkHttp.getInstance().post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG","res====" + response);
                if (response!=null){
                    Gson gson = new Gson();
                    InfoXSBFBBean bean = gson.fromJson(response.toString(),InfoXSBFBBean.class);
                    Log.e("TAG","res====" + gson.toJson(bean));
                    if (bean.getCode()==0){
                        // The picture is shown from the oss_ field only when the plain xsb_picb
                        // field is non-empty.
                        if (!TextUtils.isEmpty(bean.getData().getXsb_picb())){
                            rl_upload_img.setVisibility(View.GONE);
                            Glide.with(EditPhotoActivity.this).load(bean.getData().getOss_xsb_picb()).into(img_xs);
                        }
                        et_archives_number.setText(bean.getData().getXszdabh());
                        et_carriage_load.setText(bean.getData().getCyzz());
                        edt_zbzl.setText(bean.getData().getZbzl());
                        edt_hdztl.setText(bean.getData().getHdztl());
                        edt_zqyzl.setText(bean.getData().getZqyzl());
                        edt_seats.setText(bean.getData().getSeats());
                        edt_cycc.setText(bean.getData().getCycc());
                        edt_gc_license_plate.setText(bean.getData().getGc_license_plate());
                        etInspecitionValidUntil.setText(bean.getData().getXszjyyxq());

                        if (!TextUtils.isEmpty(bean.getData().getRemark())){
                            tv_ts.setText(bean.getData().getRemark());
                            tv_ts.setVisibility(View.VISIBLE);
                        }else {
                            tv_ts.setVisibility(View.GONE);
                        }
                        // A non-empty name sets both the label and the code, so an edit can be
                        // submitted without touching the picker.
                        if (!TextUtils.isEmpty(bean.getData().getVehicle_energy_name())){
                            tv_car_energy.setText(bean.getData().getVehicle_energy_name());
                            vehicle_energy_code = bean.getData().getVehicle_energy_code();
                        }

                        // Selects every spinner row whose code matches, ending on the last match.
                        // With no match the spinner keeps its position, and the code set above
                        // still stands.
                        if (bean.getData().getVehicle_energy_code() != null){
                            for (int i = 0; i < energyList.size(); i++) {
                                if (bean.getData().getVehicle_energy_code().equals(energyList.get(i).getVehicle_energy_code())){
                                    sp_vehicle_energy_code.setSelection(i, true);
                                    vehicle_energy_code = bean.getData().getVehicle_energy_code();
                                }
                            }
                        }


                    }else{
                        ToastUtil.showShort(bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * 行驶证部分确定事件
     */
    private void putDataXSB() {
        // Posts the type 1 form from trimmed field values, with car_id included only in the edit
        // flow. In the add flow the returned id is saved as "xsb_copy_id", which getXSBInfo uses
        // to reload the draft; xsb_ok and the handler both call this with a dialog already in
        // mDialog.
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid", ""));
        if (editVehicleId !=0) {
            params.put("car_id", editVehicleId);
        }

        params.put("cyzz", et_carriage_load.getText().toString().trim());//承运载重
        params.put("zbzl", edt_zbzl.getText().toString().trim());//整备质量
        params.put("hdztl", edt_hdztl.getText().toString().trim());//核定载质量
        params.put("zqyzl", edt_zqyzl.getText().toString().trim());//准牵引质量
        params.put("cycc", edt_cycc.getText().toString().trim());//承运车长
        params.put("seats",edt_seats.getText().toString().trim());//座位数
        params.put("xszdabh", et_archives_number.getText().toString().trim());//行驶证档案编号
        params.put("gc_license_plate", edt_gc_license_plate.getText().toString().trim());//行驶证车牌号码
        // The code comes from whichever of the picker, the spinner or the loaded record wrote it
        // last.
        params.put("vehicle_energy_code", vehicle_energy_code);//能源类型

        params.put("xszjyyxq", etInspecitionValidUntil.getText().toString().trim());//行驶证检验有效期

        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion", 1);
        //遍历map中的所有参数
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            System.out.println("参数：" + key + "=" + value);
        }
        String url = "";
        // The add endpoint is used when editVehicleId is 0, the edit endpoint otherwise.
        if (editVehicleId == 0){
            url = "https://app.example/mobilev3/Member/addfDrivingBook";
        }else {
            url = "https://app.example/mobilev3/Member/editfDrivingBook";
        }
        MyOkHttp.getInstance().post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    Gson gson = new Gson();
                    AddInfoBean bean = gson.fromJson(response.toString(), AddInfoBean.class);
                    Log.e("TAG", "result：" + gson.toJson(bean));
                    if (bean.getCode() == 0) {

                        if (editVehicleId == 0) {
                            ShareUtils.putString(getApplicationContext(), "xsb_copy_id", bean.getData().getId());
                        }
                        ToastUtil.showShort(bean.getMsg());
                        // The screen closes only on code 0; other codes keep the form open and
                        // show the message.
                        finish();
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
     * 从业资格证确定事件
     */
    public void cyzgz_ok(){
        // Nothing can be sent without a local file or a stored path. url stays empty for this
        // type, so imgUrl decides: when empty, the file is uploaded now and recognition runs from
        // the upload callback; when set, the key is posted with putDataCYZGZ.
        if (file == null && TextUtils.isEmpty(url)){
            Toast.makeText(this, "请上传从业资格证图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(url)){
            if (TextUtils.isEmpty(imgUrl)){
                upLoadImage(file);
            }else{
                putDataCYZGZ();
            }
        }else{
            putDataCYZGZ();
        }
    }



    /**
     * 获取从业资格证信息
     */
    private void getCYZGZInfo() {
        // Sends only mid and the version fields, with no record id, so the same call serves both
        // add and edit.
        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在加载...");
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));
        params.put("appVersion",PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        MyOkHttp.getInstance().post("https://app.example/mobilev3/Member/getQualification", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG","res====" + response);
                if (response!=null){
                    InfoCYZGZBean bean = new Gson().fromJson(response.toString(), InfoCYZGZBean.class);
                    if (bean.getCode()==0){


                        // Only the preview is set, not url, so without a new pick cyzgz_ok still
                        // asks for an image.
                        if (!TextUtils.isEmpty(bean.getData().getZgz_pic())){
                            rl_upload_img.setVisibility(View.GONE);
                            Glide.with(EditPhotoActivity.this).load(bean.getData().getOss_zgz_pic()).into(img_xs);
                        }
                        et_zgz_yxq.setText(bean.getData().getZgz_yxq());
                        edt_cyzgz_no.setText(bean.getData().getCyzgz_no());

                        if (!TextUtils.isEmpty(bean.getData().getRemark())){
                            tv_ts.setText(bean.getData().getRemark());
                            tv_ts.setVisibility(View.VISIBLE);
                        }else {
                            tv_ts.setVisibility(View.GONE);
                        }
                    }else{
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
     * Full response of the last recognition call; only its data object is read, and only by the
     * type 2 and 3 submits.
     */
    private JSONObject resultJsonob;
    /**
     * 提交从业资格证信息
     */
    private void putDataCYZGZ(){
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));

        // A stored path wins over a fresh key when both exist. For this type url is empty, so
        // imgUrl is sent.
        if (TextUtils.isEmpty(url)){
            params.put("zgz_pic", imgUrl);
        }else {
            params.put("zgz_pic", url);
        }

        System.out.println("fhdjh====" + url);
        System.out.println("fhdjh====" + imgUrl);
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);
        // Each key in the recognition data is added as a string, since getString turns numbers and
        // booleans into text. A key matching one already set, such as zgz_pic or mid, replaces it
        // because put overwrites.
        if (resultJsonob != null) {
            try {
                // 识别结果中的字段一并提交
                JSONObject data = resultJsonob.getJSONObject("data");
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    // 获取下一个key名
                    String key = keys.next();
                    Log.e("TAG", "解析key:" + key);
                    System.err.println("key: " + key);
                    // 获取并输出value名
                    String value = data.getString(key);
                    Log.e("TAG", "解析value:" + value);
                    params.put(key,value);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //遍历map中的所有参数
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            System.out.println("参数：" + key + "=" + value);
        }
        MyOkHttp.getInstance().post("https://app.example/mobilev3/Member/editQualification", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // cyzgz_ok creates no dialog, so this dismisses whichever dialog mDialog last
                // held.
                mDialog.dismiss();
                Log.e("TAG","res====" + response);
                if (response!=null){
                    ZhbdOkBean bean = new Gson().fromJson(response.toString(),ZhbdOkBean.class);
                    if (bean.getCode()==0) {
                        ToastUtil.showShort(bean.getMsg());
                        finish();
                    }else {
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
     * 道路运输许可证确定事件
     */
    public void dlysxkz_ok(){
        // Same decision as cyzgz_ok, but a dialog is created first. On the upload path the upload
        // callback dismisses it, and recognition then opens its own.
        if (file == null && TextUtils.isEmpty(url)){
            Toast.makeText(this, "请上传道路运输许可证图片", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在加载...");
        if (TextUtils.isEmpty(url)){
            if (TextUtils.isEmpty(imgUrl)){
                upLoadImage(file);
            }else{
                putDataDLYSXKZ();
            }
        }else{
            putDataDLYSXKZ();
        }
    }



    /**
     * 获取道路运输许可证信息
     */
    private void getDLYSXKZInfo() {
        // In the add flow it reads the temporary record saved as "transport_id"; otherwise it
        // reads the permit by car_id. type 3 is sent in both cases.
        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在加载...");
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));
        if (editVehicleId == 0){
            params.put("id", ShareUtils.getString(EditPhotoActivity.this,"transport_id",""));
        }else {
            params.put("car_id", editVehicleId);
        }
        params.put("type",3);
        params.put("appVersion",PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        String url = "";
        if (editVehicleId == 0){
            url = "https://app.example/mobilev3/Member/getCarTemporary";
        }else {
            url = "https://app.example/mobilev3/Member/getRoadTransportPermit";
        }

        MyOkHttp.getInstance().post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG","res====" + response);
                if (response!=null){
                    Gson gson = new Gson();
                    InfoDLYSXKZBean bean = gson.fromJson(response.toString(), InfoDLYSXKZBean.class);
                    Log.e("TAG", "result:" + gson.toJson(bean));
                    if (bean.getCode()==0){

                        // As with type 2, the preview does not set url, so confirm without a new
                        // pick asks for an image.
                        if (!TextUtils.isEmpty(bean.getData().getDlys_img())){
                            rl_upload_img.setVisibility(View.GONE);
                            Glide.with(EditPhotoActivity.this).load(bean.getData().getOss_dlys_img()).into(img_xs);
                        }
                        et_certification_date.setText(bean.getData().getDlysz_time());
                        etInspecitionValidUntils.setText(bean.getData().getDlyszjyyxq());

                        edt_dlysz_no.setText(bean.getData().getDlysz_no());

                        if (!TextUtils.isEmpty(bean.getData().getRemark())){
                            tv_ts.setText(bean.getData().getRemark());
                            tv_ts.setVisibility(View.VISIBLE);
                        }else {
                            tv_ts.setVisibility(View.GONE);
                        }
                    }else{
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
     * Cleared when getCLTPInfo finds a stored vehicle picture.
     */
    private boolean isAddCarPic = true;
    /**
     * 提交道路运输许可证信息
     */
    private void putDataDLYSXKZ() {
        // Posts the image key, the record id or car_id, and the recognition fields. In the add
        // flow the returned id is saved as "transport_id" for the next load and submit.
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));

        if (TextUtils.isEmpty(url)){
            params.put("dlys_img", imgUrl);
        }else {
            params.put("dlys_img", url);
        }
        if (editVehicleId == 0){
            params.put("id", ShareUtils.getString(EditPhotoActivity.this,"transport_id",""));
        }else {
            params.put("car_id", editVehicleId);
        }

        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        // Merged after the fixed fields, so recognition keys with the same names, dlys_img
        // included, override them.
        if (resultJsonob != null) {
            try {
                // 识别结果中的字段一并提交
                JSONObject data = resultJsonob.getJSONObject("data");
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    // 获取下一个key名
                    String key = keys.next();
                    Log.e("TAG", "解析key:" + key);
                    System.err.println("key: " + key);
                    // 获取并输出value名
                    String value = data.getString(key);
                    Log.e("TAG", "解析value:" + value);
                    params.put(key,value);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //遍历map中的所有参数
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            System.out.println("参数：" + key + "=" + value);
        }


        // This local url shadows the field, which was already read above for dlys_img.
        String url = "";
        if (editVehicleId == 0){
            url = "https://app.example/mobilev3/Member/addRoadTransportPermit";
        }else {
            url = "https://app.example/mobilev3/Member/editRoadTransportPermit";
        }
        MyOkHttp.getInstance().post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG","res====" + response);
                if (response!=null){
                    AddInfoBean bean = new Gson().fromJson(response.toString(), AddInfoBean.class);
                    if (bean.getCode()==0){
                        if (editVehicleId == 0) {
                            // The saved id lets getDLYSXKZInfo and later submits address the same
                            // temporary record.
                            ShareUtils.putString(getApplicationContext(), "transport_id", bean.getData().getId());
                        }
                        ToastUtil.showShort(bean.getMsg());

                        finish();
                    }else {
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


    public void gkxy_ok(){

        // With a fresh pick and no key, this tap uploads, and the handler then calls putDataGKXY
        // by itself, so one tap both uploads and submits. The same chain already runs straight
        // after a pick, since onActivityResult starts the upload.
        if (file == null && TextUtils.isEmpty(url)){
            Toast.makeText(this, "请上传挂靠协议图片", Toast.LENGTH_SHORT).show();
            return;
        }

        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在上传...");
        if (TextUtils.isEmpty(url)){
            if (TextUtils.isEmpty(imgUrl)){
                upLoadImage(file);
            }else{
                putDataGKXY();
            }
        }else{
            putDataGKXY();
        }
    }




    /**
     * 获取挂靠协议信息
     */
    private void getGKXYInfo() {
        // Sends only mid, with no record id or version fields.
        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在加载...");
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));
        Log.e("mid", sp.getString("mid", ""));

        MyOkHttp.getInstance().post("https://app.example/mobilev3/Member/getAgreement", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null){
                    InfoGKXYBean bean = new Gson().fromJson(response.toString(), InfoGKXYBean.class);
                    if (bean.getCode() == 0){
                        // The preview does not set url, so a confirm without a new pick asks for
                        // an image.
                        if (!TextUtils.isEmpty(bean.getData().getAgreement_url())){
                            rl_upload_img.setVisibility(View.GONE);
                            Glide.with(EditPhotoActivity.this).load(bean.getData().getOss_agreement_url()).into(img_xs);
                        }

                        if (!TextUtils.isEmpty(bean.getData().getRemark())){
                            tv_ts.setText(bean.getData().getRemark());
                            tv_ts.setVisibility(View.VISIBLE);
                        }else {
                            tv_ts.setVisibility(View.GONE);
                        }
                    }else{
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
     * 挂靠协议
     */
    private void putDataGKXY() {
        // Posts the agreement key to a single endpoint with no id or car_id; on code 0 the screen
        // closes.
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));

        if (TextUtils.isEmpty(url)){
            params.put("agreement_url", imgUrl);
        }else {
            params.put("agreement_url", url);
        }

        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);



        MyOkHttp.getInstance().post("https://app.example/mobilev3/Member/editAgreement", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG","res====" + response);
                if (response!=null){
                    ZhbdOkBean bean = new Gson().fromJson(response.toString(), ZhbdOkBean.class);
                    if (bean.getCode()==0){
                        ToastUtil.showShort(bean.getMsg());
                        finish();
                    }else{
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

    public void sjsm_ok(){

        // Same pattern as gkxy_ok: an upload started here leads the handler to call putDataSJSM
        // once it succeeds.
        if (file == null && TextUtils.isEmpty(url)){
            Toast.makeText(this, "请上传司机声明图片", Toast.LENGTH_SHORT).show();
            return;
        }

        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在上传...");
        if (TextUtils.isEmpty(url)){
            if (TextUtils.isEmpty(imgUrl)){
                upLoadImage(file);
            }else{
                putDataSJSM();
            }
        }else{
            putDataSJSM();
        }
    }



    /**
     * 司机声明
     */
    private void getSJSMInfo() {
        // The add flow reads the temporary record saved as "agreement_id", the edit flow the
        // declaration by car_id; type 4 is sent in both cases.
        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在加载...");
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));
        if (editVehicleId == 0){
            params.put("id", ShareUtils.getString(getApplicationContext(),"agreement_id",""));
        }else {
            params.put("car_id", editVehicleId);
        }
        params.put("type",4);

        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        String url = "";
        if (editVehicleId == 0){
            url = "https://app.example/mobilev3/Member/getCarTemporary";
        }else {
            url = "https://app.example/mobilev3/Member/getDeclaration";
        }


        MyOkHttp.getInstance().post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null){
                    Gson gson = new Gson();
                    InfoSJSMBean bean = gson.fromJson(response.toString(), InfoSJSMBean.class);
                    Log.e("TAG", "result：" +gson.toJson(bean));
                    if (bean.getCode() == 0){

                        if (!TextUtils.isEmpty(bean.getData().getDeclaration_url())){
                            rl_upload_img.setVisibility(View.GONE);
                            Glide.with(EditPhotoActivity.this).load(bean.getData().getOss_declaration_url()).into(img_xs);
                        }

                        if (!TextUtils.isEmpty(bean.getData().getRemark())){
                            tv_ts.setText(bean.getData().getRemark());
                            tv_ts.setVisibility(View.VISIBLE);
                        }else {
                            tv_ts.setVisibility(View.GONE);
                        }
                    }else{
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
     * 司机声明
     */
    private void putDataSJSM() {
        // Sends the key or the stored path as declaration_url, plus id or car_id. The id returned
        // by the add endpoint becomes the next "agreement_id".
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));

        if (TextUtils.isEmpty(url)){
            params.put("declaration_url", imgUrl);
            Log.e("sjsm", imgUrl);
        }else {
            params.put("declaration_url", url);
            Log.e("sjsm", url);
        }

        if (editVehicleId == 0){
            params.put("id", ShareUtils.getString(EditPhotoActivity.this,"agreement_id",""));
        }else {
            params.put("car_id", editVehicleId);
        }

        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        // From here on, url is the endpoint; the image field was read above, before this local
        // shadows it.
        String url = "";
        if (editVehicleId == 0){
            url = "https://app.example/mobilev3/Member/addDeclaration";
        }else {
            url = "https://app.example/mobilev3/Member/editDeclaration";
        }

        MyOkHttp.getInstance().post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response );
                if (response != null){
                    Gson gson = new Gson();
                    AddInfoBean bean = gson.fromJson(response.toString(), AddInfoBean.class);
                    Log.e("TAG", "result：" + gson.toJson(bean));
                    if (bean.getCode() == 0){
                            // Only the add flow saves the returned id as "agreement_id".
                            if (editVehicleId == 0) {
                            ShareUtils.putString(getApplicationContext(), "agreement_id", bean.getData().getId());
                            }
                            ToastUtil.showShort(bean.getMsg());
                            finish();
                    }else {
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



    public void cltp_ok(){

        // For type 6, url can hold the stored picture from getCLTPInfo, so confirm without a new
        // pick resubmits that path. After a new pick url is empty and the pick's own upload fills
        // imgUrl, so confirm posts that key; if no key exists yet, confirm uploads and only a
        // later tap posts.
        if (file == null && TextUtils.isEmpty(url)){
            Toast.makeText(this, "请上传车辆图片", Toast.LENGTH_SHORT).show();
            return;
        }

        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在上传...");
        if (TextUtils.isEmpty(url)){
            if (TextUtils.isEmpty(imgUrl)){
                upLoadImage(file);
            }else{
                putDataCLTP();
            }
        }else{
            putDataCLTP();
        }
    }





    private void getCLTPInfo() {
        // The add flow reads the temporary record saved as "carPictureId", the edit flow the
        // picture by car_id; type 2 is sent in both cases.
        mDialog = LoadingDialog.createLoadingDialog(EditPhotoActivity.this,"正在加载...");
        Map<String,Object> params = new HashMap<>();
        params.put("mid",sp.getString("mid",""));
        if (editVehicleId == 0){
            params.put("id", ShareUtils.getString(EditPhotoActivity.this,"carPictureId",""));
        }else {
            params.put("car_id", editVehicleId);
        }
        params.put("type",2);
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        String url = "";
        if (editVehicleId == 0){
            url = "https://app.example/mobilev3/Member/getCarTemporary";
        }else {
            url = "https://app.example/mobilev3/Member/getCarPic";
        }


        MyOkHttp.getInstance().post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null){
                    InfoCLTPBean bean = new Gson().fromJson(response.toString(), InfoCLTPBean.class);
                    if (bean.getCode() == 0){
                        if (!TextUtils.isEmpty(bean.getData().getCar_pic())){
                            isAddCarPic = false;
                            // The qualified name writes the field, since a local url holds the
                            // endpoint; this lets cltp_ok submit without a new pick.
                            EditPhotoActivity.this.url = bean.getData().getCar_pic();
                            rl_upload_img.setVisibility(View.GONE);
                            Glide.with(EditPhotoActivity.this).load(bean.getData().getOss_car_pic()).into(img_xs);
                        }

                        if (!TextUtils.isEmpty(bean.getData().getRemark())){
                            tv_ts.setText(bean.getData().getRemark());
                            tv_ts.setVisibility(View.VISIBLE);
                        }else {
                            tv_ts.setVisibility(View.GONE);
                        }
                    }else {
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


    private void putDataCLTP() {
        // Posts car_pic with the stored path when present, otherwise the upload key. The add flow
        // saves the returned id as "carPictureId" for the next load.
        Map<String,Object> params = new HashMap<>();
        params.put("mid", sp.getString("mid", ""));

        if (TextUtils.isEmpty(url)){
            params.put("car_pic", imgUrl);
        }else {
            params.put("car_pic", url);
        }

        if (editVehicleId == 0){
            params.put("id", ShareUtils.getString(EditPhotoActivity.this,"carPictureId",""));
        }else {
            params.put("car_id", editVehicleId);
        }

        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType",1);
        params.put("apiVersion",1);

        String url = "";
        if (editVehicleId == 0){
            url = "https://app.example/mobilev3/Member/addCarPic";
        }else {
            url = "https://app.example/mobilev3/Member/editCarPic";
        }


        MyOkHttp.getInstance().post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response );
                if (response != null){
                    AddInfoBean bean = new Gson().fromJson(response.toString(), AddInfoBean.class);
                    if (bean.getCode() == 0){
                        if (editVehicleId == 0) {
                            ShareUtils.putString(getApplicationContext(), "carPictureId", bean.getData().getId());
                        }
                        ToastUtil.showShort(bean.getMsg());
                        finish();
                    }else {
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
}
