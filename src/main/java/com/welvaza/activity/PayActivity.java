package com.welvaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.entity.Cost;
import com.welvaza.simcpux.Constants;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 支付页面: shows the fare of extra "cost" and pays order BlueApp.orderNum through WeChat.
 */
public class PayActivity extends BaseActivity {
	private ImageView leftClose;// 返回
	private TextView tvTital, tvQbj, tvLicheng, tvYuancheng, tvYejian, tvShichang;// 总额及各项费用
	private Button btWeixin;// 微信支付
	private Cost cost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		leftClose = findViewById(R.id.title_left);
		tvTital = findViewById(R.id.pay_tital);
		tvQbj = findViewById(R.id.pay_qbj);
		tvLicheng = findViewById(R.id.pay_licheng);
		tvYuancheng = findViewById(R.id.pay_yuancheng);
		tvYejian = findViewById(R.id.pay_yejian);
		tvShichang = findViewById(R.id.pay_shichang);
		btWeixin = findViewById(R.id.pay_weixin);
		cost = getCost();
		// Without a Cost the amounts stay empty; paying still asks for the order's own amount.
		if (cost != null) {
			tvTital.setText("￥" + cost.getTital() + "元");
			tvQbj.setText(cost.getQbj() + "元");
			tvLicheng.setText(cost.getMeigongli() + "元");
			tvYuancheng.setText(cost.getYuancheng() + "元");
			tvYejian.setText(cost.getYejianfei() + "元");
			tvShichang.setText(cost.getShichangfei() + "元");
		}
		leftClose.setOnClickListener(clickLis);
		btWeixin.setOnClickListener(clickLis);
	}

	/**
	 * The fare to show: the "cost" extra here, the current trip's in PayActivityAnother.
	 */
	protected Cost getCost() {
		return (Cost) getIntent().getSerializableExtra("cost");
	}

	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:// 返回
				finish();
				break;
			case R.id.pay_weixin:// 微信支付: the prepay id comes back as 39, a refusal as 40
				SimpleSocket.getInstance(PayActivity.this).getUnifiedorder(BlueApp.orderNum);
				break;
			}
		}
	};

	public MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.GETUINFIEDRESULT_OK:// 预付款ID
				if (!sendPayReq((String) msg.obj)) {
					Toast.makeText(PayActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
				}
				break;
			case What.GETUINFIEDRESULT_NOT:// 下单失败, obj is the server's reason
				Toast.makeText(PayActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			case What.XIANJIN_OK:// 司机确认已付款: to the rating screen, as MainActivity does
				Intent intent = new Intent(PayActivity.this, EvaluateActivity.class);
				intent.putExtra("orderId", MainActivity.dingdan);
				intent.putExtra("partner", BlueApp.driver.getPartner());
				startActivity(intent);
				finish();
				break;
			}
		};
	};

	/**
	 * Builds the signed WeChat pay request for the prepay id and sends it. Returns false when it
	 * was not sent.
	 */
	private boolean sendPayReq(String prepayId) {
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// 签名: the parameters sorted by key as k=v joined with &, then &key=API_KEY, MD5 in upper case
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(Constants.API_KEY);
		req.sign = md5(sb.toString()).toUpperCase();

		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		return api.sendReq(req);
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set here, so the replies come to this screen again after another one took the slot.
		ResultAndHttpUtil.handler = handler;
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
