/*
 * Collects a vehicle owner's identity, contact and bank details on one screen and posts them to
 * the server as a new owner record or as an edit of an existing one. The form is filled in three
 * ways: server prefill (getAuthInfo from the real-name profile, getOwnerInfo from a saved or
 * edited record), card photos and a signature supplied by the user, and OCR of card photos. Each
 * image goes to object storage through upLoadImage, and a successful upload stores its object key
 * in cardFrontUrl, cardReverseUrl or mAutographUrl. judgeCondition requires all three keys and the
 * text fields before saveOwnerInfo sends them. initOSS must have produced the client before any
 * upload can work, and the bank list, address and prefill requests all run asynchronously while
 * writing the activity's shared fields.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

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
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.activity.MainActivity;
import com.jalrotor.jyyh.adapter.BankTypeAdapter;
import com.jalrotor.jyyh.address.AddressPopupWindow;
import com.jalrotor.jyyh.bean.AddInfoBean;
import com.jalrotor.jyyh.bean.AddressBean;
import com.jalrotor.jyyh.bean.AuthInfoBean;
import com.jalrotor.jyyh.bean.BaiduSfzBean;
import com.jalrotor.jyyh.bean.OpenAccountBankBean;
import com.jalrotor.jyyh.bean.OwnerInfoBean;
import com.jalrotor.jyyh.bean.StsConfigBean;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.myokhttp.util.LogUtils;
import com.jalrotor.jyyh.utils.FileUtil;
import com.jalrotor.jyyh.utils.ImagePhotoUtils;
import com.jalrotor.jyyh.utils.ImageUtils;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.utils.ShareUtils;
import com.jalrotor.jyyh.utils.ToastUtil;
import com.jalrotor.jyyh.widget.LinePathView;
import com.jalrotor.jyyh.widget.LoadingDialog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields fall into three groups: views bound by ButterKnife, the image keys and address ids
 * that saveOwnerInfo sends, and mode flags (edit_vehicle_id, typeId, is_edit, type,
 * takePhotoType). The mode flags decide which endpoint is called and which branch of
 * onActivityResult runs. Network callbacks write these fields in whatever order their responses
 * arrive, so a field can be read before the request that fills it has finished.
 */
