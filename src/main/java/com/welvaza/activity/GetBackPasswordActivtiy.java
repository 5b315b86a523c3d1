/*
 * Runs the first step of password recovery: requesting a verification code for a phone number and
 * checking that a code was typed before moving on. The code request goes through the SimpleSocket
 * singleton, and a SendTimeThread started at the same time feeds SENDYZM_OK messages to handler,
 * which counts down from 60 on the get-code label and re-enables it at the end. Both the network
 * helper and the timer thread reach this screen's handler through static fields set in onCreate.
 * Next passes the phone and code on to SetPasswordActivtiy.
 */
package com.welvaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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

public class GetBackPasswordActivtiy extends BaseActivity {
    private TextView btGetVfc;
    private EditView tvNewPsd;
    private TitleView title;
    private EditView tvPhone;
    private Button btNext;
    private String phone;
    private String yzm;
    /**
     * Countdown value shown on the get-code label; restored to 60 once it runs out.
     */
    private int time = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getbackpassword);
        ViewUtils.inject(this);
        ResultAndHttpUtil.handler = handler;
        // Both fields are static, so the last screen to set them is the one whose handler they
        // hold.
        SendTimeThread.handler = handler;
        tvNewPsd=findViewById(R.id.tv_new_psd);
        title=findViewById(R.id.tv_title);
        btGetVfc=findViewById(R.id.edit_get_vercode);
        tvPhone=findViewById(R.id.tv_phone);
        btNext=findViewById(R.id.bt_next);
        btNext.setOnClickListener(clickLis);
        tvNewPsd.setTvOnClickListener(clickLis);
        title.setLeftOnclickListener(clickLis);

    }
    

    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    };

    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    };
    protected void onDestroy() {
        super.onDestroy();
        // Stopped here as well as at the end of the countdown, since the thread's static handler
        // field still points at this screen.
        SendTimeThread.stopThread(true);
    };
    private View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.bt_next://点击下一步
                // Only the code field is checked here; the phone is forwarded as typed.
                if(TextUtils.isEmpty(tvNewPsd.getEtText()))return;
                phone=tvPhone.getEtText();
                yzm=tvNewPsd.getEtText();
 
                // The code must be exactly 5 characters; "1234" or "123456" make Next do nothing,
                // with no message.
                if(yzm==null||yzm.length()!=5)return;
                Intent intent=new Intent(GetBackPasswordActivtiy.this,SetPasswordActivtiy.class);
                intent.putExtra("yzm", yzm);
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.edit_get_vercode:
                // Without a phone number nothing is sent and no countdown starts.
                if(TextUtils.isEmpty(tvPhone.getEtText())){
                    Toast.makeText(GetBackPasswordActivtiy.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                phone=tvPhone.getEtText();
                SimpleSocket.getInstance(GetBackPasswordActivtiy.this).getVerfication(phone);//请求服务器发送验证码
                // The button is disabled at once, so a second tap starts no second SendTimeThread.
                tvNewPsd.setTvEnable(false);
                new Thread(new SendTimeThread()).start();
                break;
            }
        }
    };
    public MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case What.GETYZM_NOT:// 验证码错误
                // msg.obj is cast to String, so the sender must put the error text there.
                String errcontent = (String) msg.obj;
                Toast.makeText(GetBackPasswordActivtiy.this, errcontent, Toast.LENGTH_SHORT).show();
                break;
            case What.SENDYZM_OK:// 倒计时
                // Each SENDYZM_OK lowers time by one: the first shows 59s, the sixtieth 0s, and
                // the sixty-first takes time to -1, which stops the thread, re-enables the label
                // and restores 60.
                time--;
                if(time<0){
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
        }
    };

}
