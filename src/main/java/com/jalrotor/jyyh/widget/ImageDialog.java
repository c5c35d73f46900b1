/*
 * Shows the dialog_image layout in the given theme and dismisses on a tap on img_example or
 * outside the window. All content is set in the constructor, so the dialog is ready for show()
 * once it is built.
 */
package com.jalrotor.jyyh.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalrotor.jyyh.R;

/**
 * 示例图片弹窗：显示行驶本正本的拍摄示例，点图片或弹窗外关闭
 */
public class ImageDialog extends Dialog {

    public ImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_image);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.img_example).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
