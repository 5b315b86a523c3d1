/*
 * First step of registration by SMS code: requests a code for the entered phone and, once a
 * five-character code is typed, passes phone and code to SetRegistPwdActivtiy as extras.
 * Requesting a code disables the code button and starts a SendTimeThread. The handler is installed
 * as the static handler of both ResultAndHttpUtil and SendTimeThread, and it turns each SENDYZM_OK
 * message into a countdown label. Server failures arrive as REGISTYZM_NOT with a text that is
 * shown as a toast. onDestroy stops the timer thread.
 */
package com.welvaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.R;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SendTimeThread;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.welvaza.view.EditView;
import com.welvaza.view.TitleView;
import com.lidroid.xutils.ViewUtils;

/**
 * 注册时获取短信验证码
 *
 */
public class RegistyzmActivity extends BaseActivity {

	private Button btNext;
	private EditView tvPhone;
	private EditView tvNewPsd;
	private String phone;
	private String yzm;
	private String msgcontent;
	private TitleView title;
	/**
	 * Seconds left before a code can be requested again: it starts at 60, drops by one on each
	 * SENDYZM_OK and goes back to 60 once it falls below zero.
	 */
	private int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yzmregist);
		// Views are still looked up with findViewById below, after the injection.
		ViewUtils.inject(this);
		// Both static handlers must point here before a code is requested, or replies and
		// countdown ticks go to another screen.
		ResultAndHttpUtil.handler = handler;
		SendTimeThread.handler = handler;

		title = findViewById(R.id.tv_title);
		tvNewPsd = findViewById(R.id.tv_new_psd);
		tvPhone = findViewById(R.id.tv_phone);
		btNext = findViewById(R.id.bt_next);

		btNext.setOnClickListener(clickLis);
		tvNewPsd.setTvOnClickListener(clickLis);
		title.setLeftOnclickListener(clickLis);
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickLis = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
				switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
				case R.id.edit_get_vercode:
					// A blank phone stops here, before any request is sent or timer thread
					// started.
					if (TextUtils.isEmpty(tvPhone.getEtText())) {
						Toast.makeText(RegistyzmActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
						break;
					}
					phone = tvPhone.getEtText();
					SimpleSocket.getInstance(RegistyzmActivity.this).getRegistVcode(phone);
					// The button stays disabled until the handler's countdown passes zero.
					tvNewPsd.setTvEnable(false);
					// Each request starts its own timer thread, and the handler's SENDYZM_OK
					// branch drives the countdown that follows.
					new Thread(new SendTimeThread()).start();
					break;
				case R.id.bt_next:
					// An empty code does nothing. Otherwise only exactly five characters go on:
					// "1234" shows the length toast and "12345" opens the next screen. The phone
					// is read again here from the input.
					if (!TextUtils.isEmpty(tvNewPsd.getEtText())) {
						phone = tvPhone.getEtText();
						yzm = tvNewPsd.getEtText();
						if (yzm != null && yzm.length() == 5) {
							Intent intent = new Intent(RegistyzmActivity.this,
									SetRegistPwdActivtiy.class);
							intent.putExtra("yzm", yzm);
							intent.putExtra("phone", phone);
							startActivity(intent);
						} else {
							Toast.makeText(RegistyzmActivity.this,
									"验证码输入有误，长度为5位", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 定义handler进行相关处理
	 */
	public MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.REGISTYZM_NOT: {
				msgcontent = (String)msg.obj;
				Toast.makeText(RegistyzmActivity.this, msgcontent, Toast.LENGTH_SHORT).show();
				break;
			}
			case What.SENDYZM_OK: {
				// Trace: the first tick makes 60 into 59 and the label shows 59s. The sixtieth
				// tick shows 0s. The sixty-first tick gives -1, which stops the thread, re-enables
				// the button, restores its text and resets time to 60.
				time--;
				if (time<0){
					SendTimeThread.stopThread(true);
					tvNewPsd.setTvEnable(true);
					tvNewPsd.setTvText("获取验证码");
					time = 60;
				}else {
					tvNewPsd.setTvEnable(false);
					tvNewPsd.setTvText("重新发送"+time+"s");
				}
					break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		StatService.onResume(this);

	}

	@Override
	protected void onPause() {

		super.onPause();

		StatService.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer when the screen closes, even if the countdown has not finished.
		SendTimeThread.stopThread(true);
	}

}
