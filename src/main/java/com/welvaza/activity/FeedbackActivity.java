/*
 * Lets the user type free-form feedback and send it to the server. A submit tap reads the text,
 * builds a query in getSubmitFeeback and hands it to the SimpleSocket singleton, then thanks the
 * user and closes at once without waiting for a reply; handler only logs the GETFEEDBACK result
 * codes.
 */
package com.welvaza.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.R;
import com.welvaza.util.CommAction;
import com.welvaza.util.MyHandler;
import com.welvaza.util.RequestType;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {
	@ViewInject(R.id.feedback_tv)
	private EditText tv;// 内容
	@ViewInject(R.id.feedback_bt)
	private Button bt;// 提交反馈
	@ViewInject(R.id.title_left)
	private ImageView leftClose;// 左按钮
	private String neirong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		// Set before any request; the static field is overwritten by each screen's onCreate.
		ResultAndHttpUtil.handler = handler;
		bt.setOnClickListener(clickLis);
		leftClose.setOnClickListener(clickLis);
	}

	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.feedback_bt:// 提交反馈
				// No length check here: empty text is sent too.
				neirong = String.valueOf(tv.getText());
				getSubmitFeeback(neirong);
				Toast.makeText(FeedbackActivity.this, "感谢您的反馈!",
						Toast.LENGTH_LONG).show();
				// Closing right after sending means the user never sees the server's answer.
				finish();// 删除当前页面
				break;
			case R.id.title_left:// 左上角返回键
				finish();
			}
		}
	};

	public MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case What.GETFEEDBACK_OK:// 反馈成功
				Log.i("getSubmitFeeback", "====getSubmitFeeback  成功=");
				break;
			case What.GETFEEDBACK_NOT:// 反馈失败
				Log.i("getSubmitFeeback", "====getSubmitFeeback  失败=");
				break;
			}
		};
	};

	/**
	 * 发送反馈内容至服务器
	 * 
	 * @param contents
	 *            内容
	 */
	public void getSubmitFeeback(String contents) {
		try {
			// The text is encoded twice: first as the contents value, then the whole inner query
			// as the query value. For "a b" the inner string is
			// mod=car&code=feedback&contents=a+b, and the second pass turns = into %3D, & into %26
			// and + into %2B.
			String url = String.format("mod=car&code=feedback&contents=%s",
					URLEncoder.encode(contents, "utf-8"));
			url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			// After encoding the string is pure ASCII, so getBytes gives the same bytes under any
			// default charset.
			SimpleSocket.getInstance(this).sendInfo(
					CommAction.getServiceURL,
					url.getBytes(), RequestType.getSubmitFeeback);
		} catch (IOException e) {
			// UnsupportedEncodingException is a subclass of IOException, so this catch covers both
			// encode calls.
			e.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	};

}
