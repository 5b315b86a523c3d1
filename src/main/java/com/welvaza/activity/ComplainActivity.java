/*
 * Lets the rider file a complaint about the current driver for the current order. onCreate points
 * the shared static ResultAndHttpUtil.handler at this screen's handler, then initView wires the
 * controls and initData copies driver and order data from BlueApp's static state into fields and
 * labels. A submit tap sends the URL-encoded text through the SimpleSocket singleton, and the
 * result arrives at handler as a What code, which on success returns to a new EvaluateActivity.
 */
package com.welvaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ComplainActivity extends BaseActivity {

    private ImageView imgTitleLeft;// 标题左按钮
    private RelativeLayout rlComplainDriver;// 司机信息布局
    private TextView complainName, cpCarMsg;// 司机姓名,司机车牌
    private EditText etCpMessag;// 投诉信息内容
    private Button btComplain;// 提交投诉按钮
    private String contents;// 投诉信息的内容
    private String orderNum;// 投诉的订单号
    private int taxiId;// 司机的uid
    private String partner;// 司机的合作方

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // The field is static and each screen overwrites it in onCreate; it is set here before
        // this screen can send anything.
        ResultAndHttpUtil.handler = handler;
        // initView must run first, since initData writes into complainName and cpCarMsg, which are
        // null until found.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 标题部分
        imgTitleLeft = findViewById(R.id.title_left);

        rlComplainDriver = findViewById(R.id.rl_complain_driver);// 布局
        complainName = findViewById(R.id.complain_name);// 司机名
        cpCarMsg = findViewById(R.id.complain_carmsg);// 车牌号
        etCpMessag = findViewById(R.id.et_complain_message);// 投诉内容

        btComplain = findViewById(R.id.bt_complain);// 确认按钮
        btComplain.setOnClickListener(clickLis);// 初始化btComplain的监听
        imgTitleLeft.setOnClickListener(clickLis);// 初始化左上角的监听
    }

    /**
     * 初始化司机和订单数据
     */
    private void initData() {
        // BlueApp.driver must be non-null here; its values are copied once, so later changes to
        // BlueApp.driver do not reach this screen.
        taxiId = BlueApp.driver.getUid();//司机ID
        // Concatenation with "" yields a String even when getPartner returns null, in which case
        // the text is "null".
        partner = "" + BlueApp.driver.getPartner();//合作方
        Log.i("dingdd=Tousu",MainActivity.dingdan+"--"+BlueApp.orderNum);
        orderNum =BlueApp.orderNum;//订单id

        complainName.setText(BlueApp.driver.getName());// 司机名字
        cpCarMsg.setText(BlueApp.driver.getCar_num());// 车牌号

    }


    private View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_complain:
                    contents = etCpMessag.getText().toString();// 获取输入内容
                    // Counts UTF-16 chars, so "ab" (2) gets the contentlength toast while "abc" or
                    // three Chinese characters pass.
                    if (contents.length() >= 3) {
                        try {// 汉字将编码
                            // Encoding keeps the text ASCII-only when sent; for example 好 becomes
                            // %E5%A5%BD.
                            SimpleSocket.getInstance(ComplainActivity.this).complainDriver(URLEncoder.encode(contents, "UTF-8"),
                                    partner, orderNum, taxiId);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        // Shown as soon as the request is handed to SimpleSocket, before any
                        // reply, and also when encoding throws; the real outcome is reported later
                        // by handler.
                        Toast.makeText(ComplainActivity.this, BlueApp.getAppContext().getString(R.string.complain), Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(ComplainActivity.this, BlueApp.getAppContext().getString(R.string.contentlength), Toast.LENGTH_LONG).show();
                    break;
                case R.id.title_left:// 左上角的返回按钮
                    // EvaluateActivity finishes itself when it opens this screen, so going back
                    // means starting a new one; that instance gets no orderId or partner extras
                    // and falls back to BlueApp's values.
                    Intent intent = new Intent(ComplainActivity.this,
                            EvaluateActivity.class);
                    startActivity(intent);
                    finish();// 销毁页面
                    break;

            }
        }
    };

    public MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Success leaves the same way as the back button, after clearing the text.
                case What.COMPLAINDRIVER_OK:// 投诉成功
                    Toast.makeText(ComplainActivity.this, BlueApp.getAppContext().getString(R.string.complain_ok),
                            Toast.LENGTH_SHORT).show();
                    etCpMessag.setText("");
                    Intent intent = new Intent(ComplainActivity.this, EvaluateActivity.class);
                    startActivity(intent);
                    finish();// 销毁页面
                    break;
                case What.COMPLAINDRIVER_NOT:// 投诉失败
                    Toast.makeText(ComplainActivity.this, BlueApp.getAppContext().getString(R.string.complain_not),
                            Toast.LENGTH_SHORT).show();
                    // On failure the screen stays open but the typed text is cleared, so it must
                    // be entered again.
                    etCpMessag.setText("");
                    break;
            }
        }
    };

    protected void onResume() {
        super.onResume();
        // Each StatService.onResume here is matched by StatService.onPause in onPause.
        StatService.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
