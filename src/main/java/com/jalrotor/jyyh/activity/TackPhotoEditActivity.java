/*
 * Edits one of three records chosen by the "type" intent extra: "1" fills the jsb fields, "2"
 * fills the xsb fields plus a plate colour, a car type and an optional second photo, and "3" fills
 * the yyzz company fields. onCreate reads the extras. initViews shows the matching form, asks for
 * STS credentials to build the OSS client and loads any saved data. Tapping a photo area launches
 * a camera or picker, whose result onActivityResult compresses or crops into file or
 * file_agreement. upLoadImage puts the photo to OSS and keeps the object key in url and imgUrl;
 * types "1" and "2" then send that key to server recognition, which fills the fields and keeps its
 * response in resultJsonob, while type "3" is read by the on-device OCR SDK and posted through the
 * handler after the upload that yyzz_ok starts. btn_ok validates and either uploads first or posts
 * the form, so oss must exist before any upload, and for types "1" and "2" recognition must have
 * returned before a submit can merge its data.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.camera.CamerType;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.adapter.CarColorAdapter;
import com.jalrotor.jyyh.adapter.CarTypeAdapter;
import com.jalrotor.jyyh.bean.AddInfoBean;
import com.jalrotor.jyyh.bean.BaiduJsbBean;
import com.jalrotor.jyyh.bean.BaiduXsbBean;
import com.jalrotor.jyyh.bean.BaiduYyzzBean;
import com.jalrotor.jyyh.bean.CarColorBean;
import com.jalrotor.jyyh.bean.CarTypeBean;
import com.jalrotor.jyyh.bean.CheckWordsBean;
import com.jalrotor.jyyh.bean.InfoJSBBean;
import com.jalrotor.jyyh.bean.InfoXSBZBBean;
import com.jalrotor.jyyh.bean.InfoYYZZBean;
import com.jalrotor.jyyh.bean.StsConfigBean;
import com.jalrotor.jyyh.bean.ZhbdOkBean;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.myokhttp.util.LogUtils;
import com.jalrotor.jyyh.utils.FileUtil;
import com.jalrotor.jyyh.utils.ImageInforUtils;
import com.jalrotor.jyyh.utils.ImageUtils;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.utils.ShareUtils;
import com.jalrotor.jyyh.utils.ToastUtil;
import com.jalrotor.jyyh.widget.ImageDialog;
import com.jalrotor.jyyh.widget.LoadingDialog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.nanchen.compresshelper.CompressHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TackPhotoEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The main document photo, written by the camera, gallery, crop and CameraActivity results
     * that target the main photo. The submit methods accept it as proof that a photo exists,
     * upLoadImage sends it, and a rejected recognition sets it back to null so the user must pick
     * again.
     */
    private File file = null;
    /**
     * The second photo, filled only while img_type is 1 (the rl_ghxy area); it is shown in
     * img_ghxy and uploaded with img 2, so its key lands in agreement_imgUrl instead of url.
     */
    private File file_agreement = null;
    /**
     * One slot for the loading dialog: each step that opens a dialog stores it here, and the
     * callbacks dismiss whatever the slot holds when they run.
     */
    private Dialog mDialog;
    /**
     * Stays null until the STS request in initOSS succeeds and carries data; upLoadImage tests it
     * before every put.
     */
    private OSS oss;
    private ImageView img_back,img_xs;

    private TextView tv_title;

    private Button btn_ok;

    /**
     * type picks the form and is compared as a string everywhere, as "1", "2" or "3", with
     * display-only branches for "4" in onActivityResult. It must be present in the intent, because
     * initViews calls equals on it right away.
     */
    private String type, title;

    /**
     * Read from the "mid" extra. 0 means no company record exists yet, so getYYZZInfo is skipped
     * and putDataYYZZ posts to the add endpoint without an id; any other value loads and edits
     * that record.
     */
    private int company_info_id = 0;

    /**
     * 0 means a new vehicle: getXSBInfo then loads the temporary record saved under "original_id",
     * and putDataXSB posts to the add endpoint without car_id.
     */
    private int editVehicleId = 0;

    private Spinner sp_car_type_code,spinner_colour;

    private EditText edt_name;

    private EditText edt_card_id;
    private EditText edt_zjcx;
    private EditText edt_lzrq;
    private EditText edt_yxq;
    private EditText edt_fzjg;
    private EditText edt_jbzz;
    private EditText edt_clsyr;
    private EditText edt_xszfzjg;
    private EditText edt_xcb_address;
    private EditText edt_cypp;
    private EditText edt_xcb_fzrq;
    private EditText edt_jdczc_time;
    private EditText et_actual_all;
    private EditText et_actual_all_telephone;
    private EditText edt_xcb_syxz;
    private EditText edt_car_vin;
    private EditText edt_xcb_fdjh;
    private TextView tv_ts;
    private RadioGroup radioGroup_gender_ghxy;
    private RadioButton radioButton_yes;
    private RadioButton radioButton_no;
    private RadioGroup radioGroup_gender;
    private RadioButton radioButton_male;
    private RadioButton radioButton_female;

    private EditText edt_yyzz_qyname;
    private EditText edt_yyzz_qydm;

    private LinearLayout layout_jsb;
    private LinearLayout layout_yyzz;
    private LinearLayout layout_xsbzb;
    private LinearLayout ll_is_ghxy;

    private RelativeLayout rl_img;
    private RelativeLayout rl_upload_img, rl_ghxy, rl_upload_ghxy;

    private boolean camerType = false;

    private ImageView img_ghxy;

    /**
     * Request code for the bundled CameraActivity, used by types "1" and "2" for the main photo;
     * its result is handled in the REQUEST_CODE_BANKCARD case.
     */
    private static final int REQUEST_CODE_BANKCARD = 111;

    /**
     * Path for the next camera shot, rebuilt by getFileUri before each launch. Case 1004 of
     * onActivityResult reads the same path back, so it must not change between launching the
     * camera and getting its result.
     */
    private String mFilePath;

    /**
     * Last STS response; upLoadImage takes the object key prefix from its path. The oss null check
     * covers it too, since both are set in the same callback and oss only after this field.
     */
    StsConfigBean stsConfigBean;

    MainActivity.CancelTokePhone cancel = new MainActivity.CancelTokePhone() {
        @Override
        public void cancel() {

        }
    };

    /**
     * Both photo areas set this to 2; case 1004 re-reads and compresses the shot only when it is
     * 2, otherwise file keeps its earlier value.
     */
    private int takePhotoType;
    /**
     * Passed unchanged to ImageInforUtils; nothing in this class assigns it, so it stays at its
     * default 0.
     */
    private int selectimgtype;

    /**
     * Set to ING when a put starts and to SUCCESS or FAILE by that put's callbacks.
     */
    private UploadState currentUploadState = UploadState.START;
    /**
     * Extra key holding the image file path in the 1006 result.
     */
    public static final String KEY_IMAGE_PATH = "imagePath";

    private boolean subtype;

    private String agreement_imgUrl;

    private enum UploadState {
        START, ING, SUCCESS, FAILE
    }

    private SharedPreferences sp;

    /**
     * imgUrl and url both receive the object key after a main-photo upload, and url alone also
     * receives the saved key from getYYZZInfo. Each submit sends url when it is non-empty and
     * imgUrl otherwise. Both are cleared by case 1004 and the uncropped gallery path for the main
     * photo, and by a rejected recognition.
     */
    private String imgUrl;

    private String url = "";

    /**
     * Car types for the spinner; getCarType puts a placeholder at index 0, so spinner positions
     * index this list directly.
     */
    private List<CarTypeBean.DataBean> typeList = new ArrayList<>();

    /**
     * Code of the chosen car type, written by the spinner, the searchable picker, the saved record
     * or recognition, whichever ran last; putDataXSB sends it only when non-empty.
     */
    private String car_type_code;

    /**
     * Radio choice sent by putDataXSB: "1" for radioButton_yes, "0" for radioButton_no; it stays
     * "0" until one is checked or getXSBInfo loads a saved value.
     */
    private String cycsfgk = "0";

    private EditText edt_driver_code;

    /**
     * Plate colour code, written by the colour picker, the colour spinner or the saved record;
     * putDataXSB sends it only when non-empty.
     */
    private String s_license_plate_colour;

    /**
     * Full list behind the searchable car type picker; a search reads from it and builds a
     * separate list, leaving this one as it was.
     */
    private List<CarTypeBean.DataBean> options1Items = new ArrayList<>();

    private TextView tv_car_colour;
    private TextView tv_car_type_code;
    /**
     * Rows of the latest search whose query still matched the text box when its result came back.
     */
    private List<CarTypeBean.DataBean> filteredTypes = new ArrayList<>();

    private boolean showingFiltered;

    /**
     * Shared by both pickers: each opening builds a new picker into this field, and the finish,
     * cancel and search listeners read the field, so they act on the picker opened last.
     */
    private OptionsPickerView optionsPickerView;

    /**
     * Sent by putDataYYZZ; radioButton_male gives "1", radioButton_female gives "0", and it starts
     * at "1".
     */
    private String nsrlx = "1";

    /**
     * Last recognition response parsed by CHECKCARDWORDS.
     */
    private CheckWordsBean bean;

    /**
     * Plate colours with a placeholder at index 0 after getLicensePlateColor; the colour spinner
     * and the colour picker both index it.
     */
    private List<CarColorBean.DataBean> colorList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_phone_edit);
        Log.e("TAG", "111111");
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.top_color).init();
        // type and title are read before initViews, which uses both.
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        editVehicleId = getIntent().getIntExtra("edit_vehicle_id",0);
        company_info_id = getIntent().getIntExtra("mid",0);
        // sp must exist before initViews, because initOSS and the info requests read "mid" from
        // it.
        sp = getSharedPreferences("UserDatabase", MODE_PRIVATE);
        initViews();
        // 获取token
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                // The token is only read into a local here; nothing in this class stores it.
                String token = accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError ocrError) {
                // A failed token request is only printed, and the screen carries on.
                System.out.println("fjdk=aaaa===" + ocrError.getErrorCode());
            }

            }, getApplicationContext());
        }

        /**
         * Finds the views shared by all three forms, then runs the form setup for type. An unknown
         * type leaves only the shared views set, and btn_ok then does nothing.
         */
        public void initViews() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        btn_ok = findViewById(R.id.btn_ok);
        tv_title.setText(title);
        img_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        tv_ts = findViewById(R.id.tv_ts);
        spinner_colour=findViewById(R.id.spinner_colour);
        tv_car_colour=findViewById(R.id.tv_car_colour);
        et_actual_all=findViewById(R.id.et_actual_all);
        et_actual_all_telephone=findViewById(R.id.et_actual_all_telephone);
        rl_img = findViewById(R.id.rl_img);
        rl_upload_img = findViewById(R.id.rl_upload_img);
        img_xs = findViewById(R.id.img_xs);

        rl_img.setOnClickListener(this);
        if (type.equals("1")) {
            initViewsJSB();
        } else if (type.equals("2")) {
            initViewsXSB();
            // Type "2" enlarges the photo area: both frames go to 400 dp and the image to 450 dp,
            // converted with Dp2Px, so 400 dp at density 2.0 gives 800 px.
            ViewGroup.LayoutParams layoutParams = rl_img.getLayoutParams();
            layoutParams.height = Dp2Px(this, 400f);
            rl_img.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = rl_upload_img.getLayoutParams();
            layoutParams2.height = Dp2Px(this, 400f);
            rl_upload_img.setLayoutParams(layoutParams2);
            ViewGroup.LayoutParams layoutParams3 = img_xs.getLayoutParams();
            layoutParams3.height = Dp2Px(this, 450f);
            img_xs.setLayoutParams(layoutParams3);
        } else if (type.equals("3")) {
            initViewsYYZZ();
        }
    }

    /**
     * Converts dp to pixels by the screen density and adds 0.5 before the int cast so the result
     * rounds to nearest: 11 dp at density 1.5 is 16.5, plus 0.5 is 17.0, giving 17.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Sets up the jsb form: credentials with OSS type "1", the field references, then the saved
     * data. The fields are found before getJSBInfo because its callback writes into them;
     * layout_jsb stays hidden while its fields are still filled.
     */
    public void initViewsJSB() {
        initOSS("1");
        layout_jsb = findViewById(R.id.layout_jsb);
        layout_jsb.setVisibility(View.GONE);

        edt_name = findViewById(R.id.edt_name);

        edt_card_id = findViewById(R.id.edt_card_id);

        edt_zjcx = findViewById(R.id.edt_zjcx);

        edt_lzrq = findViewById(R.id.edt_lzrq);

        edt_yxq = findViewById(R.id.edt_yxq);

        edt_fzjg = findViewById(R.id.edt_fzjg);

        edt_jbzz = findViewById(R.id.edt_jbzz);

        getJSBInfo();
    }

    /**
     * Sets up the xsb form with OSS type "1", the field references and the listeners, then starts
     * the chained loads in getCarType; ll_car_edit_info is hidden.
     */
    public void initViewsXSB() {
        initOSS("1");
        layout_xsbzb = findViewById(R.id.layout_xsbzb);
        layout_xsbzb.setVisibility(View.VISIBLE);
        LinearLayout ll_car_edit_info=findViewById(R.id.ll_car_edit_info);
        ll_car_edit_info.setVisibility(View.GONE);
        edt_driver_code = findViewById(R.id.edt_driver_code);

        edt_clsyr = findViewById(R.id.edt_clsyr);

        edt_xszfzjg = findViewById(R.id.edt_xszfzjg);

        edt_xcb_address = findViewById(R.id.edt_xcb_address);

        edt_cypp = findViewById(R.id.edt_cypp);

        edt_xcb_fzrq = findViewById(R.id.edt_xcb_fzrq);

        edt_jdczc_time = findViewById(R.id.edt_jdczc_time);
        sp_car_type_code = findViewById(R.id.sp_car_type_code);

        edt_xcb_syxz = findViewById(R.id.edt_xcb_syxz);

        edt_car_vin = findViewById(R.id.edt_car_vin);

        edt_xcb_fdjh = findViewById(R.id.edt_xcb_fdjh);

        ll_is_ghxy = findViewById(R.id.ll_is_ghxy);
        tv_car_type_code = findViewById(R.id.tv_car_type_code);
        rl_ghxy = findViewById(R.id.rl_ghxy);
        rl_upload_ghxy = findViewById(R.id.rl_upload_ghxy);
        img_ghxy = findViewById(R.id.img_ghxy);

        // rl_ghxy opens the camera or gallery for the second photo through onClick.
        rl_ghxy.setOnClickListener(this);
        TextView tv_shili = findViewById(R.id.tv_shili);
        // tv_shili shows the sample image dialog.
        tv_shili.setVisibility(View.VISIBLE);
        tv_shili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialog();
            }
        });

        radioButton_yes = findViewById(R.id.radioButton_yes);
        radioButton_no = findViewById(R.id.radioButton_no);
        radioGroup_gender_ghxy = findViewById(R.id.radioGroup_gender_ghxy);
        // Both choices hide ll_is_ghxy; only the value stored in cycsfgk differs.
        radioGroup_gender_ghxy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_yes:
                        cycsfgk = "1";
                        ll_is_ghxy.setVisibility(View.GONE);
                        break;
                    case R.id.radioButton_no:
                        cycsfgk = "0";
                        ll_is_ghxy.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // getCarType, then getLicensePlateColor, then getXSBInfo, each started from the previous
        // success callback, so the saved type and colour are matched against loaded lists. A
        // failed request ends the chain, and the saved record is then not loaded.
        getCarType();
        tv_car_colour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping tv_car_colour opens the colour picker over colorList, and tapping
                // tv_car_type_code opens the searchable type picker.
                SelectPicker();
            }
        });
        tv_car_type_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCarTypePicker();
            }
        });
    }

    /**
     * Shows ImageDialog with the Dialog2 style.
     */
    private void showImageDialog() {
        ImageDialog dialog = new ImageDialog(this, R.style.Dialog2);
        dialog.show();
    }
    //车牌颜色选择
    private void SelectPicker() {
        // A new picker is built on every tap. onOptionsSelect writes the row's name to
        // tv_car_colour and its code to s_license_plate_colour; options1 indexes colorList
        // directly, as that is the list given to the picker.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // 列表未加载时没有可选项
                if (colorList.isEmpty()) {
                    return;
                }
                String tx = colorList.get(options1).getName();
                tv_car_colour.setText(tx);
                s_license_plate_colour = colorList.get(options1).getLicense_plate_color_code();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                        final EditText et_search = v.findViewById(R.id.et_search);
                        // The shared layout has a search box, but the colour list is not filtered,
                        // so the box is hidden.
                        et_search.setVisibility(View.GONE);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData sends the current row to onOptionsSelect before the
                                // picker closes; cancel closes it without a selection.
                                optionsPickerView.returnData();
                                optionsPickerView.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPickerView.dismiss();
                            }
                        });

                    }
                })
                .setOutSideCancelable(true)
                .setTitleSize(17)
                .setContentTextSize(14)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 0)
                .setBgColor(getResources().getColor(R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.black))
                .setSubmitColor(getResources().getColor(R.color.blue_2A8))
                .setTextColorCenter(getResources().getColor(R.color.black)) //设置选中项文字颜色
                .setLineSpacingMultiplier(2.6f)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .build();
                // The list is set after build and before show; with colorList still empty the
                // picker opens with no rows and a finish tap returns early.
                optionsPickerView.setPicker(colorList);
                optionsPickerView.show();
    }

    private void showCarTypePicker() {
        // Built fresh on each tap and opened on options1Items; the selection is read from the list
        // that showingFiltered names.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String pickerName;
                // showingFiltered says whether options1 indexes the filtered list or the full list.
                // Reading the other list would give the wrong row or go out of range. An empty
                // list (not loaded, or nothing found) has no row to choose.
                if (showingFiltered ? filteredTypes.isEmpty() : options1Items.isEmpty()) {
                    return;
                }
                if (showingFiltered) {
                    pickerName = filteredTypes.get(options1).getName();
                    car_type_code = filteredTypes.get(options1).getCar_type_code();
                } else {
                    pickerName = options1Items.get(options1).getName();
                    car_type_code = options1Items.get(options1).getCar_type_code();
                }
                tv_car_type_code.setText(pickerName);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                        final EditText et_search = v.findViewById(R.id.et_search);
                        //根据名称搜索
                        et_search.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // An empty query restores the full list and resets showingFiltered,
                                // so indexes refer to options1Items again.
                                if (s.length() == 0) {
                                    optionsPickerView.setPicker(options1Items);
                                    showingFiltered = false;
                                } else {
                                    // Filtering runs on a worker thread, into a new list for this
                                    // query. filteredTypes, the picker and showingFiltered are
                                    // changed only on the UI thread, and only while the box still
                                    // holds this query, so a slower earlier search cannot replace a
                                    // later one.
                                    final String query = s.toString();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final List<CarTypeBean.DataBean> found = new ArrayList<>();
                                            for (CarTypeBean.DataBean carType : options1Items) {
                                                // A plain case-sensitive substring test: query "ab"
                                                // matches a name "xaby" but not "xAby".
                                                if (carType.getName().contains(query)) {
                                                    found.add(carType);
                                                }
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!query.equals(et_search.getText().toString())) {
                                                        return;
                                                    }
                                                    filteredTypes = found;
                                                    optionsPickerView.setPicker(filteredTypes);
                                                    showingFiltered = true;
                                                }
                                            });
                                        }
                                    }).start();

                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPickerView.returnData();
                                optionsPickerView.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPickerView.dismiss();
                            }
                        });

                    }
                })
                .setOutSideCancelable(true)
                .setTitleSize(17)
                .setContentTextSize(14)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 0)
                .setBgColor(getResources().getColor(R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.black))
                .setSubmitColor(getResources().getColor(R.color.blue_2A8))
                .setTextColorCenter(getResources().getColor(R.color.black)) //设置选中项文字颜色
                .setLineSpacingMultiplier(2.6f)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .build();
        // Opening sets the rows to the full list.
        optionsPickerView.setPicker(options1Items);
        optionsPickerView.show();
    }

    /**
     * Sets up the yyzz form with OSS type "2" and the nsrlx radio group, and loads the saved
     * record only when company_info_id is not 0.
     */
    public void initViewsYYZZ() {
        initOSS("2");
        layout_yyzz = findViewById(R.id.layout_yyzz);
        layout_yyzz.setVisibility(View.VISIBLE);

        edt_yyzz_qyname = findViewById(R.id.edt_yyzz_qyname);

        edt_yyzz_qydm = findViewById(R.id.edt_yyzz_qydm);

        radioGroup_gender = findViewById(R.id.radioGroup_gender);
        radioButton_male = findViewById(R.id.radioButton_male);
        radioButton_female = findViewById(R.id.radioButton_female);

        radioGroup_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_male:
                        nsrlx = "1";
                        break;
                    case R.id.radioButton_female:
                        nsrlx = "0";
                        break;
                }
            }
        });

        if (company_info_id != 0) {
            getYYZZInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // btn_ok dispatches to the submit method for type. The two photo areas set img_type first,
        // which decides whether the later result goes to file or file_agreement.
        switch (view.getId()) {
            case R.id.btn_ok:
                if (type.equals("1")) {
                    jsb_ok();
                } else if (type.equals("2")) {
                    xsb_ok();
                } else if (type.equals("3")) {
                    yyzz_ok();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_ghxy:
                // img_type 1 routes the result to file_agreement, and a new mFilePath is made for
                // the shot.
                img_type = 1;
                takePhotoType = 2;
                getFileUri();
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                } else {
                    uri = Uri.fromFile(new File(mFilePath));
                }
                // ImageInforUtils offers camera or gallery, which come back as request codes 1004
                // and 1005 in onActivityResult.
                ImageInforUtils.ImageInforUtils(TackPhotoEditActivity.this, 1004, 1005, cancel, uri, takePhotoType, selectimgtype);
                break;
            case R.id.rl_img:
                // img_type 0 routes the result to file. photoUri is built for every type, but only
                // type "3" passes it on.
                img_type = 0;
                takePhotoType = 2;
                getFileUri();
                Uri photoUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = takePhotoBiggerThan7(new File(mFilePath).getAbsolutePath());
                } else {
                    photoUri = Uri.fromFile(new File(mFilePath));
                }
                if (type.equals("1")) {
                    // The static CamerType.mCamerType flag blocks a second launch while one is
                    // open; it is reset in the REQUEST_CODE_BANKCARD branch, which runs only for
                    // RESULT_OK.
                    if (!CamerType.mCamerType) {
                        Intent intent = new Intent(TackPhotoEditActivity.this, CameraActivity.class);
                        // Type "1" sends contentType "bankCard" with type 1, and type "2" sends
                        // "general" with type 2; both return under REQUEST_CODE_BANKCARD.
                        intent.putExtra("outputFilePath",
                                FileUtil.SaveFile(getApplication()).getAbsolutePath());
                        intent.putExtra("contentType", "bankCard");
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, REQUEST_CODE_BANKCARD);
                        CamerType.mCamerType = true;
                    }
                } else if (type.equals("2")) {
                    if (!CamerType.mCamerType) {
                        Intent intent = new Intent(TackPhotoEditActivity.this, CameraActivity.class);
                        intent.putExtra("outputFilePath",
                                FileUtil.SaveFile(getApplication()).getAbsolutePath());
                        intent.putExtra("contentType", "general");
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, REQUEST_CODE_BANKCARD);
                        CamerType.mCamerType = true;
                    }
                } else if (type.equals("3")) {
                    // 营业执照：拍照或相册选图，结果在 1004/1005 中识别
                    ImageInforUtils.ImageInforUtils(TackPhotoEditActivity.this, 1004, 1005, cancel, photoUri, takePhotoType, selectimgtype);
                }
                break;
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("123", "dsudyhus" + resultCode);
        Log.e("123", "dsudyhus" + requestCode);
        // Any result other than RESULT_OK, a cancel included, is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1004:
                // 相机拍照
                if (takePhotoType == 2) {
                    Log.e("123", "dsudyhus");
                    try {
                        Uri photoUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The agreement branch reads the shot through a FileProvider Uri on
                            // Android 7 and later, using this app's provider authority.
                            photoUri = FileProvider.getUriForFile(
                                    TackPhotoEditActivity.this, "com.jalrotor.jyyh.fileprovider",
                                    new File(mFilePath));
                        } else {
                            photoUri = Uri.fromFile(new File(mFilePath));
                        }
                        // For the main photo the old keys are cleared first, so a submit cannot
                        // send the previous upload with the new photo; the shot is then compressed
                        // into file.
                        if (img_type == 0) {
                            url = "";
                            imgUrl = "";
                            File oldFile = new File(mFilePath);
                            System.out.println("fhjhdf====" + mFilePath);
                            file = CompressHelper.getDefault(TackPhotoEditActivity.this).compressToFile(oldFile);
                        } else {
                            // The agreement photo is read from the Uri into file_agreement by
                            // ImageUtils.
                            file_agreement = ImageUtils.getBitmapFormUri11(TackPhotoEditActivity.this, photoUri, mFilePath);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("123", e.toString());
                    }
                }
                // Type "1" uploads the new photo at once, and its success starts server
                // recognition.
                if (type.equals("1")) {
                    mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "上传中...");
                    upLoadImage(file, 1);
                } else if (type.equals("2")) {
                    if (img_type == 0) {
                        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "上传中...");
                        upLoadImage(file, 1);
                    } else {
                        // The agreement photo is shown at once and uploaded with img 2, without a
                        // loading dialog.
                        rl_upload_ghxy.setVisibility(View.GONE);
                        Glide.with(TackPhotoEditActivity.this).load(file_agreement).into(img_ghxy);
                        upLoadImage(file_agreement, 2);
                    }
                } else if (type.equals("3")) {
                    // Type "3" runs the on-device OCR on file instead of uploading; the upload
                    // waits until yyzz_ok.
                    baiduYYZZ(file);
                } else if (type.equals("4")) {
                    rl_upload_img.setVisibility(View.GONE);
                    Glide.with(TackPhotoEditActivity.this).load(file).into(img_xs);
                }
                break;
            case 1005:
                if (data != null) {
                    Uri uri = data.getData();
                    // The main photo for types "1" and "2" is cropped first: type "1" to 4:3 at
                    // most 300x200, type "2" to 3:4 at most 300x400. The crop comes back as
                    // UCrop.REQUEST_CROP, and return skips the code below.
                    if (type.equals("1")) {
                        UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg")))
                                .withAspectRatio(4, 3)
                                .withMaxResultSize(300, 200)
                                .start(TackPhotoEditActivity.this);
                        return;
                    } else if(type.equals("2")){
                        if (img_type == 0) {
                            UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg")))
                                    .withAspectRatio(3, 4)
                                    .withMaxResultSize(300, 400)
                                    .start(TackPhotoEditActivity.this);
                            return;
                        }
                    }

                    // The other cases copy the picked image; a read error is only printed, so file
                    // or file_agreement keeps its earlier value.
                    if (uri != null) {
                        try {
                            if (img_type == 0) {
                                url = "";
                                imgUrl = "";
                                file = ImageUtils.getBitmapFormUri11(this, uri, "");
                            } else {
                                file_agreement = ImageUtils.getBitmapFormUri11(this, uri, "");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Type "2" uploads only the agreement photo here, because its main photo went
                // through the crop.
                if (type.equals("2")) {
                    if (img_type != 0) {
                        rl_upload_ghxy.setVisibility(View.GONE);
                        Glide.with(TackPhotoEditActivity.this).load(file_agreement).into(img_ghxy);
                        upLoadImage(file_agreement, 2);
                    }
                } else if (type.equals("3")) {
                    baiduYYZZ(file);
                } else if (type.equals("4")) {
                    System.out.println("fjkdfhdj===A==>>>>>");
                    rl_upload_img.setVisibility(View.GONE);
                    Glide.with(TackPhotoEditActivity.this).load(file).into(img_xs);
                }
                break;
            // The crop output becomes file and is shown in img_xs, then types "1" and "2" upload
            // it as in case 1004.
            case UCrop.REQUEST_CROP:
                Uri resultUri = UCrop.getOutput(data);
                try {
                    file = ImageUtils.getBitmapFormUri11(this, resultUri, "");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                rl_upload_img.setVisibility(View.GONE);
                Glide.with(TackPhotoEditActivity.this).load(file).into(img_xs);
                if (type.equals("1")) {
                    mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "上传中...");
                    upLoadImage(file, 1);
                } else if (type.equals("2")) {
                    if (img_type == 0) {
                        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "上传中...");
                        upLoadImage(file, 1);

                    } else {
                        rl_upload_ghxy.setVisibility(View.GONE);
                        Glide.with(TackPhotoEditActivity.this).load(file_agreement).into(img_ghxy);
                        upLoadImage(file_agreement, 2);
                    }
                }
                break;
            // Result of CameraActivity: the flag is released, the returned path is compressed into
            // file, and the upload runs as in case 1004.
            case REQUEST_CODE_BANKCARD:
                CamerType.mCamerType = false;
                String path = data.getData().getPath();
                File oldFile = new File(path);
                System.out.println("fhjhdf====" + path);
                file = CompressHelper.getDefault(TackPhotoEditActivity.this).compressToFile(oldFile);
                System.out.println("fhjhdf====" + type);
                // upLoadImage only queues an asynchronous put, and the dialog is created through
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("1")) {
                            runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "上传识别中...");
                                        }
                                    });
                                    upLoadImage(file, 1);
                        } else if (type.equals("2")) {
                            if (img_type == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "上传中...");

                                    }
                                });
                                upLoadImage(file, 1);

                            } else {
                                rl_upload_ghxy.setVisibility(View.GONE);
                                Glide.with(TackPhotoEditActivity.this).load(file_agreement).into(img_ghxy);
                                upLoadImage(file_agreement, 2);
                            }
                        }
                    }
                }).start();
                break;
            // Same as REQUEST_CODE_BANKCARD, but the path comes from the KEY_IMAGE_PATH extra, and
            // CamerType.mCamerType is left unchanged.
            case 1006:
                String result = data.getStringExtra(KEY_IMAGE_PATH);
                File oldFile2 = new File(result);
                System.out.println("fhjhdf====" + result);
                file = CompressHelper.getDefault(TackPhotoEditActivity.this).compressToFile(oldFile2);
                System.out.println("fhjhdf====" + type);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("1")) {
                            runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "上传识别中...");
                                        }
                                    });
                                    upLoadImage(file, 1);
                        } else if (type.equals("2")) {
                            if (img_type == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "上传中...");
                                    }
                                });
                                upLoadImage(file, 1);

                            } else {
                                rl_upload_ghxy.setVisibility(View.GONE);
                                Glide.with(TackPhotoEditActivity.this).load(file_agreement).into(img_ghxy);
                                upLoadImage(file_agreement, 2);
                            }
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * Builds a fresh path under the external storage root from the current time: with root
     * "/sdcard" and 1234567890123 ms it is "/sdcard/1234567890123.png".
     */
    public void getFileUri() {
        // 保存路径
        mFilePath = Environment.getExternalStorageDirectory().getPath();
        // 文件名
        mFilePath += "/" + System.currentTimeMillis() + ".png";
        Log.e("tag", "mFilePath:" + mFilePath);
    }

    /**
     * Inserts a MediaStore image row whose DATA column is pathName and returns its content Uri for
     * the camera to write to; any exception gives null instead.
     */
    private Uri takePhotoBiggerThan7(String pathName) {
        Uri picUri = null;
        try {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            // 设置文件路径
            contentValues.put(MediaStore.Images.Media.DATA, pathName);
            picUri = TackPhotoEditActivity.this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            picUri = null;
        }
        return picUri;
    }

    /**
     * This fetches STS credentials for this screen and builds the OSS client from them. Types "1"
     * and "2" pass "1", and type "3" passes "2". oss stays null until this succeeds; a failure is
     * told by upLoadImage, which then asks again.
     */
    public void initOSS(String type) {
        // 开启调试日志
        OSSLog.enableLog();

        // The STS request carries the stored "mid" and the type string passed in.
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("type", type);
        MyOkHttp.getInstance().post("https://api.freight-portal.example/mobilev3/Oss/stsUpload", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("OSS", "res====" + statusCode);

                // A null response or missing data leaves oss unchanged; stsConfigBean is replaced
                // by any non-null response.
                if (response != null) {
                    StsConfigBean res = new Gson().fromJson(response.toString(), StsConfigBean.class);
                    stsConfigBean = res;
                    if (res.getData() != null) {
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                res.getData().getAccessKeyId(), res.getData().getAccessKeySecret(), res.getData().getSecurityToken());
                        LogUtils.e("OSS", "22222222");

                        // The client allows up to 8 concurrent requests and retries a failed one
                        // at most twice, with 15 s connect and socket timeouts.
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                        conf.setSocketTimeout(15 * 1000); // socket超时
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        // The endpoint comes from the top level of the response, the keys from its
                        // data.
                        oss = new OSSClient(getApplicationContext(), res.getEndpoint(), credentialProvider, conf);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    private String ossName;

    /**
     * Puts file to OSS asynchronously; img 2 marks the agreement photo, any other value the main
     * photo. Without a client it closes the dialog, shows a toast and asks for credentials again,
     * and the user must repeat the action.
     */
    private void upLoadImage(File file, int img) {
        // 上传凭证未取得（请求失败、未返回或无 data）：关闭加载框，提示并重新获取凭证
        if (oss == null) {
            // Callers on a worker thread open the dialog through runOnUiThread, so it is closed
            // the same way, after it has been opened.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            ToastUtil.showShort("当前网络状况不佳，请重试");
            // Same type mapping as the form setup: "3" asks with "2", the others with "1".
            initOSS(type.equals("3") ? "2" : "1");
            return;
        }
        // The object key is the STS path, the user id and the upload time in milliseconds. For
        // example, path "p", user "42" and 1234567890123 ms give "p/42_1234567890123.png".
        ossName = stsConfigBean.getPath() + "/" + sp.getString("user_id", "") + "_" + System.currentTimeMillis() + ".png";

        currentUploadState = UploadState.ING;
        LogUtils.e("OSS", "upLoadImage：" + file.getPath());
        LogUtils.e("OSS", "upLoadImage：" + ossName);
        // The bucket name is fixed, and the object is read from file's path, so file must be
        // non-null here.
        PutObjectRequest put = new PutObjectRequest("jyyh-img", ossName, file.getPath());
        LogUtils.e("OSS", "upLoadImage0000000000");

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
                LogUtils.e("OSS", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        LogUtils.e("OSS", "upLoadImage1111111111");
        // Returns at once; the result arrives in the callbacks below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                currentUploadState = UploadState.SUCCESS;
                LogUtils.e("OSS", "UploadSuccess");
                LogUtils.e("OSS", result.getETag());
                LogUtils.e("OSS", result.getRequestId());
                // img 2 is the agreement photo: only its key is stored. Any other value is the
                // main photo: both url and imgUrl take the key, message 1 lets the handler submit
                // type "3", and types "1" and "2" go on to server recognition. They are not
                // submitted here. The key is this request's own, as a later upload replaces ossName.
                try {
                    if (img == 2) {
                        agreement_imgUrl = request.getObjectKey();
                    } else {
                        imgUrl = request.getObjectKey();
                        url = request.getObjectKey();

                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);

                        // mDialog is dismissed here with no null check, so a dialog must be open
                        // before a main-photo upload; each caller opens one first.
                        mDialog.dismiss();
                        if (type.equals("1") || type.equals("2")) {
                            CHECKCARDWORDS(imgUrl);

                        }
                    }


                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.e("OSS", "onFailure：");
                currentUploadState = UploadState.FAILE;

                // On failure url and imgUrl keep their old values, so the next submit uploads
                // again.
                if (clientException != null) {
                    // Local exception, such as a network exception
                    LogUtils.e("OSS", "onFailure：" + clientException.getMessage());
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // Service exception
                    LogUtils.e("OSS", "ErrorCode" + serviceException.getErrorCode());
                    LogUtils.e("OSS", "RequestId" + serviceException.getRequestId());
                    LogUtils.e("OSS", "HostId" + serviceException.getHostId());
                    LogUtils.e("OSS", "RawMessage" + serviceException.getRawMessage());
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        LogUtils.e("OSS", "upLoadImage2222222222");
    }

    /**
     * 驾驶证提交
     */
    public void jsb_ok() {
        if (file == null && TextUtils.isEmpty(url)) {
            Toast.makeText(TackPhotoEditActivity.this, "请上传驾驶证图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // This dialog is closed by the callbacks of putDataJSB or of the upload.
        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "正在提交...");
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(imgUrl)) {
                upLoadImage(file, 1);
            } else {
                putDataJSB();
            }
        } else {
            putDataJSB();
        }
    }

    /**
     * Loads the saved record into the jsb fields when the code is 0, showing the photo from its
     * OSS address and the remark in tv_ts, which is hidden when empty. Other codes leave the form
     * as it is. The saved photo key is not copied into url, so a submit still needs a new photo.
     */
    private void getJSBInfo() {
        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "正在加载...");
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.freight-portal.example/mobilev3/Member/getDrivingBookInfo", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "result:" + response);
                if (response != null) {
                    InfoJSBBean res = new Gson().fromJson(response.toString(), InfoJSBBean.class);
                    if (res.getCode() == 0) {
                        if (!TextUtils.isEmpty(res.getData().getOss_driving_license_pic())) {
                            rl_upload_img.setVisibility(View.GONE);
                            Glide.with(TackPhotoEditActivity.this).load(res.getData().getOss_driving_license_pic()).into(img_xs);
                        }

                        edt_name.setText(res.getData().getTrue_name());
                        edt_card_id.setText(res.getData().getCard_id());
                        edt_zjcx.setText(res.getData().getJsb_zjcx());
                        edt_lzrq.setText(res.getData().getJsb_lzrq());
                        edt_yxq.setText(res.getData().getJsb_yxq());
                        edt_fzjg.setText(res.getData().getJszfzjg());
                        edt_jbzz.setText(res.getData().getJsb_address());
                        if (TextUtils.isEmpty(res.getData().getRemark())) {
                            tv_ts.setVisibility(View.GONE);
                        } else {
                            tv_ts.setText(res.getData().getRemark());
                            tv_ts.setVisibility(View.VISIBLE);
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
     * 0 targets the main photo in file, 1 the second photo in file_agreement; set by the two photo
     * areas in onClick and read in onActivityResult.
     */
    private int img_type = 0;

    /**
     * Runs the OCR SDK's driving licence recognition on the given file with orientation detection.
     * When the name is non-empty it fills the jsb fields; either way it shows the photo held in
     * the field file. On error the field file is cleared, so a submit needs a new photo.
     */
    public void baiduJSB(File file) {
        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "正在识别...");
        // 驾驶证识别参数设置
        OcrRequestParams param = new OcrRequestParams();
        // 设置识别的图片
        param.setImageFile(file);
        // 设置是否检测图片朝向
        param.putParam("detect_direction", true);
        OCR.getInstance(this).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                Log.e("baidu", result.getJsonRes());
                mDialog.dismiss();
                BaiduJsbBean res = new Gson().fromJson(result.getJsonRes(), BaiduJsbBean.class);
                if (!TextUtils.isEmpty(res.getWords_result().get姓名().getWords())) {
                    rl_upload_img.setVisibility(View.GONE);
                    Glide.with(TackPhotoEditActivity.this).load(TackPhotoEditActivity.this.file).into(img_xs);
                    Log.e("baidu", res.getWords_result().get住址().getWords());
                    edt_name.setText(res.getWords_result().get姓名().getWords());
                    edt_card_id.setText(res.getWords_result().get证号().getWords());
                    edt_zjcx.setText(res.getWords_result().get准驾车型().getWords());
                    edt_lzrq.setText(res.getWords_result().get初次领证日期().getWords());
                    if (res.getWords_result().get有效期限().getWords().contains("年")) {
                        // A period ending in "年" is a count of years added to the start as eight
                        // digits: start S and period "6年" give S + 6 × 10000, which raises the
                        // leading year digits by 6 and keeps the last four. Any other period is
                        // joined to the "至" value with "-".
                        int startDate = Integer.valueOf(res.getWords_result().get有效起始日期().getWords());
                        int yearsAsDateOffset = Integer.valueOf(res.getWords_result().get有效期限().getWords().substring(0, res.getWords_result().get有效期限().getWords().length() - 1)) * 10000;
                        String endDate = startDate + yearsAsDateOffset + "";
                        edt_yxq.setText(res.getWords_result().get有效起始日期().getWords() + "-" + endDate);
                    } else {
                        edt_yxq.setText(res.getWords_result().get有效期限().getWords() + "-" + res.getWords_result().get至().getWords());
                    }
                    edt_jbzz.setText(res.getWords_result().get住址().getWords());
                } else {
                    rl_upload_img.setVisibility(View.GONE);
                    Glide.with(TackPhotoEditActivity.this).load(TackPhotoEditActivity.this.file).into(img_xs);
                }

            }

            @Override
            public void onError(OCRError error) {
                Log.e("baidu", error.getMessage());
                mDialog.dismiss();
                TackPhotoEditActivity.this.file = null;
                ToastUtil.showShort("图片不清晰，请重新拍摄");
            }
        });
    }

    /**
     * Whole last response from the recognition request, whatever its code. putDataJSB and
     * putDataXSB copy every key of its "data" object into their request. When "data" is missing or
     * not an object, getJSONObject throws JSONException, which is caught and leaves the request
     * without recognized values.
     */
    private JSONObject resultJsonob;

    /**
     * Posts the jsb record: the photo key, then every recognized value from resultJsonob. The edit
     * fields are not read, so text typed into them is not sent.
     */
    private void putDataJSB() {
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        if (TextUtils.isEmpty(url)) {
            map.put("driving_license_pic", imgUrl);
        } else {
            map.put("driving_license_pic", url);
        }
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);

        // Merged after the fixed keys, so a recognized key with the same name replaces them; data
        // {"jsb_name":"A"} adds jsb_name=A to the request.
        if (resultJsonob != null) {
            try {
                JSONObject data = resultJsonob.getJSONObject("data");

                Iterator it = data.keys();                        //获得keys的指针
                while (it.hasNext()) {                            //遍历
                    String key = (String) it.next();                //获得key
                    Log.e("TAG", "解析key:" + key);
                    System.err.println("key: " + key);
                    // getString turns a number or boolean into its text, so 5 is sent as "5".
                    String value = data.getString(key);             //根据key得到value
                    Log.e("TAG", "解析value:" + value);
                    map.put(key, value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            System.out.println("参数22：" + key + "=" + value);
        }

        MyOkHttp.getInstance().post("https://api.freight-portal.example/mobilev3/Member/editDrivingBook", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    ZhbdOkBean res = new Gson().fromJson(response.toString(), ZhbdOkBean.class);
                    // Code 0 closes the screen; any other code only shows the server's message.
                    if (res.getCode() == 0) {
                        ToastUtil.showShort(res.getMsg());
                        finish();
                    } else {
                        ToastUtil.showShort(res.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
                ToastUtil.showShort("上传失败");
            }
        });
    }

    /**
     * 行驶证提交
     */
    public void xsb_ok() {
        if (file == null && TextUtils.isEmpty(url)) {
            Toast.makeText(TackPhotoEditActivity.this, "请上传行驶本正本图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edt_driver_code.getText().toString().trim())) {
            Toast.makeText(TackPhotoEditActivity.this, "请填写车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "正在提交...");
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(imgUrl)) {
                upLoadImage(file, 1);
            } else {
                putDataXSB();
            }
        } else {
            putDataXSB();
        }
    }
    /**
     * Loads plate colours into colorList with a placeholder at index 0 and binds the colour
     * spinner, whose selection writes the row's code. getXSBInfo runs after any success callback,
     * whatever the response or its code.
     */
    private void getLicensePlateColor(){
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.freight-portal.example/mobilev3/Member/getLicensePlateColor", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    CarColorBean res = new Gson().fromJson(response.toString(), CarColorBean.class);
                    if (res.getCode() == 0) {
                        colorList = res.getData();
                        colorList.add(0,new CarColorBean.DataBean("","请选择"));
                        CarColorAdapter adapter2 = new CarColorAdapter(getApplicationContext(),colorList);
                        spinner_colour.setAdapter(adapter2);
                        spinner_colour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes colorList, placeholder at 0 included.
                                s_license_plate_colour = colorList.get(position).getLicense_plate_color_code();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }
                }
                getXSBInfo();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Loads car types into typeList and options1Items, puts a placeholder at index 0 of typeList
     * and binds sp_car_type_code. getLicensePlateColor runs after any success callback.
     */
    private void getCarType(){
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.freight-portal.example/mobilev3/Member/getCarType", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    CarTypeBean res = new Gson().fromJson(response.toString(), CarTypeBean.class);
                    if (res.getCode() == 0) {
                        typeList = res.getData();
                        options1Items = res.getData();
                        typeList.add(0,new CarTypeBean.DataBean("","请选择"));
                        CarTypeAdapter adapter2 = new CarTypeAdapter(TackPhotoEditActivity.this, typeList);
                        sp_car_type_code.setAdapter(adapter2);
                        sp_car_type_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                car_type_code = typeList.get(position).getCar_type_code();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }
                }
                getLicensePlateColor();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Loads the saved vehicle into the xsb form, then selects its car type and colour in the lists
     * loaded earlier in the chain.
     */
    private void getXSBInfo() {
        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "正在加载...");
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        if (editVehicleId == 0) {
            //如果有暂时id，就调用零时车辆保存接口，
            map.put("id", ShareUtils.getString(getApplicationContext(), "original_id", ""));
        } else {
            map.put("car_id", editVehicleId);
        }
        map.put("type", 1);
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);

        // A new vehicle reads its temporary record; an edit reads the record by car_id.
        String address = "";
        if (editVehicleId == 0) {
            address = "https://api.freight-portal.example/mobilev3/Member/getCarTemporary";
        } else {
            address = "https://api.freight-portal.example/mobilev3/Member/zDrivingBook";
        }
        MyOkHttp.getInstance().post(address, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    InfoXSBZBBean res = new Gson().fromJson(response.toString(), InfoXSBZBBean.class);
                    if (res.getCode() == 0) {
                        // The stored key decides whether a photo exists; the image itself loads
                        // from the OSS address.
                        if (!TextUtils.isEmpty(res.getData().getXsb_pic())) {
                            rl_upload_img.setVisibility(View.GONE);
                            Glide.with(TackPhotoEditActivity.this).load(res.getData().getOss_xsb_pic()).into(img_xs);
                        }

                        edt_driver_code.setText(res.getData().getCar_code());
                        edt_clsyr.setText(res.getData().getClsyr());
                        edt_xszfzjg.setText(res.getData().getXcbfzjg());
                        edt_xcb_address.setText(res.getData().getXcb_address());
                        edt_cypp.setText(res.getData().getCypp());
                        edt_xcb_fzrq.setText(res.getData().getXcb_fzrq());
                        edt_jdczc_time.setText(res.getData().getJdczc_time());
                        edt_xcb_syxz.setText(res.getData().getXcb_syxz());
                        edt_car_vin.setText(res.getData().getXszjhm());
                        edt_xcb_fdjh.setText(res.getData().getXcb_fdjh());
                        et_actual_all.setText(res.getData().getCycsjsyr());
                        et_actual_all_telephone.setText(res.getData().getCycsyrlxfs());
                        edt_clsyr.setText(res.getData().getClsyr());
                        // Saved names and codes are applied only when the name is non-empty, so a
                        // blank value keeps the earlier pick.
                        if (!TextUtils.isEmpty(res.getData().getCar_type_name())){
                            tv_car_type_code.setText(res.getData().getCar_type_name());
                            car_type_code = res.getData().getCar_type_code();
                        }
                        if (!TextUtils.isEmpty(res.getData().getLicense_plate_color_name())){
                            tv_car_colour.setText(res.getData().getLicense_plate_color_name());
                            s_license_plate_colour = res.getData().getLicense_plate_color_code();
                        }
                        //车辆类型
                        if (res.getData().getCar_type_code()!=null) {
                            // Scans every row, so if codes repeat the last match is the one
                            // selected.
                            for (int i = 0; i <typeList.size() ; i++) {
                                if (res.getData().getCar_type_code().equals(typeList.get(i).getCar_type_code())){
                                    sp_car_type_code.setSelection(i,true);
                                    car_type_code = res.getData().getCar_type_code();
                                }
                            }
                        }
                        //车牌颜色
                        if (res.getData().getLicense_plate_color_code()!=null) {
                            for (int i = 0; i <colorList.size(); i++) {
                                if (res.getData().getLicense_plate_color_code().equals(colorList.get(i).getLicense_plate_color_code())){
                                    spinner_colour.setSelection(i,true);
                                    s_license_plate_colour = res.getData().getLicense_plate_color_code();
                                }
                            }
                        }

                        if (TextUtils.isEmpty(res.getData().getRemark())) {
                            tv_ts.setVisibility(View.GONE);
                        } else {
                            tv_ts.setText(res.getData().getRemark());
                            tv_ts.setVisibility(View.VISIBLE);
                        }

                        // clearCheck comes first so setChecked fires the group listener, which
                        // writes cycsfgk again and hides ll_is_ghxy.
                        if (!TextUtils.isEmpty(res.getData().getCycsfgk())) {
                            cycsfgk = res.getData().getCycsfgk();
                            radioGroup_gender_ghxy.clearCheck();
                            if (res.getData().getCycsfgk().equals("0")) {
                                radioButton_no.setChecked(true);
                                ll_is_ghxy.setVisibility(View.GONE);
                            } else {
                                radioButton_yes.setChecked(true);
                                ll_is_ghxy.setVisibility(View.GONE);

                                // A saved agreement key is kept in agreement_imgUrl, and its image
                                // is shown from the OSS address.
                                if (!TextUtils.isEmpty(res.getData().getAgreement_url())) {
                                    agreement_imgUrl = res.getData().getAgreement_url();
                                    rl_upload_ghxy.setVisibility(View.GONE);
                                    Glide.with(TackPhotoEditActivity.this).load(res.getData().getOss_agreement_url()).into(img_ghxy);
                                }
                            }
                        }

                    } else {
                        ToastUtil.showShort(res.getMsg());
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
     * Runs vehicle licence recognition on the given file and fills the xsb fields when a plate
     * number is present. The photo in the field file is shown in every outcome, and a car type is
     * selected when the recognized text equals a code in typeList.
     */
    public void baiduXSB(File file) {
        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "正在识别...");
        // 行驶证识别参数设置
        OcrRequestParams param = new OcrRequestParams();
        // 设置识别的图片
        param.setImageFile(file);
        // 设置是否检测图片朝向
        param.putParam("detect_direction", true);
        OCR.getInstance(this).recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                Log.e("baidu", result.getJsonRes());
                mDialog.dismiss();
                BaiduXsbBean res = new Gson().fromJson(result.getJsonRes(), BaiduXsbBean.class);
                if (res.getWords_result().get号牌号码() != null) {
                    rl_upload_img.setVisibility(View.GONE);
                    Glide.with(TackPhotoEditActivity.this).load(TackPhotoEditActivity.this.file).into(img_xs);
                    edt_driver_code.setText(res.getWords_result().get号牌号码().getWords());
                    edt_clsyr.setText(res.getWords_result().get所有人().getWords());
                    edt_xcb_address.setText(res.getWords_result().get住址().getWords());
                    edt_cypp.setText(res.getWords_result().get品牌型号().getWords());
                    edt_xcb_fzrq.setText(res.getWords_result().get发证日期().getWords());
                    for (int i = 0; i < typeList.size(); i++) {
                        if (res.getWords_result().get车辆类型().getWords().equals(typeList.get(i).getCar_type_code())) {
                            sp_car_type_code.setSelection(i, true);
                            car_type_code = typeList.get(i).getCar_type_code();
                        }
                    }
                    edt_xcb_syxz.setText(res.getWords_result().get使用性质().getWords());
                    edt_car_vin.setText(res.getWords_result().get车辆识别代号().getWords());
                    edt_xcb_fdjh.setText(res.getWords_result().get发动机号码().getWords());
                } else {
                    rl_upload_img.setVisibility(View.GONE);
                    Glide.with(TackPhotoEditActivity.this).load(TackPhotoEditActivity.this.file).into(img_xs);
                    ToastUtil.showShort("未识别行驶本有效信息，请手动填写");
                }
            }

            @Override
            public void onError(OCRError error) {
                Log.e("baidu", error.getMessage());
                mDialog.dismiss();
                ToastUtil.showShort("图片不清晰，请重新拍摄");
                rl_upload_img.setVisibility(View.GONE);
                Glide.with(TackPhotoEditActivity.this).load(TackPhotoEditActivity.this.file).into(img_xs);
                ToastUtil.showShort("未识别行驶本有效信息，请手动填写");
            }
        });
    }

    /**
     * Sends the uploaded key to server recognition, with type 2 for form "1" and type 4 for form
     * "2", inside runOnUiThread because it opens a dialog and its callback writes views.
     */
    private void CHECKCARDWORDS(String img) {
        System.out.println("hfjdhfj===" + img);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "识别中...");
                Map<String, Object> map = new HashMap<>();
                map.put("mid", sp.getString("mid", ""));
                map.put("img", img);
                map.put("version", PackageUtils.getVersionCode(getApplicationContext()));
                map.put("appType", 1);
                map.put("apiVersion", 1);
                System.out.println("hfjdhfj=type==" + type + ">>>>>>>>>");
                if (type.equals("1")) {
                    map.put("type", 2);
                } else if (type.equals("2")) {
                    map.put("type", 4);
                }

                MyOkHttp.getInstance().post("https://api.freight-portal.example/mobilev3/member/checkCardWords", map, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("TAG", "res==AAAA==结果" + response);
                        mDialog.dismiss();
                        if (response != null) {
                            resultJsonob = response;
                            bean = new Gson().fromJson(response.toString(), CheckWordsBean.class);
                            // Code 0 shows the photo and fills the fields from data when data is
                            // present.
                            if (bean.getCode() == 0) {

                                if (type.equals("1")) {
                                    rl_upload_img.setVisibility(View.GONE);
                                    Glide.with(TackPhotoEditActivity.this).load(file).into(img_xs);

                                    if (bean.getData() != null) {
                                        edt_name.setText(bean.getData().getJsb_name());
                                        edt_card_id.setText(bean.getData().getJszjhm());
                                        edt_zjcx.setText(bean.getData().getJsb_zjcx());
                                        edt_lzrq.setText(bean.getData().getJsb_lzrq());
                                        edt_yxq.setText(bean.getData().getJsb_yxq());
                                        edt_jbzz.setText(bean.getData().getJsb_address());
                                    }
                                } else if (type.equals("2")) {
                                    rl_upload_img.setVisibility(View.GONE);
                                    Glide.with(TackPhotoEditActivity.this).load(file).into(img_xs);
                                    if (bean.getData() != null) {
                                        edt_driver_code.setText(bean.getData().getDirver_code());
                                        edt_clsyr.setText(bean.getData().getClsyr());
                                        edt_xcb_address.setText(bean.getData().getXcb_address());
                                        edt_cypp.setText(bean.getData().getCypp());
                                        edt_xcb_fzrq.setText(bean.getData().getXcb_fzrq());
                                        // A recognized type code equal to a row's code selects
                                        // that spinner row and sets car_type_code.
                                        for (int i = 0; i < typeList.size(); i++) {
                                            if (bean.getData().getCycx() != null) {
                                                if (bean.getData().getCycx().equals(typeList.get(i).getCar_type_code())) {
                                                    sp_car_type_code.setSelection(i, true);
                                                    car_type_code = typeList.get(i).getCar_type_code();
                                                }
                                            }
                                        }
                                        edt_xcb_syxz.setText(bean.getData().getXcb_syxz());
                                        edt_car_vin.setText(bean.getData().getXszjhm());
                                        edt_xcb_fdjh.setText(bean.getData().getXcb_fdjh());
                                    }
                                }
                            } else {
                                // Any other code drops the photo and both keys, so a submit needs
                                // a new photo.
                                if (bean.getMsg() != null) {
                                    ToastUtil.showShort(bean.getMsg());
                                }
                                file = null;
                                imgUrl = "";
                                url = "";
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed request keeps file and both keys.
                        ToastUtil.showShort("上传失败");
                        mDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Removes every double quote: "\"ab\"" becomes "ab".
     */
    public static String stringReplace(String s) {
        return s.replace("\"", "");
    }

    /**
     * Posts the xsb record to the add endpoint when editVehicleId is 0 and to the edit endpoint
     * otherwise; car_id is sent only for an edit.
     */
    private void putDataXSB() {
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        if (editVehicleId != 0) {
            map.put("car_id", editVehicleId);
        }
        if (TextUtils.isEmpty(url)) {
            map.put("xsb_pic", imgUrl);
        } else {
            map.put("xsb_pic", url);
        }
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);


        // Same merge of recognized values as in putDataJSB.
        if (resultJsonob != null) {
            try {
                JSONObject data = resultJsonob.getJSONObject("data");

                Iterator it = data.keys();                        //获得keys的指针
                while (it.hasNext()) {                            //遍历
                    String key = (String) it.next();                //获得key
                    Log.e("TAG", "解析key:" + key);
                    System.err.println("key: " + key);
                    String value = data.getString(key);             //根据key得到value
                    Log.e("TAG", "解析value:" + value);
                    map.put(key, value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAG", "解析异常:" + e.toString());
            }
        }
        // These are put after the merge, so the typed plate, the radio choice and the chosen type
        // and plate colour win over any same-named recognized value.
        map.put("car_code", edt_driver_code.getText().toString().trim());
        map.put("cycsfgk", cycsfgk);
        if (!TextUtils.isEmpty(car_type_code)) {
            map.put("car_type_code", car_type_code);
        }
        if (!TextUtils.isEmpty(s_license_plate_colour)) {
            map.put("license_plate_color_code", s_license_plate_colour);
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            System.out.println("参数22：" + key + "=" + value);
        }
        String url2 = "";
        if (editVehicleId == 0) {
            url2 = "https://api.freight-portal.example/mobilev3/Member/addzDrivingBook";
        } else {
            url2 = "https://api.freight-portal.example/mobilev3/Member/editzDrivingBook";
        }
        MyOkHttp.getInstance().post(url2, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    AddInfoBean res = new Gson().fromJson(response.toString(), AddInfoBean.class);
                    if (res.getCode() == 0) {
                        // After an add, the returned id is stored as "original_id", which
                        // getXSBInfo reads to load this temporary record next time.
                        if (editVehicleId == 0) {
                            //如果有暂时id，就调用零时车辆保存接口，
                            ShareUtils.putString(getApplicationContext(), "original_id", res.getData().getId());
                        }
                        ToastUtil.showShort(res.getMsg());
                        finish();
                    } else {
                        ToastUtil.showShort(res.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
                ToastUtil.showShort("上传失败");
            }
        });
    }

    /**
     * 营业执照提交
     */
    public void yyzz_ok() {
        if (file == null && TextUtils.isEmpty(url)) {
            Toast.makeText(TackPhotoEditActivity.this, "请上传营业执照图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edt_yyzz_qyname.getText().toString().trim())) {
            Toast.makeText(TackPhotoEditActivity.this, "请填写企业名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edt_yyzz_qydm.getText().toString().trim())) {
            Toast.makeText(TackPhotoEditActivity.this, "请填写使用代码", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "正在提交...");
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(imgUrl)) {
                upLoadImage(file, 1);
            } else {
                putDataYYZZ();
            }
        } else {
            putDataYYZZ();
        }
    }

    /**
     * Loads the saved company record for company_info_id and locks the form when is_edit is 0.
     */
    private void getYYZZInfo() {
        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "正在加载...");
        Map<String, Object> map = new HashMap<>();
        map.put("mid", sp.getString("mid", ""));
        // company_info_id is sent as text.
        map.put("company_info_id", company_info_id + "");
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);
        MyOkHttp.getInstance().post("https://api.freight-portal.example/mobilev3/Member/getCompanyInfo", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                System.out.println("fhdjfhj===" + response.toString());
                if (response != null) {
                    InfoYYZZBean res = new Gson().fromJson(response.toString(), InfoYYZZBean.class);
                    if (res.getCode() == 0) {
                        if (res.getData() != null) {

                            if (!TextUtils.isEmpty(res.getData().getBusiness_license_pic())) {
                                subtype = true;
                                // Keeping the stored key in url lets yyzz_ok save without a new
                                // photo. A new photo clears it in onActivityResult.
                                TackPhotoEditActivity.this.url = res.getData().getBusiness_license_pic();
                                rl_upload_img.setVisibility(View.GONE);
                                Glide.with(TackPhotoEditActivity.this).load(res.getData().getOss_business_license_pic()).into(img_xs);
                            }

                            edt_yyzz_qyname.setText(res.getData().getCp_name());
                            edt_yyzz_qydm.setText(res.getData().getNsrsbh());

                            if (TextUtils.isEmpty(res.getData().getRemark())) {
                                tv_ts.setVisibility(View.GONE);
                            } else {
                                tv_ts.setText(res.getData().getRemark());
                                tv_ts.setVisibility(View.VISIBLE);
                            }

                            // "0" checks radioButton_female and any other non-empty value
                            // radioButton_male; clearCheck first makes the listener fire and set
                            // nsrlx.
                            if (!TextUtils.isEmpty(res.getData().getNsrlx())) {
                                nsrlx = res.getData().getNsrlx();
                                radioGroup_gender.clearCheck();
                                if (res.getData().getNsrlx().equals("0")) {
                                    radioButton_female.setChecked(true);
                                } else {
                                    radioButton_male.setChecked(true);
                                }
                            }

                            // is_edit为0时不允许编辑
                            if (res.getData().getIs_edit() == 0) {
                                edt_yyzz_qyname.setEnabled(false);
                                edt_yyzz_qydm.setEnabled(false);
                                radioButton_female.setEnabled(false);
                                radioButton_male.setEnabled(false);
                                edt_yyzz_qyname.setTextColor(getResources().getColor(R.color.text_gray_color));
                                edt_yyzz_qydm.setTextColor(getResources().getColor(R.color.text_gray_color));
                                img_xs.setEnabled(false);
                                rl_upload_img.setEnabled(false);
                                rl_img.setEnabled(false);
                                btn_ok.setVisibility(View.GONE);
                            } else {
                                btn_ok.setVisibility(View.VISIBLE);
                                btn_ok.setText("保存");
                            }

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
     * 百度识别营业执照
     */
    public void baiduYYZZ(File file) {
        mDialog = LoadingDialog.createLoadingDialog(TackPhotoEditActivity.this, "正在识别...");
        // 营业执照识别参数设置
        OcrRequestParams param = new OcrRequestParams();
        // 设置识别的图片
        param.setImageFile(file);
        OCR.getInstance(this).recognizeBusinessLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                Log.e("baidu", result.getJsonRes());
                mDialog.dismiss();
                BaiduYyzzBean res = new Gson().fromJson(result.getJsonRes(), BaiduYyzzBean.class);
                if (!res.getWords_result().get单位名称().getWords().equals("无")) {
                    rl_upload_img.setVisibility(View.GONE);
                    Glide.with(TackPhotoEditActivity.this).load(TackPhotoEditActivity.this.file).into(img_xs);
                    edt_yyzz_qyname.setText(res.getWords_result().get单位名称().getWords());
                    edt_yyzz_qydm.setText(res.getWords_result().get社会信用代码().getWords());
                } else {
                    TackPhotoEditActivity.this.file = null;
                    imgUrl = "";
                    url = "";
                    ToastUtil.showShort("未识别出企业信息，请上传正确的营业执照");
                }
            }

            @Override
            public void onError(OCRError error) {
                Log.e("baidu", error.getMessage());
                mDialog.dismiss();
                TackPhotoEditActivity.this.file = null;
                ToastUtil.showShort("图片不清晰，请重新拍摄");
            }
        });
    }

    /**
     * Posts the company record with the typed text, nsrlx and the photo key, url first and imgUrl
     * when url is empty; id is added only when editing.
     */
    private void putDataYYZZ() {
        Map<String, Object> map = new HashMap<>();
        if (company_info_id == 0) {
            map.put("mid", sp.getString("mid", ""));
        } else {
            map.put("mid", sp.getString("mid", ""));
            map.put("id", company_info_id + "");
        }

        if (TextUtils.isEmpty(url)) {
            map.put("business_license_pic", imgUrl);
        } else {
            map.put("business_license_pic", url);
        }
        map.put("cp_name", edt_yyzz_qyname.getText().toString().trim());
        map.put("nsrsbh", edt_yyzz_qydm.getText().toString().trim());
        map.put("nsrlx", nsrlx);
        map.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        map.put("appType", 1);
        map.put("apiVersion", 1);

        // This local url hides the field from here on; the field was already read above.
        String url = "";
        if (company_info_id == 0) {
            url = "https://api.freight-portal.example/mobilev3/Member/addCompanyInfo";
        } else {
            url = "https://api.freight-portal.example/mobilev3/Member/editCompanyInfo";
        }
        MyOkHttp.getInstance().post(url, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mDialog.dismiss();
                Log.e("TAG", "res====" + response);
                if (response != null) {
                    ZhbdOkBean res = new Gson().fromJson(response.toString(), ZhbdOkBean.class);
                    if (res.getCode() == 0) {
                        ToastUtil.showShort(res.getMsg());
                        finish();
                    } else {
                        ToastUtil.showShort(res.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.dismiss();
                System.out.println("hfdj===" + error_msg);
                ToastUtil.showShort("上传失败");
            }
        });
    }

    /**
     * A Handler made without a Looper argument binds to the creating thread, here the UI thread
     * during construction, so handleMessage runs there. Message 1 comes from a main-photo upload,
     * and only type "3" posts from it, because types "1" and "2" run recognition instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.e("tag","imgurl_"+imgUrl);
                    // 营业执照上传完成后直接提交
                    if (type.equals("3")) {
                        putDataYYZZ();
                    }

                    break;
            }
        }
    };
}
