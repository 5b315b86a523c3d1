package com.welvaza.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welvaza.R;

/**
 * 分享: opens Android's share sheet with a text naming the app, then closes.
 */
public class ShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "我正在用" + getString(R.string.app_name)
				+ "打车，出行方便快捷，推荐你也试试！");
		startActivity(Intent.createChooser(intent, "分享"));
		finish();
	}
}