public class OwnerInfoActivity extends AppCompatActivity {
    /**
     * Request codes compared in onActivityResult. Code 102 expects a "contentType" extra and reads
     * the captured image from FileUtil.getSaveFile. Code 201 treats the returned data Uri as a
     * card front. The codes 1004, 1005 and 1008 appear only as literals in onViewClicked and
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    /**
     * Filled by a successful initOSS response, and upLoadImage reads getPath() from it to prefix
     * every object key. It is assigned before oss inside the same callback, so whenever oss is
     * non-null this field is non-null too.
     */
    StsConfigBean stsConfigBean;
    @BindView(R.id.iv_id_positive)
    ImageView ivIdPositive;
    @BindView(R.id.rl_id_card_front)
    RelativeLayout rlIdCardFront;
    @BindView(R.id.iv_id_other_side)
    ImageView ivIdOtherSide;
    @BindView(R.id.rl_id_card_reverse)
    RelativeLayout rlIdCardReverse;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_card_autograph)
    RelativeLayout rlCardAutograph;
    @BindView(R.id.rl_uploadautograph)
    RelativeLayout rlUploadautograph;
    @BindView(R.id.rl_upload_front)
    RelativeLayout rlUploadFront;
    @BindView(R.id.rl_upload_reverse)
    RelativeLayout rlUploadReverse;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_identity_address)
    TextView tvIdentityAddress;
    @BindView(R.id.et_id_number)
    EditText etIdNumber;
    @BindView(R.id.et_phone_number)
    EditText et_phone_number;
    @BindView(R.id.et_open_account_name)
    EditText etOpenAccountName;
    @BindView(R.id.spacer_bank_code)
    Spinner spacerBankCode;
    @BindView(R.id.et_bank_card_number)
    EditText etBankCardNumber;
    @BindView(R.id.et_open_account_address)
    EditText etOpenAccountAddress;
    @BindView(R.id.btn_ok)
    Button btnOk;
    //申请资格-使用授权相关
    RadioGroup rgUseAuth;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.ll_auth_info)
    LinearLayout llAuthInfo;

    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.ll_main)
    LinearLayout llMain;



    @BindView(R.id.tv_bank)
    TextView tv_bank;
    /**
     * One dialog field shared by getAuthInfo, getOwnerInfo, saveOwnerInfo and baiduSFZ. Each
     * callback dismisses whatever dialog the field holds at the moment its response arrives.
     */
    private Dialog mDialog;

    /**
     * Name and ID number last read by OCR from a card front in recIDCard. They are copied into
     * etName and etIdNumber at the same moment they are set.
     */
    private String card_name = "";
    private String card_number = "";

    /**
     * Starts empty. getBankDeposit replaces it with the server list and inserts a placeholder
     * entry at index 0. The spinner, the bank picker and the name-matching loops in getAuthInfo
     * and getOwnerInfo all index into this list, so once it has loaded, position 0 means that no
     * bank has been chosen.
     */
    private List<OpenAccountBankBean.DataBean> bankNameList = new ArrayList<>();
    /**
     * The owner_info_id preference, read in initView. saveOwnerInfo writes the same preference
     * after it creates a new record. A later visit with a typeId other than 1 then loads that
     * saved record instead of the profile.
     */
    private String ownerId;
    /**
     * Passed to ImagePhotoUtils whenever a card photo is requested; its cancel() has an empty
     * body.
     */
    MainActivity.CancelTokePhone cancel = new MainActivity.CancelTokePhone() {
        @Override
        public void cancel() {

        }
    };

    /**
     * Decoded signature image that handler message 3 shows. It is decoded before the upload starts
     * because upLoadImage deletes the source file once the upload succeeds.
     */
    private Bitmap bitmap;
    @BindView(R.id.iv_autograph)
    ImageView ivAutograph;
    /**
     * Target file for the signature drawn in the popup, under the app's external files directory.
     * Each save overwrites it.
     */
    private File uploadFile;
    private Bitmap autographBitmap;
    /**
     * Object key of the signature. It is set by upLoadImage on success or by either prefill
     * request, and cleared when the user chooses manual upload. judgeCondition refuses to submit
     * while it is empty.
     */
    private String mAutographUrl;


    /**
     * Signature popup, built once by initPopup during onCreate.
     */
    private EasyPopup easypopup;

    /**
     * Progress of the most recent upload. upLoadImage sets ING when it sends a request, and its
     * callbacks set SUCCESS or FAILE. One field serves every image, so when uploads overlap it
     * holds whichever transition happened last.
     */
    private enum UploadState {START, ING, SUCCESS, FAILE}

    private UploadState currentUploadState = UploadState.START;
    /**
     * Key generated by the latest call to upLoadImage; each later call overwrites it.
     */
    private String ossName;
    private OSS oss;
    /**
     * Private preferences holding "mid" and "user_id". "mid" is sent with every request except
     * getAddress, and user_id becomes part of each object key.
     */
    private SharedPreferences sp;

    /**
     * Read from the "typeId" extra, default 1. It matters only when no vehicle is being edited:
     * any value other than 1 makes initView load the saved owner record or the profile, while 1
     * loads only the remark.
     */
    private int typeId = 1;//入口类型
    /**
     * Read from the "edit_vehicle_id" extra; 0 means a new record. A non-zero value hides the
     * authorization choice, adds car_id to the requests, and switches getOwnerInfo and
     * saveOwnerInfo to the second of their two URLs.
     */
    private int edit_vehicle_id;//车辆主键ID
    /**
     * Rebuilt by SelectPicker on every click. The custom finish and cancel buttons reach the
     * current picker through this field.
     */
    private OptionsPickerView optionsPickerView;
    /**
     * Compressed copies of the card front (file) and card back (file1) returned by ImageUtils.
     * They are handed to upLoadImage, which deletes them after a successful upload.
     */
    private File file = null;
    private File file1 = null;
    private String idCard01;
    private String idCard02;
    /**
     * Address ids sent as province, city and county. getAddress sets them to null while a level
     * loads and then fills each one with the first entry of the loaded list. getAuthInfo writes
     * them from integers, and getOwnerInfo copies them as strings.
     */
    private String province;
    private String city;
    private String county = null;
    /**
     * Only countyName is initialised to an empty string here. provinceName and cityName start null
     * until the address cascade or a prefill sets them.
     */
    private String provinceName, cityName, countyName = "";
    /**
     * Address picker created by getAddress(0, ...) and filled level by level by the nested
     * getAddress calls.
     */
    private AddressPopupWindow mPop;
    /**
     * Bank name sent as khyh. It is set by the spinner listener, the bank picker and both prefill
     * requests, and reset to the placeholder text on manual upload. judgeCondition refuses that
     * placeholder.
     */
    private String s_bank_name;
    /**
     * Card side of the current photo (1 front, 2 back). onViewClicked sets it, and the 1004 and
     * 1005 result branches read it.
     */
    private int type;

    private int is_edit = 1;//0使用授权 1手动编辑
    /**
     * These hold object keys, not preview URLs. Prefill stores pre_idcard_pic and back_idcard_pic
     * here, while Glide loads the oss_ variants, and upLoadImage stores the key it uploaded. An
     * empty value means there is no usable image yet.
     */
    private String cardFrontUrl;//身份证正面
    private String cardReverseUrl;//反面
    /**
     * Absolute path that getFileUri builds for the next camera capture. The 1004 branch reuses it
     * when takePhotoType is 2.
     */
    private String mFilePath;
    private int takePhotoType;//1正面 2反面
    /**
     * Passed to ImagePhotoUtils with each card photo request; onViewClicked always sets it to 1.
     */
    private int selectimgtype;

    /**
     * ButterKnife has to bind before initView, because initView uses the bound views. initOSS
     * starts the STS request that upLoadImage later depends on.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_info);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.top_color)
                .init();
        ButterKnife.bind(this);
        initView();
        initOSS();
        // Fixed location for the popup signature. The save button writes it, and upLoadImage
        // deletes it after a successful upload.
        uploadFile = new File(getExternalFilesDir(null), "signature.png");
        initPopup();


        // Requests the OCR access token asynchronously with the application context. Both outcomes
        // are only printed, and nothing waits for the token before recIDCard is called.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                System.out.println("fjdk=aaaa===");
            }

            @Override
            public void onError(OCRError error) {
                System.out.println("fjdk=aaaa===" + error.getErrorCode());
            }
        }, getApplicationContext());

        // Initialises the native camera helper with the license held by the OCR instance. Its
        // onError only prints; no error code changes what the screen does.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        switch (errorCode) {
                            case 10:
                            case 11:
                            case 12:
                                break;
                            default:
                                String.valueOf(errorCode);
                                break;
                        }
                        System.out.println("fjdkfhj===msg");
                    }
                });

    }

    /**
     * Reads the launch extras, wires the authorization radio group, then issues requests. The bank
     * list is requested in every case; what else loads depends on the mode. Editing
     * (edit_vehicle_id non-zero) loads the stored owner. A new record loads the remark and, when
     * typeId is not 1, loads the saved owner_info_id record if one exists or the real-name profile
     * if not.
     */
    private void initView() {
        sp = getSharedPreferences("UserDatabase", Context.MODE_PRIVATE);
        edit_vehicle_id = getIntent().getIntExtra("edit_vehicle_id", 0);//编辑车辆主键ID
        typeId = getIntent().getIntExtra("typeId", 1);//入口ID

        // While editing, the authorization choice is hidden, so the form's data comes only from
        // getOwnerInfo and the user's own uploads.
        if (edit_vehicle_id != 0) {
            llAuthInfo.setVisibility(View.GONE);
        }

        //申请资格-是否使用授权
        rgUseAuth = findViewById(R.id.rg_use_auth);
        // Choosing yes marks the data as taken from authorization (is_edit 0) and prefills it
        // through getAuthInfo. Choosing no clears the three image keys, the address ids and names,
        // and the name, ID, bank card and account-holder fields. It also resets the spinner to the
        // placeholder and shows the upload tiles again, so those values have to be supplied anew.
        rgUseAuth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes:
                        //是使用授权
                        is_edit = 0;
                        getAuthInfo();
                        break;
                    case R.id.rb_no:
                        //自行上传
                        cardFrontUrl = "";
                        cardReverseUrl = "";
                        mAutographUrl = "";

                        rlUploadFront.setVisibility(View.VISIBLE);
                        rlUploadReverse.setVisibility(View.VISIBLE);
                        rlUploadautograph.setVisibility(View.VISIBLE);

                        ivIdPositive.setVisibility(View.GONE);
                        ivIdOtherSide.setVisibility(View.GONE);
                        ivAutograph.setVisibility(View.GONE);

                        is_edit = 1;

                        province = "";
                        city = "";
                        county = "";

                        provinceName = "";
                        countyName = "";
                        cityName = "";

                        tvIdentityAddress.setText("");

                        etName.setText("");
                        etBankCardNumber.setText("");
                        etIdNumber.setText("");

                        etOpenAccountName.setText("");
                        // Once the bank list has loaded, index 0 is the placeholder entry.
                        // s_bank_name is set to the same text because judgeCondition compares
                        // against it.
                        spacerBankCode.setSelection(0, true);
                        s_bank_name = "请选择开户银行";
                        break;
                }
            }
        });

        // The bank list and the prefill responses can arrive in either order. Both prefill
        // handlers set s_bank_name, and getBankDeposit matches it when the list arrives later.
        // When the list is already there, the prefill handlers select the matching spinner row
        // themselves.
        getBankDeposit();//请求开户银行
        if (edit_vehicle_id != 0) {//编辑
            getOwnerInfo();
        } else {
            getRemark();
            if (typeId != 1) {
                // A typeId other than 1 with a saved owner_info_id reloads the record this device
                // last created; without one, the real-name profile prefills the form.
                ownerId = ShareUtils.getString(getApplicationContext(), "owner_info_id", "");
                if (!TextUtils.isEmpty(ownerId)) {
                    getOwnerInfo();
                } else {
                    getAuthInfo();//实名认证信息默认显示
                }
            }
        }
    }

    /**
     * Posts the same parameters as getOwnerInfo but uses only the remark field of the reply.
     * initView calls it only when edit_vehicle_id is 0, so it always takes the first URL and sends
     * the saved owner_info_id together with type 6.
     */
    private void getRemark() {
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));

        if (edit_vehicle_id == 0) {
            map.put("id", ShareUtils.getString(getApplicationContext(), "owner_info_id", ""));
            map.put("type", 6);
        } else {
            map.put("car_id", edit_vehicle_id);
        }

        // appVersion, appType and apiVersion are sent with every request in this class except
        // getAddress.
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);

        Log.e("TAG", "result===A==：" + sp.getString("mid", ""));
        Log.e("TAG", "result===B==：" + edit_vehicle_id);
        Log.e("TAG", "result===c==：" + map);

        MyOkHttp.getInstance().post(edit_vehicle_id == 0 ? "https://api.example/mobilev3/Member/getCarTemporary" :
                "https://api.example/mobilev3/Member/getOwnerInfo", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "result：" + response);
                if (response != null) {
                    OwnerInfoBean ownerInfoBean = new Gson().fromJson(response.toString(),
                            OwnerInfoBean.class);
                    // Code 0 is success for this endpoint. Any other code shows the server's msg
                    // and leaves the remark view unchanged.
                    if (ownerInfoBean.getCode() == 0) {
                        if (!TextUtils.isEmpty(ownerInfoBean.getData().getRemark())) {
                            tv_remark.setText(ownerInfoBean.getData().getRemark());
                            tv_remark.setVisibility(View.VISIBLE);
                        } else {
                            tv_remark.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showShort(ownerInfoBean.getMsg());
                    }
                }
            }

            // A failed request leaves the remark view in its layout state.
            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Builds the signature popup at full screen width and 40 pixels less than full height, with a
     * dimmed background and dismissal on outside taps. Its eliminate and save buttons share the
     * LinePathView found in the popup's content.
     */
    private void initPopup() {
        //获取屏幕宽高
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        easypopup = EasyPopup.create()
                .setContentView(this, R.layout.signature_popup)
                //设置宽高
                .setWidth(width)
                .setHeight(height - 40)
                //设置是否允许点击 PopupWindow 之外的地方，PopupWindow 是否消失
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();

        TextView tvEliminate = easypopup.findViewById(R.id.tv_eliminate);
        TextView tvSave = easypopup.findViewById(R.id.tv_save);
        LinePathView mPathView = easypopup.findViewById(R.id.path_view);
        // Clearing also restores the pen settings (width 20, black on white), so every new
        // signature starts from the same defaults.
        tvEliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPathView.clear();
                mPathView.setBackColor(Color.WHITE);
                mPathView.setPaintWidth(20);
                mPathView.setPenColor(Color.BLACK);
            }
        });
        // Saving requires getTouched to be true, so an untouched canvas is never written out or
        // uploaded as a signature.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户是否有签名
                if (mPathView.getTouched()) {
                    // The drawing is written to uploadFile. On an IOException the user is told and
                    // the method returns before the decode and the upload.
                    try {
                        //保存图片
                        mPathView.save(uploadFile.getPath(), true, 10);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "签名保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Decoded before upLoadImage because a successful upload deletes uploadFile,
                    // and handler message 3 shows this bitmap afterwards.
                    bitmap = BitmapFactory.decodeFile(uploadFile.getPath());
                    upLoadImage(uploadFile, 3);//上传签名图
                    // The popup closes at once. The upload continues in the background, and its
                    // result sets mAutographUrl.
                    easypopup.dismiss();
                } else {
                    //Toast提示用户未签名
                    Toast.makeText(getApplicationContext(), "您没有签名", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 同步实名认证信息
     */
    private void getAuthInfo() {
        // Opens a loading dialog and fetches the real-name profile for mid. On code 0 it copies
        // the profile into the form: image previews, bank and account fields, address label and
        // ids, name and ID number. The profile's image keys replace any the user uploaded, and the
        // upload tiles are hidden so the previews stand in for them. Any other code closes the
        // dialog without a message.
        mDialog = LoadingDialog.createLoadingDialog(this, "正在加载...");
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Member/getUser", map, new
                JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        mDialog.dismiss();
                        Log.e("获取实名认证信息", "result：" + response);
                        if (response != null) {
                            AuthInfoBean authInfoBean = new Gson().fromJson(response.toString(),
                                    AuthInfoBean.class);
                            if (authInfoBean.getCode() == 0) {
                                // Glide loads the oss_ preview URLs, while the keys kept for
                                // submission come from the plain fields further down.
                                Glide.with(getApplicationContext()).load(authInfoBean.getData().getOss_pre_idcard_pic()).into(ivIdPositive);
                                Glide.with(getApplicationContext()).load(authInfoBean.getData().getOss_back_idcard_pic()).into(ivIdOtherSide);
                                Glide.with(getApplicationContext()).load(authInfoBean.getData().getOss_sign_pic()).into(ivAutograph);

                                //开户人信息
                                etOpenAccountName.setText(authInfoBean.getData().getKhrxm());
                                et_phone_number.setText(authInfoBean.getData().getMobile());
                                // The account address is overwritten only when the profile has
                                // one; otherwise whatever the user typed is kept.
                                if (!TextUtils.isEmpty(authInfoBean.getData().getKhhdz())) {
                                    etOpenAccountAddress.setText(authInfoBean.getData().getKhhdz());
                                }
                                // Selects the spinner row whose name matches; when names repeat,
                                // the last match wins. If the bank list has not arrived yet, the
                                // loop finds nothing and getBankDeposit makes the selection later
                                // from s_bank_name.
                                if (authInfoBean.getData().getKhyh() != null) {
                                    for (int i = 0; i < bankNameList.size(); i++) {
                                        if (authInfoBean.getData().getKhyh().equals(bankNameList.get(i).getName())) {
                                            spacerBankCode.setSelection(i, true);
                                            s_bank_name = authInfoBean.getData().getKhyh();
                                        }
                                    }
                                }

                                //tv_bank
                                if (authInfoBean.getData().getKhyh() != null) {
                                    tv_bank.setText(authInfoBean.getData().getKhyh());
                                    s_bank_name = authInfoBean.getData().getKhyh();
                                }

                                // judgeCondition checks only that this label is not empty. The ids
                                // set below are what saveOwnerInfo actually submits.
                                tvIdentityAddress.setText(authInfoBean.getData().getProvince_name() +
                                        authInfoBean.getData().getCity_name() +
                                        authInfoBean.getData().getCounty_name());
                                etName.setText(authInfoBean.getData().getTrue_name());
                                etIdNumber.setText(authInfoBean.getData().getCard_id());

                                countyName = authInfoBean.getData().getCounty_name();
                                cityName = authInfoBean.getData().getCity_name();
                                provinceName = authInfoBean.getData().getProvince_name();

                                // The profile sends ids as integers, and they are stored as
                                // strings like the values getAddress and getOwnerInfo produce; for
                                // example, 42 becomes "42".
                                province = Integer.toString(authInfoBean.getData().getProvince());
                                city = Integer.toString(authInfoBean.getData().getCity());
                                county = Integer.toString(authInfoBean.getData().getCounty());

                                cardFrontUrl = authInfoBean.getData().getPre_idcard_pic();
                                cardReverseUrl = authInfoBean.getData().getBack_idcard_pic();
                                mAutographUrl = authInfoBean.getData().getSign_pic();

                                etBankCardNumber.setText(authInfoBean.getData().getSkzh());

                                // With keys now taken from the profile, the upload tiles are
                                // hidden and the previews shown. Choosing manual upload reverses
                                // this.
                                rlUploadReverse.setVisibility(View.GONE);
                                rlUploadFront.setVisibility(View.GONE);
                                rlUploadautograph.setVisibility(View.GONE);

                                ivIdPositive.setVisibility(View.VISIBLE);
                                ivIdOtherSide.setVisibility(View.VISIBLE);
                                ivAutograph.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On failure only the dialog closes, and the form keeps whatever it
                        // already held.
                        mDialog.dismiss();
                    }
                });
    }

    //获取车辆车主信息
    private void getOwnerInfo() {
        // Loads an owner record into the form: the record saved under owner_info_id when
        // edit_vehicle_id is 0, otherwise the vehicle's owner. A dialog that is already showing is
        // reused instead of stacking a new one. Unlike getAuthInfo, each image is handled on its
        // own. An empty key shows that image's upload tile; a present key hides the tile and loads
        // the preview. A partly complete record therefore asks only for the images that are
        // missing.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = LoadingDialog.createLoadingDialog(this, "正在加载...");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        if (edit_vehicle_id == 0) {
            map.put("id", ShareUtils.getString(getApplicationContext(), "owner_info_id", ""));
            map.put("type", 6);
        } else {
            map.put("car_id", edit_vehicle_id);
        }
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);

        Log.e("TAG", "result===A==：" + sp.getString("mid", ""));
        Log.e("TAG", "result===B==：" + edit_vehicle_id);
        Log.e("TAG", "result===c==：" + map);
        MyOkHttp.getInstance().post(edit_vehicle_id == 0 ? "https://api.example/mobilev3/Member/getCarTemporary" :
                "https://api.example/mobilev3/Member/getOwnerInfo", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.e("TAG", "result：" + response);
                if (response != null) {
                    OwnerInfoBean ownerInfoBean = new Gson().fromJson(response.toString(),
                            OwnerInfoBean.class);
                    if (ownerInfoBean.getCode() == 0) {
                        // The phone field is filled from cycsyrlxfs, the key under which
                        // saveOwnerInfo sends it.
                        etName.setText(ownerInfoBean.getData().getTrue_name());
                        etIdNumber.setText(ownerInfoBean.getData().getCard_id());
                        et_phone_number.setText(ownerInfoBean.getData().getCycsyrlxfs());

                        etOpenAccountName.setText(ownerInfoBean.getData().getKhrxm());
                        etBankCardNumber.setText(ownerInfoBean.getData().getSkzh());
                        etOpenAccountAddress.setText(ownerInfoBean.getData().getKhhdz());

                        //tv_bank
                        if (!TextUtils.isEmpty(ownerInfoBean.getData().getKhyh())) {
                            tv_bank.setText(ownerInfoBean.getData().getKhyh());
                            s_bank_name = ownerInfoBean.getData().getKhyh();
                        }

                        if (ownerInfoBean.getData().getKhyh() != null) {
                            for (int i = 0; i < bankNameList.size(); i++) {
                                if (ownerInfoBean.getData().getKhyh().equals(bankNameList.get(i).getName())) {
                                    spacerBankCode.setSelection(i, true);
                                    s_bank_name = ownerInfoBean.getData().getKhyh();
                                }
                            }
                        }

                        // Ids are copied exactly as they arrive, even null or empty. The three
                        // names below keep their previous values unless the record has non-empty
                        // ones.
                        province = ownerInfoBean.getData().getProvince();
                        city = ownerInfoBean.getData().getCity();
                        county = ownerInfoBean.getData().getCounty();

                        if (!TextUtils.isEmpty(ownerInfoBean.getData().getProvince_name())) {
                            provinceName = ownerInfoBean.getData().getProvince_name();
                        }
                        if (!TextUtils.isEmpty(ownerInfoBean.getData().getCity_name())) {
                            cityName = ownerInfoBean.getData().getCity_name();
                        }
                        if (!TextUtils.isEmpty(ownerInfoBean.getData().getCounty_name())) {
                            countyName = ownerInfoBean.getData().getCounty_name();
                        }

                        // The label is rewritten only when all three names are present. Otherwise
                        // it keeps its current text, and if that text is empty, judgeCondition
                        // asks for an address.
                        if (!TextUtils.isEmpty(ownerInfoBean.getData().getProvince_name()) &&
                                !TextUtils.isEmpty(ownerInfoBean.getData().getCity_name()) &&
                                !TextUtils.isEmpty(ownerInfoBean.getData().getCounty_name())) {

                            tvIdentityAddress.setText(ownerInfoBean.getData().getProvince_name() +
                                    ownerInfoBean.getData().getCity_name() +
                                    ownerInfoBean.getData().getCounty_name());
                        }


                        cardFrontUrl = ownerInfoBean.getData().getPre_idcard_pic();
                        cardReverseUrl = ownerInfoBean.getData().getBack_idcard_pic();
                        mAutographUrl = ownerInfoBean.getData().getSign_pic();

                        // An empty key brings back the upload tile so the user must supply that
                        // image. A non-empty key keeps the tile hidden and shows the stored
                        // preview instead.
                        if (TextUtils.isEmpty(cardFrontUrl)) {
                            rlUploadFront.setVisibility(View.VISIBLE);
                        } else {
                            rlUploadFront.setVisibility(View.GONE);
                            Glide.with(getApplicationContext()).load(ownerInfoBean.getData().getOss_pre_idcard_pic()).into(ivIdPositive);
                        }

                        if (TextUtils.isEmpty(cardReverseUrl)) {
                            rlUploadReverse.setVisibility(View.VISIBLE);
                        } else {
                            rlUploadReverse.setVisibility(View.GONE);
                            Glide.with(getApplicationContext()).load(ownerInfoBean.getData().getOss_back_idcard_pic())
                                    .into(ivIdOtherSide);
                        }

                        if (!TextUtils.isEmpty(mAutographUrl)) {
                            rlUploadautograph.setVisibility(View.GONE);
                            // The white background is set before the preview loads, matching the
                            // backdrop that handler message 3 uses for a new signature.
                            ivAutograph.setBackgroundColor(getResources().getColor(R.color.white));
                            Glide.with(getApplicationContext()).load(ownerInfoBean.getData().getOss_sign_pic()).into(ivAutograph);
                        } else {
                            rlUploadautograph.setVisibility(View.VISIBLE);
                        }


                        if (!TextUtils.isEmpty(ownerInfoBean.getData().getRemark())) {
                            tv_remark.setText(ownerInfoBean.getData().getRemark());
                            tv_remark.setVisibility(View.VISIBLE);
                        } else {
                            tv_remark.setVisibility(View.GONE);
                        }

                    } else {
                        ToastUtil.showShort(ownerInfoBean.getMsg());
                    }
                }
            }

            // A failed request only closes the dialog.
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取开户银行
     */
    private void getBankDeposit() {
        // Loads the bank names, inserts a placeholder at index 0 and binds the list to the
        // spinner. If a prefill has already set s_bank_name, the matching row is selected. For
        // example, a server list [A, B] with s_bank_name "B" becomes [placeholder, A, B], and row
        // 2 is selected. The listener is attached only after that step, and from then on every
        // selection, row 0 included, writes s_bank_name.
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));

        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Member/getBankList", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "result：" + response);
                if (response != null) {
                    OpenAccountBankBean openAccountBankBean = new Gson().fromJson(response.toString(),
                            OpenAccountBankBean.class);
                    if (openAccountBankBean.getCode() == 0) {
                        // The server's list object itself becomes bankNameList, and the insert
                        // below changes it in place.
                        bankNameList = openAccountBankBean.getData();
                        bankNameList.add(0, new OpenAccountBankBean.DataBean("请选择开户银行"));

                        BankTypeAdapter bankTypeAdapter = new BankTypeAdapter(getApplicationContext(), bankNameList);
                        spacerBankCode.setAdapter(bankTypeAdapter);
                        for (int i = 0; s_bank_name != null && i < bankNameList.size(); i++) {
                            if (s_bank_name.equals(bankNameList.get(i).getName())) {
                                spacerBankCode.setSelection(i);   //车主信息先到时选中已有的开户银行
                            }
                        }
                        // Selecting row 0 sets s_bank_name to the placeholder text, which
                        // judgeCondition rejects.
                        spacerBankCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                s_bank_name = bankNameList.get(position).getName();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        ToastUtil.showShort(openAccountBankBean.getMsg());
                    }
                }
            }

            // On failure bankNameList stays as it was, which on first load is empty, so the
            // spinner and the picker have no rows.
            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Routes clicks for the bound views. The address label starts the province, city and county
     * cascade, and the bank label opens the picker. The signature tile opens AutographActivity
     * with request 1008. Each card tile prepares a capture path and hands over to ImagePhotoUtils.
     * The submit button only validates; saveOwnerInfo runs only after every check in
     * judgeCondition passes.
     */
    @OnClick({R.id.img_back, R.id.btn_ok, R.id.rl_card_autograph, R.id.rl_id_card_front,
            R.id.rl_id_card_reverse, R.id.tv_bank, R.id.tv_identity_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_identity_address:
                getAddress(0, "", "");
                break;
            case R.id.tv_bank:
                SelectPicker();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_card_autograph://签字
                //跳转到签名页
                Intent intent_qianmin = new Intent(this, AutographActivity.class);
                startActivityForResult(intent_qianmin, 1008);
                break;
            // Both type and takePhotoType record the side, because different result branches read
            // different ones. getFileUri makes a fresh path on each click, so each request gets
            // its own file name.
            case R.id.rl_id_card_front://上传身份证正面
                // 拍照
                type = 1;
                takePhotoType = 1;
                getFileUri();
                Uri photoURI_card01;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI_card01 = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                } else {
                    photoURI_card01 = Uri.fromFile(new File(mFilePath));
                }
                selectimgtype = 1;
                // Request code 1005 returns to onActivityResult, which reads the chosen image from
                // the result's data Uri and uses type to decide the side.
                ImagePhotoUtils.ImagePhotoUtils(this, 1001, 1005, cancel, photoURI_card01,
                        takePhotoType, selectimgtype);
                break;
            case R.id.rl_id_card_reverse://上传身份证反面
                type = 2;
                //这个是上传身份证反面照片
                takePhotoType = 2;
                getFileUri();
                Uri photoURI_card02;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI_card02 = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                } else {
                    photoURI_card02 = Uri.fromFile(new File(mFilePath));
                }
                selectimgtype = 1;
                ImagePhotoUtils.ImagePhotoUtils(this, 1001, 1005, cancel, photoURI_card02,
                        takePhotoType, selectimgtype);
                break;
            case R.id.btn_ok:
                judgeCondition();
                break;
            default:
                break;
        }
    }

    /**
     * 银行Picker
     */
    private void SelectPicker() {
        // Builds a fresh bank picker over bankNameList on every click, using a custom layout with
        // its search box hidden. The wheel starts at index 0, the placeholder. Confirming without
        // scrolling therefore selects the placeholder, and judgeCondition then refuses to submit.
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = bankNameList.get(options1).getName();
                // Only options1 is used, because the picker has a single level. The index is
                // looked up in bankNameList to set both the label and s_bank_name.
                tv_bank.setText(tx);
                s_bank_name = bankNameList.get(options1).getName();
            }
        };

        //自定义布局中的View
        CustomListener customListener = new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                TextView tvCancel = v.findViewById(R.id.tv_cancel);
                EditText etSearch = v.findViewById(R.id.et_search);
                etSearch.setVisibility(View.GONE);

                // returnData must run before dismiss, since returnData is what delivers the
                // highlighted index to the listener.
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //执行确定按钮逻辑
                        optionsPickerView.returnData();
                        optionsPickerView.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionsPickerView.dismiss();
                    }
                });
            }
        };
        optionsPickerView = new OptionsPickerBuilder(this, listener).setLayoutRes(R.layout
                .pickerview_custom_options, customListener).setOutSideCancelable(true)
                .setTitleSize(17)
                .setContentTextSize(14)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setBgColor(getResources().getColor(R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.black))
                .setSubmitColor(getResources().getColor(R.color.blue_2A8))
                .setTextColorCenter(getResources().getColor(R.color.black))
                .setLineSpacingMultiplier(2.6f)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .build();

        optionsPickerView.setPicker(bankNameList);
        optionsPickerView.show();
    }

    /**
     * Loads one level of the address tree and chains to the next. type 0 loads provinces (no pid),
     * creates and shows the popup, then requests the cities of the first province. type 1 loads
     * the cities of province id and requests the counties of the first city. type 2 loads the
     * counties of city id. Each level defaults its own id and name to the first entry, so the
     * cascade always leaves a complete address. For example, provinces [11, 12] give province
     * "11", cities [1101] give city "1101", and counties [110101, 110102] give county "110101".
     */
    public void getAddress(final int type, final String id, final String name) {
        Map<String, Object> map = new HashMap<>();
        if (type != 0) {
            map.put("pid", id);
        }
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Common/getAddress", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    AddressBean addressBean = new Gson().fromJson(response.toString(),
                            AddressBean.class);
                    // This endpoint reports success as res == 1, unlike the code == 0 the other
                    // requests here check.
                    if (addressBean.getRes() == 1) {
                        if (type == 0) {
                            province = null;
                            city = null;
                            county = null;
                            mPop = new AddressPopupWindow(getApplicationContext(),
                                    addressBean.getInfo());
                            mPop.setOnItemClickListener(onItemClickListener);
                            mPop.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            // The next level is requested before the default below is set. Its
                            // response arrives asynchronously, so province is still null at the
                            // check and takes the first entry here.
                            getAddress(1, addressBean.getInfo().get(0).getId() + "",
                                    addressBean.getInfo().get(0).getKindname());
                            if (province == null) {
                                province = addressBean.getInfo().get(0).getId() + "";
                                provinceName = addressBean.getInfo().get(0).getKindname();
                            }
                        } else if (type == 1) {
                            city = null;
                            county = null;
                            // The parent of this level is stored from the arguments. This
                            // overwrites the previous step's default either with the same first
                            // entry or with the user's pick when the popup made the call.
                            province = id;
                            provinceName = name;
                            //设置市级
                            mPop.setData2(addressBean.getInfo());
                            getAddress(2, addressBean.getInfo().get(0).getId() + "",
                                    addressBean.getInfo().get(0).getKindname());
                            if (city == null) {
                                city = addressBean.getInfo().get(0).getId() + "";
                                cityName = addressBean.getInfo().get(0).getKindname();
                            }
                        } else if (type == 2) {
                            // Counties are the last level, so no further request follows.
                            county = null;
                            city = id;
                            cityName = name;
                            //设置县级
                            mPop.setData3(addressBean.getInfo());
                            if (county == null) {
                                county = addressBean.getInfo().get(0).getId() + "";
                                countyName = addressBean.getInfo().get(0).getKindname();
                            }
                            Log.e("city", "province=" + province + "****city=" + city + "****county="
                                    + county);
                            Log.e("city", "province=" + provinceName + "****city=" + cityName + "****county="
                                    + countyName);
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
     * 当前用户获取图片照片或者拍照的目录
     */
    public void getFileUri() {
        // Builds a new capture path in the external storage root, named after the current time in
        // milliseconds. For example, 1700000000123 gives the root followed by /1700000000123.png.
        // The path is kept in mFilePath for the capture Uri and for the 1004 branch.
        mFilePath = Environment.getExternalStorageDirectory().getPath();
        mFilePath += "/" + System.currentTimeMillis() + ".png";
        Log.e("tag", "mFilePath:" + mFilePath);
    }

    /**
     * 适配android7.0以上手机的拍照
     */
    private Uri takePhotoBiggerThan7(String path) {
        // Inserts a MediaStore image row whose _data column points at path and returns the content
        // Uri of that row. Any exception is printed, and the method then returns null.
        try {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("mime_type", "image/jpg");
            contentValues.put("_data", path);//图片的绝对路径
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断按钮点击条件
     */
    private void judgeCondition() {
        // Checks the form from top to bottom and stops at the first gap, with a toast naming it.
        // The three image keys must be non-empty, and a key emptied by a new photo stays empty
        // until that photo's upload succeeds. The address label and every text field must be
        // non-empty, and s_bank_name must not be the placeholder. Only when every check passes is
        // saveOwnerInfo called.
        if (TextUtils.isEmpty(cardFrontUrl)) {
            Toast.makeText(this, "请上传身份证正面", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cardReverseUrl == null) {
            Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cardReverseUrl)) {
            Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mAutographUrl)) {
            Toast.makeText(this, "请录入电子签名图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tvIdentityAddress.getText().toString())) {
            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etIdNumber.getText().toString())) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return;
        }

        //车主手机号
        if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            return;
        }

        //银行信息
        if (TextUtils.isEmpty(etOpenAccountName.getText().toString())) {
            Toast.makeText(this, "请输入开户人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.equals compares contents, so this matches the placeholder whether the spinner,
        // the radio group or the picker set it.
        if (TextUtils.equals(s_bank_name, "请选择开户银行")) {
            Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etBankCardNumber.getText().toString())) {
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etOpenAccountAddress.getText().toString())) {
            Toast.makeText(this, "请输入开户行地址", Toast.LENGTH_SHORT).show();
            return;
        }
        saveOwnerInfo();
    }

    /**
     * 提交车主信息
     */
    private void saveOwnerInfo() {
        // Sends the validated form: image keys, address ids and names, bank fields and is_edit.
        // car_id is added only when editing, and the same value selects the add URL or the edit
        // URL. On code 0, a newly added record's id is saved as owner_info_id and the screen
        // closes. Any other code shows the message and leaves the form open for another attempt.
        mDialog = LoadingDialog.createLoadingDialog(this, "正在提交...");
        Map<String, Object> map = new HashMap<>();
        if (edit_vehicle_id != 0) {
            map.put("car_id", edit_vehicle_id);
        }
        map.put("mid", sp.getString("mid", ""));
        map.put("pre_idcard_pic", cardFrontUrl);
        map.put("back_idcard_pic", cardReverseUrl);
        map.put("true_name", etName.getText().toString());
        Log.e("身份证号：", etIdNumber.getText().toString());
        map.put("cycsyrlxfs", et_phone_number.getText().toString());
        map.put("card_id", etIdNumber.getText().toString());
        map.put("khrxm", etOpenAccountName.getText().toString());
        map.put("khyh", s_bank_name);
        map.put("skzh", etBankCardNumber.getText().toString());
        map.put("khhdz", etOpenAccountAddress.getText().toString());
        map.put("province", province);
        map.put("province_name", provinceName);
        map.put("city", city);
        map.put("city_name", cityName);
        map.put("county", county);
        map.put("county_name", countyName);
        // is_edit follows the radio choice and the photo results: 0 after choosing authorization,
        // 1 after choosing manual upload or receiving any new card photo.
        map.put("is_edit", is_edit);

        map.put("sign_pic", mAutographUrl);

        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);

        MyOkHttp.getInstance().post(edit_vehicle_id == 0 ? "https://api.example/mobilev3/Member/addOwnerInfo" :
                "https://api.example/mobilev3/Member/editOwnerInfo", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "result：" + response);
                if (response != null) {
                    AddInfoBean addInfoBean = new Gson().fromJson(response.toString(),
                            AddInfoBean.class);
                    if (addInfoBean.getCode() == 0) {
                        // Only a new record gets its id stored. An edit is identified by car_id
                        // and leaves owner_info_id untouched.
                        if (edit_vehicle_id == 0) {
                            ShareUtils.putString(getApplicationContext(),
                                    "owner_info_id", addInfoBean.getData().getId());
                        }
                        ToastUtil.showShort(addInfoBean.getMsg());
                        finish();
                    } else {
                        ToastUtil.showShort(addInfoBean.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure closes the dialog and keeps the form so the user can submit again.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Requests temporary storage credentials and builds the upload client from them. oss stays
     * null until a response with data arrives. upLoadImage calls initOSS again whenever it finds
     * oss null, so a failed fetch is retried on the next upload attempt. A later success replaces
     * both stsConfigBean and oss.
     */
    public void initOSS() {
        OSSLog.enableLog();
        //添加stsTokenCredentialProvider到OSSClientImpl，然后初始化一个ossService
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("type", "1");
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Oss/stsUpload", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // 返回内容含临时密钥，不写入日志
                Log.e("OSS", "res====");
                if (response != null) {
                    stsConfigBean = new Gson().fromJson(response.toString(), StsConfigBean.class);
                    if (stsConfigBean.getData() != null) {
                        // The access key id, secret and security token from data are combined into
                        // one credential provider, while the endpoint comes from the top level of
                        // the response.
                        OSSStsTokenCredentialProvider stsTokenCredentialProvider = new OSSStsTokenCredentialProvider(stsConfigBean.getData().getAccessKeyId(),
                                stsConfigBean.getData().getAccessKeySecret(), stsConfigBean.getData().getSecurityToken());
                        LogUtils.e("OSS", "22222222");
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                        conf.setSocketTimeout(15 * 1000); // socket超时15秒
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        oss = new OSSClient(getApplicationContext(), stsConfigBean.getEndpoint(),
                                stsTokenCredentialProvider, conf);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Only RESULT_OK results are handled; a cancelled capture or picker changes nothing. Each
     * request code takes its image from a different source: the OCR camera's saved file, the
     * "resultFile" extra from AutographActivity, a picker's data Uri, or, for 1004, the "img"
     * extra or mFilePath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // contentType names the card side the camera captured. A missing or unrecognised value
            // leaves the image unused.
            case REQUEST_CODE_CAMERA:
                if (data != null) {
                    String contentType = data.getStringExtra("contentType");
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
            case 1008:
                if (data != null) {
                    // The signature path comes from AutographActivity. The bitmap is decoded first
                    // because a successful upload deletes the file, and handler message 3 then
                    // shows this bitmap.
                    String filePath = data.getStringExtra("resultFile");
                    bitmap = BitmapFactory.decodeFile(filePath);
                    upLoadImage(new File(filePath), 3);
                    System.out.println("fjdkjfjk=====");
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_FRONT:
                // The picked image's content Uri is turned into a file path, and recIDCard runs
                // OCR on it as a card front.
                recIDCard("front", getRealPathFromURI(data.getData()));
                break;

            case 1005:
                // Any new photo result marks the data as manually provided, even after the
                // authorization choice.
                is_edit = 1;
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            if (type == 1) {
                                // The old key is cleared before the new upload starts. Until
                                // upLoadImage reports success, cardFrontUrl stays empty and
                                // judgeCondition refuses to submit, so a stale key is never sent
                                // along with a new photo.
                                cardFrontUrl = "";
                                // The front preview is decoded from the compressed file before the
                                // upload starts, because a successful upload deletes that file.
                                file = ImageUtils.getBitmapFormUri11(this, uri, "");
                                rlUploadFront.setVisibility(View.GONE);
                                ivIdPositive.setVisibility(View.VISIBLE);
                                ivIdPositive.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                                upLoadImage(file, 1);
                            } else if (type == 2) {
                                cardReverseUrl = "";
                                file1 = ImageUtils.getBitmapFormUri11(this, uri, "");
                                upLoadImage(file1, 2);
                                rlUploadReverse.setVisibility(View.GONE);
                                ivIdOtherSide.setVisibility(View.VISIBLE);
                                Glide.with(this).load(file1).into(ivIdOtherSide);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1004:
                is_edit = 1;
                // With takePhotoType 1, the image path arrives in the "img" extra. On Android 7.0
                // and later it is wrapped through the app's FileProvider authority before
                // ImageUtils reads it; older versions use a file Uri.
                if (takePhotoType == 1) {
                    if (data != null) {
                        String path = data.getStringExtra("img");
                        Log.e("TAG", path);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(this,
                                    "com.jalrotor.jyyh.fileprovider", new File(path));
                        } else {
                            uri = Uri.fromFile(new File(path));
                        }
                        try {
                            if (type == 1) {
                                cardFrontUrl = "";
                                rlUploadFront.setVisibility(View.GONE);
                                file = ImageUtils.getBitmapFormUri(this, uri, "");
                                //上传
                                upLoadImage(file, 1);

                            } else if (type == 2) {//身份证反面
                                cardReverseUrl = "";
                                file1 = ImageUtils.getBitmapFormUri(this, uri, "");
                                //上传
                                upLoadImage(file1, 2);
                                rlUploadReverse.setVisibility(View.GONE);
                                Glide.with(this).load(file1).into(ivIdOtherSide);  //显示图片
                            }
                        } catch (IOException e) {
                            Log.e("TAG", e.toString());
                            e.printStackTrace();
                        }
                    }
                } else if (takePhotoType == 2) { //通过相机拍照获取图片
                    // With takePhotoType 2, the photo is read from mFilePath, the path getFileUri
                    // built before the capture.
                    try {
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(this,
                                    "com.jalrotor.jyyh.fileprovider", new File(mFilePath));
                        } else {
                            uri = Uri.fromFile(new File(mFilePath));
                        }
                        file = ImageUtils.getBitmapFormUri11(this, uri, mFilePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Runs OCR on a card image asynchronously. For "back", the issuing authority and validity
     * dates go only into a printed summary, and the image is shown and uploaded as side 2. For any
     * other side, the personal fields are read, the name and ID number are filled in, and the
     * image is shown and uploaded as side 1. A missing field becomes an empty string, so a card
     * read without a name clears etName.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    String message = "";
                    if (idCardSide.equals("back")) {
                        String signDate;
                        String expiryDate;
                        String issueAuthority;
                        if (result.getSignDate() != null) {
                            signDate = result.getSignDate().toString();
                        } else {
                            signDate = "";
                        }
                        if (result.getExpiryDate() != null) {
                            expiryDate = result.getExpiryDate().toString();
                        } else {
                            expiryDate = "";
                        }
                        if (result.getIssueAuthority() != null) {
                            issueAuthority = result.getIssueAuthority().toString();
                        } else {
                            issueAuthority = "";
                        }

                        message += "签发机关: " + issueAuthority + "\n\n" + "有效期限: " + signDate + "-" +
                                expiryDate + "\n\n";
                        System.out.println("jkjfk====" + message);

                        rlUploadReverse.setVisibility(View.GONE);
                        ivIdOtherSide.setVisibility(View.VISIBLE);
                        // The preview is decoded before upLoadImage runs, since a successful
                        // upload deletes the file at filePath.
                        ivIdOtherSide.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        upLoadImage(new File(filePath), 2);
                    } else {
                        String name;
                        if (result.getName() != null) {
                            name = result.getName().toString();
                        } else {
                            name = "";
                        }
                        String gender;
                        if (result.getGender() != null) {
                            gender = result.getGender().toString();
                        } else {
                            gender = "";
                        }
                        String ethnic;
                        if (result.getEthnic() != null) {
                            ethnic = result.getEthnic().toString();
                        } else {
                            ethnic = "";
                        }
                        String idNumber;
                        if (result.getIdNumber() != null) {
                            idNumber = result.getIdNumber().toString();
                        } else {
                            idNumber = "";
                        }
                        String address;
                        if (result.getAddress() != null) {
                            address = result.getAddress().toString();
                        } else {
                            address = "";
                        }

                        message += "姓名: " + name + "\n\n" + "性别: " + gender + "\n\n"
                                + "民族: " + ethnic + "\n\n" + "身份证号码: " + idNumber + "\n\n"
                                + "住址: " + address + "\n\n";
                        System.out.println("jkjfk====" + message);

                        rlUploadFront.setVisibility(View.GONE);
                        ivIdPositive.setVisibility(View.VISIBLE);
                        ivIdPositive.setImageBitmap(BitmapFactory.decodeFile(filePath));

                        // card_name and card_number keep the OCR values even if the user later
                        // edits the text fields.
                        card_name = name;
                        card_number = idNumber;
                        etName.setText(card_name);
                        etIdNumber.setText(card_number);
                        upLoadImage(new File(filePath), 1);
                    }
                }
            }

            // A recognition error leaves the tile and fields as they were and uploads nothing.
            @Override
            public void onError(OCRError error) {
            }
        });
    }

    /**
     * Uploads one image to the "jyyh-img" bucket and records its object key once the upload
     * succeeds. The key is stsConfigBean.getPath() + "/" + user_id + "_" + milliseconds + ".png".
     * For example, path "img", user_id "42" and System.currentTimeMillis() 1700000000123 give
     * "img/42_1700000000123.png". Without the initOSS response (oss null) the user is told, the
     * credentials are asked for again and the image counts as not uploaded. A failed upload is
     * told the same way. imageType picks the target: 1 is the card front, 2 is the card back, and
     * any other value is the signature.
     */
    private void upLoadImage(File imageFile, int imageType) {
        if (oss == null) {
            // 上传凭证未取到：提示并重新获取，这张图按上传失败显示
            ToastUtil.showShort("当前网络状况不佳，请重试");
            handler.sendMessage(Message.obtain(handler, 4, imageType, 0));
            initOSS();
            return;
        }
        ossName = stsConfigBean.getPath() + "/" + sp.getString("user_id", "") + "_" +
                System.currentTimeMillis() + ".png";
        // Set to ING before the request is sent; the callbacks then move it to SUCCESS or FAILE.
        // Every image goes to the same bucket and is read from the local path given.
        currentUploadState = UploadState.ING;
        LogUtils.e("OSS", "upLoadImage：" + imageFile.getPath());
        LogUtils.e("OSS", "upLoadImage：" + ossName);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("jyyh-img", ossName, imageFile.getPath());
        LogUtils.e("OSS", "upLoadImage0000000000");
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.e("OSS", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        LogUtils.e("OSS", "upLoadImage1111111111");
        // Completion arrives through these callbacks, and the view changes are passed to handler
        // so they run on the main looper.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                currentUploadState = UploadState.SUCCESS;
                LogUtils.e("OSS", "UploadSuccess");
                LogUtils.e("OSS", result.getETag());
                LogUtils.e("OSS", result.getRequestId());
                try {
                    // The local file is deleted once the object is stored, so any preview has to
                    // come from a bitmap decoded or loaded beforehand.
                    imageFile.delete();
                    Message message = Message.obtain(); // 出于效率考虑，尽量复用Message对象
                    // Each target takes this request's own key, which a later upload cannot change.
                    if (imageType == 1) {//身份证正面
                        cardFrontUrl = request.getObjectKey();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else if (imageType == 2) { //身份证反面
                        cardReverseUrl = request.getObjectKey();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {//手动签名
                        mAutographUrl = request.getObjectKey();
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                LogUtils.e("OSS", "onFailure：");
                currentUploadState = UploadState.FAILE;
                ToastUtil.showShort("上传失败");
                // arg1 carries imageType, so handler message 4 restores the matching card tile.
                // For the signature, message 4 changes nothing.
                handler.sendMessage(Message.obtain(handler, 4, imageType, 0));
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    LogUtils.e("OSS", "onFailure：" + clientException.getMessage());
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.e("OSS", "ErrorCode" + serviceException
                            .getErrorCode());
                    LogUtils.e("OSS", "RequestId" + serviceException
                            .getRequestId());
                    LogUtils.e("OSS", "HostId" + serviceException.getHostId());
                    LogUtils.e("OSS", "RawMessage" + serviceException
                            .getRawMessage());
                }
            }
        });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds it, which for this field
     * initializer is the main thread. Message 3 shows the signature. Card previews are set where
     * the upload is started; message 4, a card upload that failed (arg1 its side), clears that
     * side's key and brings back its upload tile.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //身份证正面
                    break;
                case 2:
                    //身份证反面
                    break;
                case 3:
                    //手写签名
                    ivAutograph.setVisibility(View.VISIBLE);
                    ivAutograph.setBackgroundColor(getResources().getColor(R.color.white));
                    ivAutograph.setImageBitmap(bitmap);
                    break;
                // For any arg1 other than 1 or 2, such as the signature's 3, the key and the views
                // stay as they were.
                case 4:
                    //上传失败，重新显示上传框
                    if (msg.arg1 == 1) {
                        cardFrontUrl = "";
                        rlUploadFront.setVisibility(View.VISIBLE);
                        ivIdPositive.setVisibility(View.GONE);
                    } else if (msg.arg1 == 2) {
                        cardReverseUrl = "";
                        rlUploadReverse.setVisibility(View.VISIBLE);
                        ivIdOtherSide.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    };

    /**
     * Decodes the file at url into a Bitmap, and try-with-resources closes the stream on every
     * path. An IOException, such as a missing file, returns null. decodeStream also returns null
     * when the data is not an image.
     */
    public Bitmap getLoacalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes the popup's events back to this activity. setOnSelectClick reloads the levels below a
     * chosen province or city, and setOnItemClick writes the label from the names those loads left
     * behind.
     */
    AddressPopupWindow.OnItemClickListener onItemClickListener = new AddressPopupWindow.OnItemClickListener() {
        @Override
        public void setOnItemClick() {
            Log.e("faceaa", "province=" + province + "****city=" + city + "****county="
                    + county);
            // Addresses built from a popup pick are joined with "-". Addresses loaded from the
            // server in getAuthInfo and getOwnerInfo are joined with no separator.
            tvIdentityAddress.setText(provinceName + "-" + cityName + "-" + countyName);
        }

        @Override
        public void setOnSelectClick(int type, String id, String name) {
            Log.e("tag", "22222222222222222222222222222222222222--------" + id);
            // Levels 1 and 2 go back through getAddress, which resets the ids below that level to
            // the first entries of the new lists. Level 3 is a county pick and needs no request.
            if (type != 3) {
                getAddress(type, id, name);
            } else {
                county = id;
                countyName = name;
                Log.e("tag", "province=" + province + "****city=" + city + "****county=" + county);
                Log.e("city", "province=" + provinceName + "****city=" + cityName + "****county=" + countyName);
            }
        }
    };

    /**
     * Asks the server to read the front image stored under cardFrontUrl and fills the name and ID
     * number from its reply. Unlike the other requests here, success is code 1, and any other code
     * shows the server's message. The preview is loaded from the idcard_pic URL in the reply.
     */
    public void baiduSFZ() {
        mDialog = LoadingDialog.createLoadingDialog(this, "正在识别中...");
        Log.e("cardFrontUrl", cardFrontUrl);
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("idcard_pic", cardFrontUrl);
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.example/mobilev3/Login/getIDCardInfo", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("人脸识别：", " result：" + response);
                if (response != null) {
                    BaiduSfzBean baiduSfzBean = new Gson().fromJson(response.toString(),
                            BaiduSfzBean.class);
                    if (baiduSfzBean.getCode() == 1) {
                        rlUploadFront.setVisibility(View.GONE);
                        ivIdPositive.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(baiduSfzBean.getData().getIdcard_pic()).into(ivIdPositive);
                        etName.setText(baiduSfzBean.getData().getTrue_name());
                        etIdNumber.setText(baiduSfzBean.getData().getCard_id());
                    } else {
                        Toast.makeText(getApplicationContext(), baiduSfzBean.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Asks for one permission on Android 6.0 or later when it is not yet granted; a null or empty
     * name returns at once. The framework's requestPermissions(String[], int) does the asking, and
     * the answer arrives in onRequestPermissionsResult with mRequestCode. Exceptions are printed
     * and swallowed.
     */
    public void requestPermissions(int mRequestCode, String mPermission) {
        if (null == mPermission || mPermission.length() <= 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(mPermission) != PackageManager
                    .PERMISSION_GRANTED) {
                boolean showRequestPermission = shouldShowRequestPermissionRationale(mPermission);
                requestPermissions(new String[]{mPermission}, mRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int mRequestCode, String[] permissions, int[]
            grantResults) {
        // If no permission in the result was granted, including an empty result array, the user is
        // told; asking again is left to the user, so a "don't ask again" denial cannot loop.
        boolean granted = false;
        // Walks the permissions array and indexes grantResults with the same i; a single grant
        // anywhere in the result is enough to skip the toast.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                //已授权
                granted = true;
            }
        }
        // 一项都未授权时提示用户
        if (!granted) {
            Toast.makeText(this, "请允许相机权限", Toast.LENGTH_SHORT).show();
        }
    }

}
