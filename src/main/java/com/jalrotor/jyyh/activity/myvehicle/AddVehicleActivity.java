/*
 * Lets the user collect a vehicle's document photos and owner details, then submits their stored
 * ids to the server. In add mode (edit id 0), a dialog first asks for the owner type. Each row
 * then opens a capture or owner screen. On every resume, checkmarks are refreshed from ids held in
 * ShareUtils. Save checks the required ids and posts them as one comma-joined string. Success
 * clears the stored ids and closes the screen. In edit mode, the save button is hidden and the
 * resume refresh is skipped, so the screen only forwards the vehicle id to the sub-screens.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.activity.EditPhotoActivity;
import com.jalrotor.jyyh.activity.TackPhotoEditActivity;
import com.jalrotor.jyyh.bean.AddInfoBean;
import com.jalrotor.jyyh.myokhttp.MyOkHttp;
import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;
import com.jalrotor.jyyh.utils.PackageUtils;
import com.jalrotor.jyyh.utils.ShareUtils;
import com.jalrotor.jyyh.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * PackageName com.jalrotor.jyyh.activity.myvehicle
 * describe  添加车辆 - 新
 */
public class AddVehicleActivity extends AppCompatActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_driving_book)
    RelativeLayout rlDrivingBook;

    @BindView(R.id.rl_vehicle_photo)
    RelativeLayout rlVehiclePhoto;

    @BindView(R.id.rl_licence)
    RelativeLayout rlLicence;
    @BindView(R.id.rl_affiliation_agreement)
    RelativeLayout rlAffiliationAgreement;
    @BindView(R.id.rl_personnel_info)
    RelativeLayout rlPersonnelInfo;   //车主信息
    @BindView(R.id.btn_save)
    Button btnSave;     //保存

    /**
     * Preferences file "UserDatabase", read only for the member id "mid" sent with the save
     * request.
     */
    private SharedPreferences sp;
    private Intent intent;
    private String ownerId;  //  车主信息id
    private String originalId; // 行驶证原件
    private String xsbCopyId; // 行驶证副本
    private String carPictureId; // 车辆照片
    private String transportId; // 道路运输证
    private String agreementId; // 挂靠协议
    /**
     * Guards against sending the save request twice. It is set once a request starts and cleared
     * only when the server rejects it or the call fails.
     */
    private boolean saving; //是否正在保存
    private AlertDialog typeDialog = null;   //类型选择弹窗
    /**
     * 标识是 编辑车辆  修改图片 id    如果编辑车辆id  不为零 则是编辑
     */
    private int editVehicleId;
    /**
     * Owner type passed to OwnerInfoActivity. It starts at 1, so if the type dialog is closed
     * without a choice, the value stays 1.
     */
    private int typeId = 1;
    @BindView(R.id.iv_chezhu_img)
    ImageView iv_chezhu_img;
    @BindView(R.id.iv_xingshi_zheng_img)
    ImageView iv_xingshi_zheng_img;
    @BindView(R.id.iv_xingshi_fu_img)
    ImageView iv_xingshi_fu_img;
    @BindView(R.id.iv_car_img)
    ImageView iv_car_img;
    @BindView(R.id.iv_daolu_img)
    ImageView iv_daolu_img;
    @BindView(R.id.iv_shengming_img)
    ImageView iv_shengming_img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Decides between add and edit mode from the launching intent. It must run after
     * ButterKnife.bind because it touches btnSave and tvTitle.
     */
    private void initView() {
        sp = getSharedPreferences("UserDatabase", MODE_PRIVATE);

        // The extra must be a decimal string, because Integer.parseInt throws if it is absent or
        // not a number. A value of 0 means a new vehicle; any other value means editing that
        // vehicle.
        editVehicleId = Integer.parseInt(getIntent().getStringExtra("edit_vehicle_id"));   //获取   车辆id
        if (editVehicleId != 0) {
            btnSave.setVisibility(View.GONE);
            tvTitle.setText("编辑车辆");
        } else {
            tvTitle.setText("添加车辆");
            // Only a new vehicle asks for the owner type. In edit mode, typeId keeps its initial
            // 1.
            showDialog();
        }
    }

    /**
     * Routes each bound row to its capture screen. Every row passes the same edit_vehicle_id plus
     * a title and a "type" code that identifies the document. The save button goes to validation
     * instead of opening a screen.
     */
    @OnClick({R.id.img_back, R.id.rl_driving_book, R.id.rl_vehicle_photo, R.id.rl_licence, R.id.rl_affiliation_agreement, R.id.rl_personnel_info, R.id.btn_save, R.id.rl_driving_boo_enclosure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_driving_book: //行驶证
                intent = new Intent(this, TackPhotoEditActivity.class);
                intent.putExtra("title", "行驶证");
                intent.putExtra("type", "2");
                // Sent as an int here, so the receiving screen reads it by int type.
                intent.putExtra("edit_vehicle_id", editVehicleId);  //编辑车辆id
                startActivity(intent);

                break;
            case R.id.rl_vehicle_photo: //车辆照片
                intent = new Intent(this, EditPhotoActivity.class);
                intent.putExtra("title", "车辆照片");
                intent.putExtra("type", "6");
                intent.putExtra("edit_vehicle_id", editVehicleId);   //编辑车辆id
                startActivity(intent);
                break;
            case R.id.rl_licence: //道路运输证
                intent = new Intent(this, EditPhotoActivity.class);
                intent.putExtra("title", "道路运输许可证");
                intent.putExtra("type", "3");
                intent.putExtra("edit_vehicle_id", editVehicleId);   //编辑车辆id
                startActivity(intent);

                break;
            case R.id.rl_affiliation_agreement: //挂靠协议
                intent = new Intent(this, EditPhotoActivity.class);
                intent.putExtra("title", "车主声明");
                intent.putExtra("type", "5");
                intent.putExtra("edit_vehicle_id", editVehicleId);   //编辑车辆id
                startActivity(intent);
                break;
            case R.id.rl_personnel_info: //车主信息
                intent = new Intent(this, OwnerInfoActivity.class);
                intent.putExtra("edit_vehicle_id", editVehicleId);   //编辑车辆id
                // Only the owner screen receives the owner type chosen in showDialog.
                intent.putExtra("typeId", typeId);   //车主类型
                startActivity(intent);
                break;
            case R.id.btn_save:  //保存
                judgeCondition();   //判断条件
                break;

            case R.id.rl_driving_boo_enclosure:   //行驶证副页
                intent = new Intent(this, EditPhotoActivity.class);
                intent.putExtra("title", "行驶本 ( 副本 ) ");
                intent.putExtra("type", "1");
                intent.putExtra("edit_vehicle_id", editVehicleId);   //编辑车辆id
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on every return from a sub-screen, so the six checkmarks show whichever ids are stored
     * under the shared keys at that moment. Each mark is visible exactly when its id is non-empty;
     * in edit mode, none of them are touched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (editVehicleId == 0) {
            ownerId = ShareUtils.getString(getApplicationContext(), "owner_info_id", "");  //车主信息id
            originalId = ShareUtils.getString(getApplicationContext(), "original_id", "");  //行驶证原件
            xsbCopyId = ShareUtils.getString(getApplicationContext(), "xsb_copy_id", "");  //行驶证副本
            carPictureId = ShareUtils.getString(getApplicationContext(), "carPictureId", "");  //车辆照片id
            transportId = ShareUtils.getString(getApplicationContext(), "transport_id", "");  //道路运输证
            agreementId = ShareUtils.getString(getApplicationContext(), "agreement_id", "");  //车主声明
            if (!TextUtils.isEmpty(ownerId)) {  //车主信息id
                iv_chezhu_img.setVisibility(View.VISIBLE);
            } else {
                iv_chezhu_img.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(originalId)) { //行驶证原件
                iv_xingshi_zheng_img.setVisibility(View.VISIBLE);
            } else {
                iv_xingshi_zheng_img.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(xsbCopyId)) { //行驶证副本
                iv_xingshi_fu_img.setVisibility(View.VISIBLE);
            } else {
                iv_xingshi_fu_img.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(carPictureId)) { //车辆照片
                iv_car_img.setVisibility(View.VISIBLE);
            } else {
                iv_car_img.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(transportId)) { //道路运输证
                iv_daolu_img.setVisibility(View.VISIBLE);
            } else {
                iv_daolu_img.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(agreementId)) { //车主声明
                iv_shengming_img.setVisibility(View.VISIBLE);
            } else {
                iv_shengming_img.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 选择车主类型，设置 typeId (0/1/2)
     */
    private void showDialog() {
        // Builds a dialog with three choices. Each choice dismisses the dialog and sets typeId to
        // 0, 1 or 2.
        View inflate = View.inflate(this, R.layout.dialog_choosetype, null);
        TextView benren = inflate.findViewById(R.id.benren);
        TextView taren = inflate.findViewById(R.id.taren);
        TextView company = inflate.findViewById(R.id.company);
        benren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
                typeId = 0;
            }
        });
        taren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
                typeId = 1;
            }
        });
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
                typeId = 2;
            }
        });
        // The click listeners above read typeDialog only when tapped, which is after this
        // assignment, so they never see null.
        typeDialog = new AlertDialog.Builder(this).create();
        typeDialog.setView(inflate);
        typeDialog.show();
    }

    /**
     * 判断条件
     */
    private void judgeCondition() {

        // Reads the ids again instead of trusting the fields, because the fields are refreshed
        // only in add mode's onResume.
        ownerId = ShareUtils.getString(getApplicationContext(), "owner_info_id", "");  //车主信息id
        originalId = ShareUtils.getString(getApplicationContext(), "original_id", "");  //行驶证原件
        xsbCopyId = ShareUtils.getString(getApplicationContext(), "xsb_copy_id", "");  //行驶证副本
        carPictureId = ShareUtils.getString(getApplicationContext(), "carPictureId", "");  //车辆照片id
        transportId = ShareUtils.getString(getApplicationContext(), "transport_id", "");  //道路运输证
        agreementId = ShareUtils.getString(getApplicationContext(), "agreement_id", "");  //车主声明

        // Only the original driving licence, the vehicle photo and the transport permit are
        // required, checked in that order. The first empty one shows its toast and stops the save.
        if (TextUtils.isEmpty(originalId)) { //行驶证原件不能为空
            Toast.makeText(this, "请完善行驶本信息", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(carPictureId)) { //车辆照片不能为空
            Toast.makeText(this, "请完善车辆信息", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(transportId)) { //道路运输证不能为空
            Toast.makeText(this, "请完善道路运输许可证信息", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set right after the request is queued; the response arrives later on its
            // callback, so a second tap is ignored while the request is pending.
            if (!saving) {
                saveVehicleInfo();    //保存车辆信息
                saving = true;
            }
        }
    }

    /**
     * 保存车辆信息
     */
    private void saveVehicleInfo() {
        // Joins the ids in a fixed order, with the owner id first only when one exists. For
        // example, owner "", original "11", photo "12", transport "13" gives "11,12,13"; with
        // owner "10" it gives "10,11,12,13".
        String ids = "";
        if (TextUtils.isEmpty(ownerId)) {
            ids = originalId + "," + carPictureId + "," + transportId;
        } else {
            ids = ownerId + "," + originalId + "," + carPictureId + "," + transportId;
        }
        Map<String, Object> params = new HashMap<>();
        // The member id comes from the "UserDatabase" preferences, with an empty string if it is
        // missing.
        params.put("mid", sp.getString("mid", ""));
        params.put("ids", ids);
        Log.e("TAG", "result==A=:" + sp.getString("mid", ""));
        Log.e("TAG", "result==B=:" + ids);
        params.put("appVersion", PackageUtils.getVersionCode(getApplicationContext()));
        params.put("appType", 1);
        params.put("apiVersion", 1);
        // Posts the form to subCarInfo and parses the JSON reply into AddInfoBean. A code of 0
        // means the vehicle was accepted.
        MyOkHttp.getInstance().post("https://app.example/mobilev3/Member/subCarInfo", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("TAG", "result：" + response);
                if (response != null) {
                    AddInfoBean bean = new Gson().fromJson(response.toString(), AddInfoBean.class);
                    if (bean.getCode() == 0) {
                        // Clears all six stored ids, including the two not sent, so the next add
                        // starts with no checkmarks.
                        ShareUtils.deleShare(getApplicationContext(), "owner_info_id");
                        ShareUtils.deleShare(getApplicationContext(), "original_id");
                        ShareUtils.deleShare(getApplicationContext(), "xsb_copy_id");
                        ShareUtils.deleShare(getApplicationContext(), "carPictureId");
                        ShareUtils.deleShare(getApplicationContext(), "transport_id");
                        ShareUtils.deleShare(getApplicationContext(), "agreement_id");
                        ToastUtil.showShort(bean.getMsg());
                        finish();
                    } else {
                        ToastUtil.showShort(bean.getMsg());
                        // A rejected save shows the server's message and re-enables the save
                        // button, so the user can fix the data and try again.
                        saving = false;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure only re-enables saving; no message is shown.
                saving = false;
            }
        });
    }
}
