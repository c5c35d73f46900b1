/*
 * Binds the views of OwnerInfoActivity's layout into the activity's fields, and sends clicks on
 * seven of them to the activity's single onViewClicked method. unbind later undoes all of this.
 * The constructor looks up every id under one source view and stores the casted result in the
 * matching activity field. Each clickable view is also kept in a private field so unbind can
 * detach its listener. unbind clears the activity fields first, then the listeners, and may run
 * only once per binding.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrotor.jyyh.R;

@SuppressWarnings("ALL")
public class OwnerInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it stays set until unbind, and a null value marks the bindings as already
   * cleared.
   */
  private OwnerInfoActivity target;

  /**
   * This and the six View fields below keep the clickable views so unbind can remove their
   * listeners after the activity's own fields are nulled.
   */
  private View imgBackView;

  private View btnOkView;

  private View rlIdCardFrontView;

  private View rlIdCardReverseView;

  private View tvIdentityAddressView;

  private View rlCardAutographView;

  private View tv_bankView;

  @UiThread
  public OwnerInfoActivity_ViewBinding(OwnerInfoActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set;
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnerInfoActivity_ViewBinding(final OwnerInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent under source; the
    // description string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws if it is another class, so a
    // changed layout type fails here rather than later.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops a repeat click that arrives before the previous click's reset
    // runs on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views call this same method, so onViewClicked must tell them apart
        // by the id of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // For views without a listener, findRequiredViewAsType does the lookup and the type check in
    // one step, and no extra reference is kept.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlUploadFront = Utils.findRequiredViewAsType(source, R.id.rl_upload_front, "field 'rlUploadFront'", RelativeLayout.class);
    target.ivIdPositive = Utils.findRequiredViewAsType(source, R.id.iv_id_positive, "field 'ivIdPositive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_id_card_front, "field 'rlIdCardFront' and method 'onViewClicked'");
    target.rlIdCardFront = Utils.castView(view, R.id.rl_id_card_front, "field 'rlIdCardFront'", RelativeLayout.class);
    rlIdCardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'etIdNumber'", EditText.class);
    target.rlUploadReverse = Utils.findRequiredViewAsType(source, R.id.rl_upload_reverse, "field 'rlUploadReverse'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_id_card_reverse, "field 'rlIdCardReverse' and method 'onViewClicked'");
    target.rlIdCardReverse = Utils.castView(view, R.id.rl_id_card_reverse, "field 'rlIdCardReverse'", RelativeLayout.class);
    rlIdCardReverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etOpenAccountName = Utils.findRequiredViewAsType(source, R.id.et_open_account_name, "field 'etOpenAccountName'", EditText.class);
    target.etBankCardNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_card_number, "field 'etBankCardNumber'", EditText.class);
    target.etOpenAccountAddress = Utils.findRequiredViewAsType(source, R.id.et_open_account_address, "field 'etOpenAccountAddress'", EditText.class);
    target.spacerBankCode = Utils.findRequiredViewAsType(source, R.id.spacer_bank_code, "field 'spacerBankCode'", Spinner.class);
    target.ivIdOtherSide = Utils.findRequiredViewAsType(source, R.id.iv_id_other_side, "field 'ivIdOtherSide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_identity_address, "field 'tvIdentityAddress' and method 'onViewClicked'");
    target.tvIdentityAddress = Utils.castView(view, R.id.tv_identity_address, "field 'tvIdentityAddress'", TextView.class);
    tvIdentityAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    target.llAuthInfo = Utils.findRequiredViewAsType(source, R.id.ll_auth_info, "field 'llAuthInfo'", LinearLayout.class);
    target.rlUploadautograph = Utils.findRequiredViewAsType(source, R.id.rl_uploadautograph, "field 'rlUploadautograph'", RelativeLayout.class);
    target.ivAutograph = Utils.findRequiredViewAsType(source, R.id.iv_autograph, "field 'ivAutograph'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_card_autograph, "field 'rlCardAutograph' and method 'onViewClicked'");
    target.rlCardAutograph = Utils.castView(view, R.id.rl_card_autograph, "field 'rlCardAutograph'", RelativeLayout.class);
    rlCardAutographView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    // Last clickable view; like the others, it is saved in tv_bankView so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_bank, "field 'tv_bank' and method 'onViewClicked'");
    target.tv_bank = Utils.castView(view, R.id.tv_bank, "field 'tv_bank'", TextView.class);
    tv_bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EditText.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation so every field and listener
   * below is released.
   */
  @Override
  @CallSuper
  public void unbind() {
    OwnerInfoActivity target = this.target;
    // A second unbind throws; target is nulled first so this binding no longer refers to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field assigned in the constructor leaves the activity with no references to
    // the old view tree.
    target.imgBack = null;
    target.btnOk = null;
    target.tvTitle = null;
    target.rlUploadFront = null;
    target.ivIdPositive = null;
    target.rlIdCardFront = null;
    target.etName = null;
    target.etIdNumber = null;
    target.rlUploadReverse = null;
    target.rlIdCardReverse = null;
    target.etOpenAccountName = null;
    target.etBankCardNumber = null;
    target.etOpenAccountAddress = null;
    target.spacerBankCode = null;
    target.ivIdOtherSide = null;
    target.tvIdentityAddress = null;
    target.rbNo = null;
    target.rbYes = null;
    target.llAuthInfo = null;
    target.rlUploadautograph = null;
    target.ivAutograph = null;
    target.rlCardAutograph = null;
    target.llMain = null;
    target.tv_bank = null;
    target.et_phone_number = null;
    target.tv_remark = null;

    // The anonymous listeners capture target, so each is removed from its saved view before the
    // view reference is dropped.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    rlIdCardFrontView.setOnClickListener(null);
    rlIdCardFrontView = null;
    rlIdCardReverseView.setOnClickListener(null);
    rlIdCardReverseView = null;
    tvIdentityAddressView.setOnClickListener(null);
    tvIdentityAddressView = null;
    rlCardAutographView.setOnClickListener(null);
    rlCardAutographView = null;
    tv_bankView.setOnClickListener(null);
    tv_bankView = null;
  }
}
