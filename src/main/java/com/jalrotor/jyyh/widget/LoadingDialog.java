/*
 * Builds a vertical, centred layout with a ProgressBar above a TextView holding msg, sets it as
 * the content of a plain Dialog that back presses and outside taps cannot cancel, and shows the
 * dialog before returning it.
 */
package com.jalrotor.jyyh.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框，创建后即显示，由调用方关闭
 */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView tip = new TextView(context);
        tip.setText(msg);
        layout.addView(tip);
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
