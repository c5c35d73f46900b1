/*
 * Builds a dialog without a title bar from the dialog_default layout, holding a title, a message
 * and one button. Builder collects the texts and the button listener. create fills the layout's
 * three text views and wires the button, but doesn't show the dialog.
 */
package com.jalrotor.jyyh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrotor.jyyh.R;

/**
 * 通用提示框：标题、内容和一个按钮
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DefaultDialog create() {
            final DefaultDialog dialog = new DefaultDialog(context);
            // requestWindowFeature must come before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_default);
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(message);
            TextView negative = dialog.findViewById(R.id.tv_dialog_negative);
            negative.setText(negativeText);
            // The button doesn't dismiss the dialog by itself. The listener receives the dialog
            // and BUTTON_NEGATIVE and must dismiss it if that is wanted. With no listener, a tap
            // does nothing.
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
