/*
 * Collects a phone number, password, confirmation and verification code, checks the first three
 * locally and sends a registration request over the shared SimpleSocket. Replies come back later
 * as messages on the handler, which onCreate installs in the static ResultAndHttpUtil.handler.
 * Tapping the code field's text asks the socket to send a registration code to the entered number.
 * On REGISTER_OK the submitted credentials are saved through BlueApp and MainActivity opens in
 * place of this screen, while other replies only show a toast.
 */
package com.welvaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import java.io.IOException;
import java.net.URLEncoder;

public class RegisterActivity extends BaseActivity {
	private ImageView leftiv;
	/**
	 * account and password are filled by the click listener just before register runs, and the
	 * handler reads them again when REGISTER_OK arrives, so they hold the values that were sent.
	 */
	String account;
	String password;
	String rePwd;
	private EditView shoujihao;
	private EditView mima;
	private EditView chongfumima;
	private EditView yanzhengma;
	private Button zhuce;
	/**
	 * Handles server replies, but only after onCreate stores it in ResultAndHttpUtil.handler; any
	 * screen that later overwrites that static field takes the replies instead.
	 */
	private MyHandler handler = new MyHandler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.REGISTER_OK:
				Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
				// Stores the values captured at submit time, not whatever the inputs hold now.
				BlueApp.saveUserNameAndPwd(account,password);
				RegisterActivity.this.startActivity(new Intent(RegisterActivity.this,MainActivity.class));
				// Finishing removes this screen from the back stack, so Back from MainActivity
				// does not return to registration.
				finish();
				break;
			case What.REGISTER_NOT:
				Toast.makeText(RegisterActivity.this, "该手机号已注册!", Toast.LENGTH_LONG).show();
				break;
			case What.REGISTYZM_NOT:// 验证码未发出, obj is the server's reason
				Toast.makeText(RegisterActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
		private View.OnClickListener clickLis = new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
					switch (v.getId()) {
					case R.id.register_zhuce:
						account = shoujihao.getEtText();
						password = mima.getEtText();
						rePwd = chongfumima.getEtText();
						// Checks run in order and the first failure stops with break. Only the
						// length is tested here, so any 11-character text passes, while a
						// 10-character number is rejected.
						if(account.length() != 11)
						{
							Toast.makeText(RegisterActivity.this, "不合法的手机号", Toast.LENGTH_SHORT).show();
							break;
						}
						// Six characters is the minimum and there is no upper limit.
						if(password.length() <6)
						{
							Toast.makeText(RegisterActivity.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
							break;
						}
						// Exact, case-sensitive comparison with the confirmation field.
						if(!password.equals(rePwd))
						{
							Toast.makeText(RegisterActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
							break;
						}
						// The verification code is not checked here; register reads it straight
						// from yanzhengma.
						register(account,password);
						break;
					case R.id.edit_get_vercode:// 给手机号发注册验证码
						// Sends the phone field as typed, without the 11-character check used when
						// registering.
						SimpleSocket.getInstance(RegisterActivity.this).getRegistVcode(shoujihao.getEtText());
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// This must run before any request is sent so that replies reach this screen's handler.
		ResultAndHttpUtil.handler = handler;
		shoujihao = findViewById(R.id.register_shoujihao);
		mima = findViewById(R.id.register_mima);
		chongfumima = findViewById(R.id.register_chongfumima);
		yanzhengma = findViewById(R.id.register_yzm);
		zhuce = findViewById(R.id.register_zhuce);
		leftiv = findViewById(R.id.title_left);
		
		leftiv.setOnClickListener(clickLis);
		zhuce.setOnClickListener(clickLis);
		yanzhengma.setTvOnClickListener(clickLis);
	}
	private void register(String account,String password){
		try {
			// Builds a form-style body with app key and secret, then mobile, password and vcode.
			// Only the password is URL-encoded as UTF-8, for example "ab&12345" becomes
			// "ab%2612345" so the & cannot split the field. UnsupportedEncodingException from
			// encode is an IOException, which is why it is caught below.
			String temp = String.format("__API__[app_key]=%s&__API__[app_secret]=%s&" + "mobile=%s&password=%s&" + "vcode=%s", CommAction.App_Key_Secret[0], CommAction.App_Key_Secret[1], account,URLEncoder.encode(password, "UTF-8"),yanzhengma.getEtText());
			// getBytes() uses the platform default charset to turn the body into bytes for the
			// registUser command.
			SimpleSocket.getInstance(this).sendInfo(CommAction.registUser,temp.getBytes(),0);
		} catch (IOException e) {
			// A failure is only printed, so the user sees no toast and the handler gets no
			// message.
			e.printStackTrace();
		}
	}
}
