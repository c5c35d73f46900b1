/*
 * Looks up the activity's views by id, stores them in its fields and attaches click listeners,
 * then undoes all of this in unbind. The single-argument constructor uses the window's decor view
 * as the search root. Each of the three clickable views gets a debouncing listener that forwards
 * to onViewClicked, and the view is kept so unbind can detach it. Unbinding twice throws.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrotor.jyyh.R;

/**
 * 录入电子签名页面的视图绑定
 */

public class InputAutographActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already removed.
   */
  private InputAutographActivity target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View btSubmitView;
  private View imgBackView;
  private View rlCardAutographView;

  @UiThread
  public InputAutographActivity_ViewBinding(InputAutographActivity target) {
    // The decor view covers the whole window, so every id in the layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputAutographActivity_ViewBinding(final InputAutographActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail if the id is absent or of another type, and the quoted text names the
    // field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAutograph = Utils.findRequiredViewAsType(source, R.id.iv_autograph, "field 'ivAutograph'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    // Clicks go to onViewClicked, which picks its action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // Bound for its click only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_card_autograph, "method 'onViewClicked'");
    rlCardAutographView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputAutographActivity target = this.target;
    // A second call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivAutograph = null;
    target.btSubmit = null;
    target.llRoot = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlCardAutographView.setOnClickListener(null);
    rlCardAutographView = null;
  }
}
