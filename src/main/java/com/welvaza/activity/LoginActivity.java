/*
 * Login screen: it prefills the phone and password fields from saved preferences, sends the typed
 * credentials over SimpleSocket when the login button is pressed, and reacts to the outcome in a
 * MyHandler that it places in ResultAndHttpUtil.handler. A LOGIN_OK message stores the User from
 * the message in BlueApp.user, opens MainActivity and saves the credentials, while LOGIN_NOT only
 * shows an error toast. The phone and pwd fields, captured at click time, are what the handler
 * later saves.
 */
package com.welvaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.entity.User;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SharedPreferencesUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.welvaza.view.EditView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.login_ev_phone)
	private EditView evPhone; // 账号
	@ViewInject(R.id.login_ev_password)
	private EditView evPwd; // 密码
	@ViewInject(R.id.login_btn_login)
	private Button btLogin; // 登陆按钮
	@ViewInject(R.id.login_register)
	private TextView register;// 注册
	@ViewInject(R.id.title_left)
	private ImageView leftiv; 	// 返回按钮
	@ViewInject(R.id.tv_getbackpsd)
	private TextView tvGetBackpsd; // 找回密码
	/**
	 * Set only on a login click, so they stay null until the user presses login.
	 */
	private String phone ;	// 手机
	private String pwd;		// 密码
	public static User u;	// 用户
	private Context context;
	SharedPreferencesUtil sharedPreferencesUtil;
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause so the statistics service sees each visible period of
		// this screen.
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
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		context = getApplicationContext();
		btLogin.setOnClickListener(clickLis);
		register.setOnClickListener(clickLis);
		leftiv.setOnClickListener(clickLis);
		tvGetBackpsd.setOnClickListener(clickLis);
		// Overwrites the shared static handler slot with this screen's handler; it must be set
		// before Login runs so the result messages reach it.
		ResultAndHttpUtil.handler = handler;
		sharedPreferencesUtil=new SharedPreferencesUtil(BlueApp.getAppContext());
		String[] userName_Pwd = sharedPreferencesUtil.getUserNamePassword();
		// Index 0 is the saved account and index 1 the saved password.
		evPhone.setEtText(userName_Pwd[0]);
		evPwd.setEtText(userName_Pwd[1]);
		// A "newpsd" extra replaces the saved password just loaded.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("newpsd"))){
			evPwd.setEtText(getIntent().getStringExtra("newpsd"));
		}

	}

	// 登陆处理
	MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == What.LOGIN_OK) //登陆成功，页面跳转
			{
				Log.i("===================", "================");
				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
				Intent in = new Intent(LoginActivity.this, MainActivity.class);
				// BlueApp.user is assigned before MainActivity is started.
				BlueApp.user = (User) msg.obj;
				startActivity(in);
				// Guards against a LOGIN_OK arriving before any login click, when phone and pwd
				// are still null.
				if(phone!= null && pwd != null)
				{
					BlueApp.saveUserNameAndPwd(phone,pwd); //登陆成功，保存信息
				}
				
			} 
			else if (msg.what == What.LOGIN_NOT)
			{
				Toast.makeText(context, "用户名密码错误，请重新输入",
						Toast.LENGTH_SHORT).show();
			} 

		};
	};

	private OnClickListener clickLis = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.login_btn_login:
				phone = evPhone.getEtText();
				pwd = evPwd.getEtText();// 取得用户名和密码并传到服务端

				Login(phone,pwd);

				break;
				
			case R.id.login_register: //注册页面
				Intent regin = new Intent(LoginActivity.this,
						RegistyzmActivity.class);
				startActivity(regin);
				// Finishing removes the login screen from the back stack, so back from
				// registration does not return here.
				finish();
				break;
			case R.id.tv_getbackpsd:
				Intent getpsdintent = new Intent(LoginActivity.this,GetBackPasswordActivtiy.class);
				// Passes the password from the last login click, or null if login was never
				// pressed.
				getpsdintent.putExtra("pwd",pwd); //跳转到找回密码页面
				startActivity(getpsdintent);
				finish();
				break;
			}

		}
	};
	/**
	 * 登录服务端
	 */
	private void Login(final String name, final String pwd){
		try {
				SimpleSocket.getInstance(this).login(name, pwd);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

}
