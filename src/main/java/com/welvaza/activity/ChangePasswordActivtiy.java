/*
 * Changes the logged-in user's password. The three entry fields are checked locally against the
 * password saved through SharedPreferencesUtil and a format rule, and the request is then sent
 * through SimpleSocket. The server's answer arrives on this screen's handler, installed as
 * ResultAndHttpUtil.handler. On failure it toasts the returned text; on success it opens
 * LoginActivity with the new password in the Intent.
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
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SharedPreferencesUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.welvaza.view.EditView;
import com.welvaza.view.TitleView;
import com.lidroid.xutils.ViewUtils;

/**
 * @类名 ChangePasswordActivtiy
 * @功能描述 修改密码啊
 */
public class ChangePasswordActivtiy extends BaseActivity{

	private TitleView title;
	private Button btComfirm;
	private EditView tvOldPsd;
	private EditView tvNewPsd;
	private EditView tvConfirmNewPsd;
	private String oldpsd;
	private String newpsd;
	private String confirmpsd;
	private String password;
	private SharedPreferencesUtil sharedPreferencesUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		
		// xUtils annotation injection runs first, and the views used below are still looked up
		// explicitly with findViewById.
		ViewUtils.inject(this);
		ResultAndHttpUtil.handler = handler;
		
		title          = findViewById(R.id.tv_title);
		btComfirm 	   = findViewById(R.id.bt_confirm);
		tvOldPsd  	   = findViewById(R.id.tv_old_psd);
		tvNewPsd  	   = findViewById(R.id.tv_new_psd);
		tvConfirmNewPsd = findViewById(R.id.tv_confirm_newpsd);
		
		btComfirm.setOnClickListener(clickLis);
		title.setLeftOnclickListener(clickLis);
		
		sharedPreferencesUtil = new SharedPreferencesUtil(BlueApp.getAppContext());
		
		// Element 1 of the saved pair is taken as the stored password that the old-password field
		// must match.
		password = sharedPreferencesUtil.getUserNamePassword()[1];
	}
	
	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_confirm:
			
				oldpsd = tvOldPsd.getEtText();
				
				newpsd = tvNewPsd.getEtText();
				
				confirmpsd = tvConfirmNewPsd.getEtText();
				
				// If any of the three fields is empty, the click does nothing and shows no
				// message.
				if( !TextUtils.isEmpty(oldpsd) && !TextUtils.isEmpty(newpsd)
						&& !TextUtils.isEmpty(confirmpsd) ){
					
					
					// Requires 6 to 10 ASCII letters or digits that are neither all digits nor all
					// letters. For example "abc123" passes, "123456" and "abcdefg" fail a
					// lookahead, and "abc_12" fails the character set.
					String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$";
					
					if(newpsd.matches(regex)){
						
						// Checks run in order (format, then old password, then confirmation), and
						// only the first failure is reported.
						if(password.equals(oldpsd)){

							if(newpsd.equals(confirmpsd)){
								// The request is sent with the new password first and the old one
								// second.
								SimpleSocket.getInstance(ChangePasswordActivtiy.this).changePassword(newpsd, oldpsd);
							}else{
								Toast.makeText(ChangePasswordActivtiy.this, "确认密码和新密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(ChangePasswordActivtiy.this, "原密码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(ChangePasswordActivtiy.this, "新密码必须由6到10位的数字和字母组合而成", Toast.LENGTH_SHORT).show();
					}
				}
				
				break;
			case R.id.title_left:
				ChangePasswordActivtiy.this.finish();
				break;
			default:
				break;
			}
			
		}
	};
		
			
	public MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.CHANGEPSD_NOT:
				// For CHANGEPSD_NOT, msg.obj holds the error text, which is shown as is.
				String errorcontent = (String) msg.obj;
				
				Toast.makeText(ChangePasswordActivtiy.this,
						errorcontent, Toast.LENGTH_SHORT).show();
				
				break;
			case What.CHANGEPSD_OK:
				Toast.makeText(ChangePasswordActivtiy.this,
						"密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
				//密码修改成功返回到登陆界面
				Intent intent = new Intent(ChangePasswordActivtiy.this,
						LoginActivity.class);
				// This screen is not finished, so it stays on the back stack beneath
				// LoginActivity.
				intent.putExtra("newpsd", newpsd);
				ChangePasswordActivtiy.this.startActivity(intent);
				break;
				
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Baidu mobstat page tracking is paired with onPause below.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
