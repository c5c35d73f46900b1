/*
 * Connects AddVehicleActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by id and casts it into the matching activity field. For
 * the clickable views, it keeps the view and attaches a listener that forwards to onViewClicked.
 * unbind reverses this by nulling the activity's fields and detaching every listener, so the
 * activity and its views can be released.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrotor.jyyh.R;

/**
 * PackageName  com.jalrotor.jyyh.activity.myvehicle
 */
public class AddVehicleActivity_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; a null value marks bindings that were already undone.
     */
    private AddVehicleActivity target;

    /**
     * Each of the eight stored views has a click listener that unbind must detach.
     */
    private View imgBackView;

    private View rlDrivingBookView;

    private View rlVehiclePhotoView;

    private View rlLicenceView;

    private View rlAffiliationAgreementView;

    private View rlPersonnelInfoView;

    private View btnSaveView;

    private View rlDrivingBooEnclosureView;

    /**
     * Uses the window's decor view as the root, so any view in the activity's layout can be found.
     */
    @UiThread
    public AddVehicleActivity_ViewBinding(AddVehicleActivity target) {
        this(target, target.getWindow()
                    .getDecorView());
    }

    /**
     * findRequiredView fails with the quoted field or method name if an id is missing from the
     * layout. castView then checks that the view has the declared type.
     */
    @UiThread
    public AddVehicleActivity_ViewBinding(final AddVehicleActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on a row does
        // not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title and the six checkmark images are looked up and cast but get no listener, so no
        // view reference is kept for them.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_driving_book, "field 'rlDrivingBook' and method 'onViewClicked'");
        target.rlDrivingBook = Utils.castView(view, R.id.rl_driving_book, "field 'rlDrivingBook'", RelativeLayout.class);
        rlDrivingBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_vehicle_photo, "field 'rlVehiclePhoto' and method 'onViewClicked'");
        target.rlVehiclePhoto = Utils.castView(view, R.id.rl_vehicle_photo, "field 'rlVehiclePhoto'", RelativeLayout.class);
        rlVehiclePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_licence, "field 'rlLicence' and method 'onViewClicked'");
        target.rlLicence = Utils.castView(view, R.id.rl_licence, "field 'rlLicence'", RelativeLayout.class);
        rlLicenceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_affiliation_agreement, "field 'rlAffiliationAgreement' and method 'onViewClicked'");
        target.rlAffiliationAgreement = Utils.castView(view, R.id.rl_affiliation_agreement, "field 'rlAffiliationAgreement'", RelativeLayout.class);
        rlAffiliationAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_personnel_info, "field 'rlPersonnelInfo' and method 'onViewClicked'");
        target.rlPersonnelInfo = Utils.castView(view, R.id.rl_personnel_info, "field 'rlPersonnelInfo'", RelativeLayout.class);
        rlPersonnelInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv_chezhu_img = Utils.findRequiredViewAsType(source, R.id.iv_chezhu_img, "field 'iv_chezhu_img'", ImageView.class);
        target.iv_xingshi_zheng_img = Utils.findRequiredViewAsType(source, R.id.iv_xingshi_zheng_img, "field 'iv_xingshi_zheng_img'", ImageView.class);
        target.iv_xingshi_fu_img = Utils.findRequiredViewAsType(source, R.id.iv_xingshi_fu_img, "field 'iv_xingshi_fu_img'", ImageView.class);
        target.iv_car_img = Utils.findRequiredViewAsType(source, R.id.iv_car_img, "field 'iv_car_img'", ImageView.class);
        target.iv_daolu_img = Utils.findRequiredViewAsType(source, R.id.iv_daolu_img, "field 'iv_daolu_img'", ImageView.class);
        target.iv_shengming_img = Utils.findRequiredViewAsType(source, R.id.iv_shengming_img, "field 'iv_shengming_img'", ImageView.class);
        // This row has a click handler but no field in the activity. Only the view is stored, so
        // its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.rl_driving_boo_enclosure, "method 'onViewClicked'");
        rlDrivingBooEnclosureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Must be called at most once: a second call finds target null and throws
     * IllegalStateException. Subclasses overriding it must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddVehicleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call is rejected even if the cleanup
        // below throws.
        this.target = null;

        target.imgBack = null;
        target.tvTitle = null;
        target.rlDrivingBook = null;
        target.rlVehiclePhoto = null;
        target.rlLicence = null;
        target.rlAffiliationAgreement = null;
        target.rlPersonnelInfo = null;
        target.btnSave = null;
        target.iv_chezhu_img = null;
        target.iv_xingshi_zheng_img = null;
        target.iv_xingshi_fu_img = null;
        target.iv_car_img = null;
        target.iv_daolu_img = null;
        target.iv_shengming_img = null;

        // Removing the listeners drops the anonymous classes that hold the activity as target.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        rlDrivingBookView.setOnClickListener(null);
        rlDrivingBookView = null;
        rlVehiclePhotoView.setOnClickListener(null);
        rlVehiclePhotoView = null;
        rlLicenceView.setOnClickListener(null);
        rlLicenceView = null;
        rlAffiliationAgreementView.setOnClickListener(null);
        rlAffiliationAgreementView = null;
        rlPersonnelInfoView.setOnClickListener(null);
        rlPersonnelInfoView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        rlDrivingBooEnclosureView.setOnClickListener(null);
        rlDrivingBooEnclosureView = null;
    }
}
