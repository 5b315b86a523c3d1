/*
 * Final step of setting a password: checks the new password and its confirmation, then sends
 * phone, code and password through SimpleSocket.getyzm. Phone and code come from the "phone" and
 * "yzm" extras. On GETYZM_OK LoginActivity opens with the new password as the "newpsd" extra, and
 * GETYZM_NOT shows the server's text. Replies reach the handler only after onCreate places it in
 * ResultAndHttpUtil.handler.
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
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.welvaza.view.EditView;
import com.welvaza.view.TitleView;
import com.lidroid.xutils.ViewUtils;

/**
 * 设置新密码页面
 *
 */
public class SetPasswordActivtiy extends BaseActivity {

	private TitleView title;
	private Button btComfirm;
	private EditView tvPwd;
	private EditView tvEtpwd;
	/**
	 * Kept as a field because the handler reads it when the success reply arrives.
	 */
	private String pwd;
	private String secondpwd;

	/**
	 * 定义handler进行相关处理
	 */
	public MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case What.GETYZM_OK:
					Intent intent = new Intent(SetPasswordActivtiy.this,LoginActivity.class);
					intent.putExtra("newpsd", pwd);
					// This screen is not finished, so it stays in the back stack under the login
					// screen.
					startActivity(intent);
					break;
				case What.GETYZM_NOT: {
					String msgcontent = (String)msg.obj;
					Toast.makeText(SetPasswordActivtiy.this, msgcontent, Toast.LENGTH_LONG).show();
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		ViewUtils.inject(this);
		ResultAndHttpUtil.handler = handler;
		title = findViewById(R.id.tv_title);
		btComfirm = findViewById(R.id.bt_confirm);
		tvPwd = findViewById(R.id.tv_pwd);
		tvEtpwd = findViewById(R.id.tv_et_pwd);
		btComfirm.setOnClickListener(clickLis);
		title.setLeftOnclickListener(clickLis);
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_confirm:
				pwd = tvPwd.getEtText();
				secondpwd = tvEtpwd.getEtText();
				// Six to ten ASCII letters or digits, neither all digits nor all letters: "abc123"
				// passes, while "123456", "abcdef" and the 11-character "abc12345678" fail.
				String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$";

				// If either field is empty, nothing happens and no message is shown.
				if (!TextUtils.isEmpty(pwd)&&!TextUtils.isEmpty(secondpwd)) {
					// The password's format is checked before the match, so a bad password gets
					// the format toast even when the two fields differ.
					if (!pwd.matches(regex)) {
						Toast.makeText(SetPasswordActivtiy.this, "密码必须由6到10位的数字和字母组合而成",
								Toast.LENGTH_SHORT).show();
					}else if (!pwd.equals(secondpwd)) {
						Toast.makeText(SetPasswordActivtiy.this, "确认密码错误，请重新输入",
								Toast.LENGTH_SHORT).show();
					} else {
						// The extras are read at submit time and passed on exactly as received.
						String phone = getIntent().getStringExtra("phone");
						String yzm = getIntent().getStringExtra("yzm");
						SimpleSocket.getInstance(SetPasswordActivtiy.this).getyzm(phone,yzm,pwd);
					}
				}
				break;
			case R.id.title_left:
				finish();
				break;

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

}
