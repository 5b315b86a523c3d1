/*
 * About screen: it shows the version name from BaseActivity under a title bar whose left button
 * closes the screen, and reports resume and pause to Baidu StatService.
 */
package com.welvaza.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welvaza.R;

/**
 * 关于页面
 */
public class GuanyuActivity extends BaseActivity {
	private ImageView leftClose;// 返回
	private TextView tvVersion;// 版本

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyu);
		leftClose = findViewById(R.id.title_left);
		tvVersion = findViewById(R.id.guanyu_version);
		// For example, versionName "1.1" shows "版本1.1".
		tvVersion.setText("版本" + getVersionName());
		leftClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so each period in which this screen is visible is
		// reported.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
