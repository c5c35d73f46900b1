/*
 * Shows one image full screen: the launching intent carries the image address as the "url" string
 * extra, and Glide loads it into the zoomable view.
 */
package com.jalrotor.jyyh.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.widget.ZoomImageView;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 查看图片
 */

public class ActivityZoomImage extends AppCompatActivity {

	private ZoomImageView imageView;
	private String url;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_image);
		// Sets the status bar to white and keeps the layout clear of the system bars.
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).init();
		imageView = findViewById(R.id.zoom_img);
		url = getIntent().getStringExtra("url");
		Glide.with(this).load(url).into(imageView);

	}
}
