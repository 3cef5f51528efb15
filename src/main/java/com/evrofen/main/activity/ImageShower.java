/*
 * Full-screen image viewer: the url extra is queued with the shared ImageLoader, which fills the
 * single ImageView.
 */
package com.evrofen.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.evrofen.main.R;
import com.evrofen.utils.asyncimage.ImageLoader;

/**
 * 全屏查看图片（url）
 */
public class ImageShower extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		ImageLoader.getInstance(this).addTask(getIntent().getStringExtra("url"),
				(ImageView) findViewById(R.id.imageview));
	}
}
