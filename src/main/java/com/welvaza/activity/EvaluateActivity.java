/*
 * Collects a star rating for the finished ride and sends it, with exits to the main screen or to
 * the complaint screen. onCreate injects the views with xUtils, fills the driver labels from
 * BlueApp.driver and reads orderId and partner from the launching intent. The rating bar listener
 * keeps the latest rating in tar; a submit tap passes it with the order to SimpleSocket, and
 * handler reacts to the EVALUTE result codes. historyTime is shared by the submit button and the
 * back key as a two-second guard, and BlueApp.endSearch is cleared on each path to MainActivity
 * and on destroy.
 */
package com.welvaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class EvaluateActivity extends BaseActivity {

	@ViewInject(R.id.evaluate_xingming)
	private TextView xingming;
	@ViewInject(R.id.evaluate_cheliag)
	private TextView cheliang;
	@ViewInject(R.id.title_left)
	private ImageView leftClose;
	@ViewInject(R.id.evaluate_btn_pingjia)
	private Button pingjiaBtn;
	@ViewInject(R.id.evaluate_rb)
	private RatingBar ratBar;
	@ViewInject(R.id.title_right)
	private TextView mTvcomplain;// 投诉按钮
	/**
	 * Latest rating from the bar; stays 0 until the user moves it, and 0 blocks submitting.
	 */
	private float tar;
	/**
	 * Time in ms of the last accepted submit tap or back press; 0 lets the first one through.
	 */
	long historyTime = 0;
	private String orderid;// 订单id
	private String partner;// 司机的合作方
	private String contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_evaluate);
		// Must precede the setText and listener calls below, since the annotated fields stay null
		// until injected.
		ViewUtils.inject(this);
		ResultAndHttpUtil.handler = handler;
		xingming.setText(BlueApp.driver.getName());
		cheliang.setText(BlueApp.driver.getCar_num());
		leftClose.setOnClickListener(clickLis);
		pingjiaBtn.setOnClickListener(clickLis);
		mTvcomplain.setOnClickListener(clickLis);
		ratBar.setOnRatingBarChangeListener(new RatingBarChangeListener());
		// Either extra can be null, for example when ComplainActivity starts this screen without
		// extras; the submit tap then falls back to BlueApp.
		orderid = getIntent().getStringExtra("orderId");
		partner = getIntent().getStringExtra("partner");
	}

	protected void onStart() {
		super.onStart();
	}

	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.evaluate_btn_pingjia:
				Log.i("evaluate==", "===");
				// If either value is missing, both are replaced: partner from BlueApp.driver and
				// orderid from BlueApp.orderNum.
				if (partner == null || orderid == null) {
					partner = BlueApp.driver.getPartner();
					Log.i("dingdd=",MainActivity.dingdan+"--"+BlueApp.orderNum);
					orderid =BlueApp.orderNum;
				}
				Log.i("evaluate1==", "===");
				// A tap at 10000 ms sets historyTime, so a tap at 11500 ms (1500 apart) is
				// ignored. historyTime is updated before the rating check, so a tap rejected for
				// no rating also starts the two-second wait.
				if ((System.currentTimeMillis() - historyTime) > 2000) {
					historyTime = System.currentTimeMillis();
					if (tar == 0) {
						Log.i("evaluate2==", "===");
						Toast.makeText(EvaluateActivity.this, "请评价后再提交",
								Toast.LENGTH_SHORT).show();
						Log.i("evaluate3==", "===");
						return;
					}
					Log.i("evaluate4==", partner + "=" + orderid + "=" + tar);
					// The cast truncates the rating, so 3.5 stars is sent as 3.
					SimpleSocket.getInstance(EvaluateActivity.this)
							.sendEvalute(partner, orderid, (int) tar);
				}
				break;
			case R.id.title_left:
				BlueApp.endSearch = null;
				Intent in = new Intent(EvaluateActivity.this,
						MainActivity.class);
				// If MainActivity is already in the task, CLEAR_TOP closes this screen and those
				// above it; this path does not call finish itself.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("evalute", "你要去哪儿");
				startActivity(in);
				break;
			case R.id.title_right:
				Intent in2 = new Intent(EvaluateActivity.this,
						ComplainActivity.class);
				startActivity(in2);
				// This screen is finished, so ComplainActivity's back button starts a new one
				// rather than returning here.
				finish();
				break;
			default:
				break;
			}
		}
	};
	private MyHandler handler = new MyHandler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case What.EVALUTE_OK:// 评价成功
				Log.i("url======5", "evalute_ok");
				Toast.makeText(EvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT)
						.show();
				Log.i("url======6", "evalute_ok");
				Intent in = new Intent(EvaluateActivity.this, MainActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("evalute", "你要去哪儿");
				BlueApp.endSearch = null;
				// Same exit as the title's left button: endSearch cleared, MainActivity brought
				// forward with the same extra.
				startActivity(in);
				break;
			case What.EVALUTE_NOT:// 评价失败
				Toast.makeText(EvaluateActivity.this, "评价失败，请重新评价",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	class RatingBarChangeListener implements
			android.widget.RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Also runs for rating changes made from code, since fromUser is not checked.
			tar = rating;
			Log.i("rating==", rating + "");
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key leads to the main screen. super is still called, so back keeps its normal
		// behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && (System.currentTimeMillis() - historyTime) > 2000) {
			BlueApp.endSearch = null;
			// Sharing historyTime with the submit button means a back press within 2 s of a submit
			// tap, or the reverse, does not start MainActivity.
			historyTime = System.currentTimeMillis();
			Intent in = new Intent(EvaluateActivity.this, MainActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in.putExtra("evalute", "你要去哪儿");
			startActivity(in);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared here too, so it is null however the screen closes.
		BlueApp.endSearch = null;
	}
}
