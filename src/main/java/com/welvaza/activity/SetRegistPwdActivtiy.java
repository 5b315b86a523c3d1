/*
 * Collects and checks the password on the second step of registration, then sends the phone
 * number, password and verification code from the launching Intent to the server over
 * SimpleSocket. The activity routes results to its own handler through the static
 * ResultAndHttpUtil.handler field. On success it saves the credentials and opens MainActivity. On
 * a duplicate phone number it shows a toast.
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
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.util.CommAction;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.welvaza.view.EditView;
import com.welvaza.view.TitleView;
import com.lidroid.xutils.ViewUtils;

import java.io.IOException;

/**
 * 
 * 注册-设置密码
 */

public class SetRegistPwdActivtiy extends BaseActivity {

	private TitleView title;
	private Button btComfirm;
	private EditView tvEtpwd, tvPwd;
	private String pwd, secondpwd, phone;
	/**
	 * Runs on REGISTER_OK or REGISTER_NOT. The phone and pwd fields it reads were captured by the
	 * last confirm click that reached register().
	 */
	public MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.REGISTER_OK:
				Toast.makeText(SetRegistPwdActivtiy.this, "注册成功", Toast.LENGTH_LONG).show();
				// Saves the values captured at click time, not what the text boxes show now.
				BlueApp.saveUserNameAndPwd(phone, pwd);
				Intent intent = new Intent(SetRegistPwdActivtiy.this,
						MainActivity.class);
				startActivity(intent);
				SetRegistPwdActivtiy.this.finish();
				break;
			case What.REGISTER_NOT:
				Toast.makeText(SetRegistPwdActivtiy.this, "该手机号已注册!", Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		ViewUtils.inject(this);
		// Installs this handler in a static field shared with other screens. The REGISTER cases
		// above depend on it still pointing here when the reply arrives.
		ResultAndHttpUtil.handler = handler;
		title = findViewById(R.id.tv_title);
		btComfirm = findViewById(R.id.bt_confirm);
		btComfirm.setText("注册");
		tvPwd = findViewById(R.id.tv_pwd);
		tvEtpwd = findViewById(R.id.tv_et_pwd);
		title.setLeftOnclickListener(clickLis);
		btComfirm.setOnClickListener(clickLis);
	}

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

	/**
	 * 监听点击事件
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:// 返回键
				SetRegistPwdActivtiy.this.finish();
				break;
			case R.id.bt_confirm:// 注册
				pwd = tvPwd.getEtText();
				secondpwd = tvEtpwd.getEtText();
				// The pattern allows 6 to 10 letters or digits, but not all digits and not all
				// letters. For example, "abc123" passes, while "123456" and "abcdef" fail the
				// lookaheads.
				String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$";
				// If either box is empty, the click is ignored with no message.
				if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(secondpwd)) {
					return;
				}

				if (pwd.matches(regex)) {
					if (pwd.equals(secondpwd)) {
						// 提交注册信息
						phone = getIntent().getStringExtra("phone");
						// The verification code comes from the "yzm" extra set by whatever started
						// this activity.
						String yzm = getIntent().getStringExtra("yzm");
						register(phone, pwd, yzm);

					} else {
						Toast.makeText(SetRegistPwdActivtiy.this, "确认密码错误，请重新输入", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(SetRegistPwdActivtiy.this, "密码必须由6到10位的数字和字母组合而成", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	// 注册
	private void register(final String account, final String password, final String yzm) {
		try {
			// Builds a form-style body in which the app key and secret come before the user's
			// values. getBytes() then encodes it with the platform default charset.
			String httpArgs = String.format(
					"__API__[app_key]=%s&__API__[app_secret]=%s&mobile=%s&password=%s&vcode=%s",
					CommAction.App_Key_Secret[0], CommAction.App_Key_Secret[1],
					account, password,yzm);
			SimpleSocket.getInstance(this).sendInfo(CommAction.registUser,
					httpArgs.getBytes(), 0);

		} catch (IOException e) {
			// An IOException only shows a toast. Nothing is retried, and the handler receives no
			// message.
			e.printStackTrace();
			Toast.makeText(this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

}
