/*
 * Shows one order, received as a serialized Order in the launching intent: its time, a state icon
 * and label, and a set of panels chosen by the state code, plus a fare-detail dialog, a call to
 * the order's phone number, a handoff to payment and a star rating. onCreate binds the views and
 * reads the order, its cost and any existing rating. onStart formats the time, asks SimpleSocket
 * for driver info by taxi id, and installs this activity's handler as ResultAndHttpUtil.handler so
 * socket replies reach it. The handler fills in the driver name, plate and driver stars. On a
 * successful rating it swaps the rating input for read-only stars, using tarnumber (the pending
 * bar value) and tar (the shown rating).
 */
package com.welvaza.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.R;
import com.welvaza.entity.Comments;
import com.welvaza.entity.Cost;
import com.welvaza.entity.Driver;
import com.welvaza.entity.Order;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailsActivity extends BaseActivity {
	private TextView tvDriverName;
	/**
	 * Time in milliseconds of the last accepted submit tap; starting at 0 means the first tap
	 * always passes the 2000 ms gate.
	 */
	long historyTime = 0;
	private TextView tvCarName;
	private TextView tv_driver_name;
	private TextView zzongchefei;
	private TextView zshifukuan;
	private TextView zqbj;
	private TextView zlicheng;
	private TextView zyuancheng;
	private TextView zyejian;
	private TextView zyouhuiquan;
	private TextView zchichang;

	private View daizhifu_cell_top;
	private TextView tv_money;

	private Order o;

	private TextView item2Time;
	private TextView item2State;
	private ImageView item2ImgState;
	private String phoneNumber;

	/**
	 * The driver's rating from the driver-info reply; it decides how many of star1..star5 are lit.
	 */
	private int tarNum;
	private LinearLayout yuyueCell;
	private TextView tvPointment;
	private ImageView ivAppointment;
	private SimpleDateFormat sdf;

	private LinearLayout yizhifu_cell;
	private TextView payMoneyOK;

	private LinearLayout star_ok;
	private Button btSubmit;
	private LinearLayout star_pingjia;

	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;

	private ImageView star_pin1;
	private ImageView star_pin2;
	private ImageView star_pin3;
	private ImageView star_pin4;
	private ImageView star_pin5;

	private Cost cost;
	private Comments comments;
	
	/**
	 * The order's own rating, taken from comments in onCreate or set after a successful submit; 0
	 * means unrated, so a completed order shows the rating input.
	 */
	private int tar;
	private Driver driver;
	/**
	 * Latest rating bar value; it stays 0 until the user moves the bar, and submit refuses while
	 * it is 0.
	 */
	private float tarnumber;
	private RatingBar rtBar;
	private LinearLayout quxiao_cell;
	private RelativeLayout daizhifu_cell;
	private ImageView title_left;
	private Button btdetailMoney;
	private TextView tvLookPayDetail;
	private Button btConfirmPay;
	private ImageView main_phone_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details_fortravel);
		tvDriverName = findViewById(R.id.tv_driver_name);
		tvCarName = findViewById(R.id.tv_car_name);
		title_left = findViewById(R.id.title_left);
		item2ImgState = findViewById(R.id.item2_img_state);
		item2State = findViewById(R.id.item2_state);
		main_phone_iv = findViewById(R.id.main_phone_iv);

		item2Time = findViewById(R.id.item2_time);

		star1 = findViewById(R.id.star1);
		star2 = findViewById(R.id.star2);
		star3 = findViewById(R.id.star3);
		star4 = findViewById(R.id.star4);
		star5 = findViewById(R.id.star5);
		star_pin1 = findViewById(R.id.star_pin1);
		star_pin2 = findViewById(R.id.star_pin2);
		star_pin3 = findViewById(R.id.star_pin3);
		star_pin4 = findViewById(R.id.star_pin4);
		star_pin5 = findViewById(R.id.star_pin5);
		star_ok = findViewById(R.id.star_ok);
		star_pingjia = findViewById(R.id.star_pingjia);
		btSubmit = findViewById(R.id.bt_submit);
		rtBar = findViewById(R.id.rt_bar);

		yuyueCell = findViewById(R.id.yuyue_cell);
		tvPointment = findViewById(R.id.pointmen_time);
		ivAppointment = findViewById(R.id.iv_appointment);

		yizhifu_cell = findViewById(R.id.yizhifu_cell);
		payMoneyOK = findViewById(R.id.pay_money_ok);
		btdetailMoney = findViewById(R.id.bt_detail_money);

		quxiao_cell = findViewById(R.id.quxiao_cell);
		daizhifu_cell = findViewById(R.id.daizhifu_cell);
		btConfirmPay = findViewById(R.id.bt_confirm_pay);
		tvLookPayDetail = findViewById(R.id.tv_look_paydetail);

		daizhifu_cell_top = findViewById(R.id.daizhifu_cell_top);
		tv_money = findViewById(R.id.tv_money);

		// Month-day then 24-hour time with two spaces between; used for both the order time and
		// the appointment time.
		sdf = new SimpleDateFormat("MM-dd  HH:mm");

		// The "order" extra must be present, since everything below and in onStart dereferences o.
		o = (Order) getIntent().getSerializableExtra("order");

		cost = o.getCost();
		comments = o.getComments();
		// Orders without comments keep tar at 0.
		if(comments!=null){
			tar = comments.getTar();
		}
		title_left.setOnClickListener(clickLis);
		main_phone_iv.setOnClickListener(clickLis);
		btdetailMoney.setOnClickListener(clickLis);
		tvLookPayDetail.setOnClickListener(clickLis);
		btConfirmPay.setOnClickListener(clickLis);
		btSubmit.setOnClickListener(clickLis);
		// The listener only records the rating; nothing is sent until bt_submit is tapped.
		rtBar.setOnRatingBarChangeListener(new RatingBarChangeListener());
	}

	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Kept as a float; it is cast with (int) when sent and when shown, so 3.5 becomes 3.
			tarnumber=rating;
			Log.i("rating==", rating+"");
		}

	}

	private View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves every clickable view, dispatched by view id.
			switch (v.getId()) {

			case R.id.title_left:
				finish();
				break;
			case R.id.item2_phone:
				callOut();
				break;
			case R.id.main_phone_iv:
				callOut();
				break;
				
			case R.id.bt_confirm_pay://确认支付
				Intent intent = new Intent(OrderDetailsActivity.this, PayActivity.class);
				intent.putExtra("cost", cost);
				startActivity(intent);
				// Finishing after handing the cost to PayActivity means Back from payment does not
				// return to this screen.
				finish();
				break;
				
			case R.id.bt_submit://提交评分
				
				String partner = o.getPartner();
				String orderid = o.getOrder_num();
				
				// Taps within 2000 ms of the last accepted tap are ignored. The timestamp is
				// updated before the zero check, so a refused empty rating also opens a new
				// window: a tap at 0 ms with rating 0 shows the toast, and a tap at 1500 ms does
				// nothing.
				if (System.currentTimeMillis() - historyTime > 2000) {
					historyTime = System.currentTimeMillis();
					if(tarnumber==0){
						Toast.makeText(OrderDetailsActivity.this, "请评价后再提交", Toast.LENGTH_SHORT).show();
						break;
					}
					// The outcome comes back through the handler as EVALUTE_OK or EVALUTE_NOT.
					SimpleSocket.getInstance(OrderDetailsActivity.this).sendEvalute(partner, orderid, (int)tarnumber);
				}
				break;
				
			case R.id.bt_detail_money:
			case R.id.tv_look_paydetail://支付明细				
				// The dialog is shown first and its window content is then replaced with the
				// fare-detail layout, so dialog1.findViewById resolves views from that layout.
				final  Dialog dialog1 =  new AlertDialog.Builder(OrderDetailsActivity.this).show();
				Window window1 = dialog1.getWindow();
				window1.setContentView(R.layout.layout_zhifumingxi);
				
				zzongchefei = dialog1.findViewById(R.id.zhifumingxi_zongchefei);
				zshifukuan = dialog1.findViewById(R.id.zhifumingxi_shifukuan);
				zqbj = dialog1.findViewById(R.id.zhifumingxi_qbj);
				zlicheng = dialog1.findViewById(R.id.zhifumingxi_lichengfei);
				zyuancheng = dialog1.findViewById(R.id.zhifumingxi_yuanchengfei);
				zyejian = dialog1.findViewById(R.id.zhifumingxi_yejianfei);
				zyouhuiquan = dialog1.findViewById(R.id.zhifumingxi_youhuiquan);
				zchichang = dialog1.findViewById(R.id.zhifumingxi_shichangfei);
				
				// Without a cost, the dialog keeps the layout's default texts.
				if(cost!=null){
					zqbj.setText(""+cost.getQbj());
					zshifukuan.setText(""+cost.getTital());
					zyuancheng.setText(""+cost.getYuancheng());
					zyejian.setText(""+cost.getYejianfei());
					zlicheng.setText(""+cost.getMeigongli());
					zzongchefei.setText(""+cost.getTital());
					zchichang.setText(""+cost.getShichangfei());

				}
				break;
			}
		}
	};

	/*
	 * 司机信息获取成功，更新界面上的司机信息ui
	 */
	public MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages arrive from socket replies through ResultAndHttpUtil.handler, which onStart
			// points at this handler.
			switch (msg.what) {

			case What.GETDRIVER_NOT:
				Toast.makeText(OrderDetailsActivity.this, "司机信息未获取到", Toast.LENGTH_SHORT).show();
				break;

			case What.GETDRIVER_OK:
				driver = (Driver) msg.obj;
				// Star images are only switched on, never reset. A value of 3 lights star1 to
				// star3; values outside 1 to 5 leave all five unchanged.
				tarNum = driver.getTar();
				tvDriverName.setText(driver.getName());
				tvCarName.setText(driver.getCar_num());
				if (tarNum == 1) {
					star1.setImageResource(R.mipmap.star_s);
				} else if (tarNum == 2) {
					star1.setImageResource(R.mipmap.star_s);
					star2.setImageResource(R.mipmap.star_s);
				} else if (tarNum == 3) {
					star1.setImageResource(R.mipmap.star_s);
					star2.setImageResource(R.mipmap.star_s);
					star3.setImageResource(R.mipmap.star_s);
				} else if (tarNum == 4) {
					star1.setImageResource(R.mipmap.star_s);
					star2.setImageResource(R.mipmap.star_s);
					star3.setImageResource(R.mipmap.star_s);
					star4.setImageResource(R.mipmap.star_s);
				} else if (tarNum == 5) {
					star1.setImageResource(R.mipmap.star_s);
					star2.setImageResource(R.mipmap.star_s);
					star3.setImageResource(R.mipmap.star_s);
					star4.setImageResource(R.mipmap.star_s);
					star5.setImageResource(R.mipmap.star_s);
				}
				
				break;

			case What.EVALUTE_OK:// 点评成功
				Toast.makeText(OrderDetailsActivity.this, "评价成功",
						Toast.LENGTH_SHORT).show();
				star_ok.setVisibility(View.VISIBLE);
				star_pingjia.setVisibility(View.GONE);
				// The truncated submitted value becomes the shown rating, so showStar lights the
				// count the user chose without reloading the order.
				tar=(int) tarnumber;
				showStar();
				break;
			case What.EVALUTE_NOT:// 点评失败
				Toast.makeText(OrderDetailsActivity.this, "评价失败，请重新评价",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		String stateStr = "";
		// Unknown state codes keep this icon with an empty label.
		int srcId = R.mipmap.daichufa_x;
		// time_order is seconds as a string, parsed with Integer.parseInt. Multiplying by 1000L
		// works in long, so 2,000,000,000 s becomes 2,000,000,000,000 ms without int overflow.
		String dateTime = sdf.format(new Date(Integer.parseInt(o.getTime_order()) * 1000L));
		if (o != null) {
			String ooo = "";
			if (o.getTaxi() != null) {
				ooo = o.getTaxi();
			}
			Log.i("oooo==", ooo);
			// 发送获取司机信息
			if (o.getTaxi() != null) {
				// Runs on every onStart, so returning to the screen requests the driver again; the
				// taxi id must parse as an int.
				SimpleSocket.getInstance().getDriverInfo(
						Integer.parseInt(o.getTaxi()));
			}
		}
		// 通知socket的广播通知更新ui
		ResultAndHttpUtil.handler = handler;


		// From here the UI is driven by o.getState().
		item2Time.setText(dateTime);
		// State codes and labels: 2 awaiting departure, 9 in progress, 8 completed, 7 awaiting
		// payment, 3 cancelled.
		switch (o.getState()) {

		case 2:
			srcId = R.mipmap.daichufa_x;
			stateStr = "待出发";
			break;
		case 9:
			srcId = R.mipmap.xingshzhong_x;
			stateStr = "行程中";
			break;
		case 8:
			srcId = R.mipmap.yiwancheng_x1;
			stateStr = "已完成";
			break;
		case 7:
			srcId = R.mipmap.daizhifu_x;
			stateStr = "待支付";
			break;
		case 3:
			srcId = R.mipmap.cancel_x;
			stateStr = "已取消";
			break;

		}
		item2ImgState.setImageResource(srcId);
		item2State.setText(stateStr);
		// This second switch toggles the panels; codes 1 and 9 and any other codes keep the
		// layout's default visibility.
		switch (o.getState()) {
		case 1:
			break;
			
		case 2://待出发
			yuyueCell.setVisibility(View.VISIBLE);
			ivAppointment.setVisibility(View.VISIBLE);
			yizhifu_cell.setVisibility(View.GONE);
			daizhifu_cell_top.setVisibility(View.GONE);
			quxiao_cell.setVisibility(View.GONE);
			daizhifu_cell.setVisibility(View.GONE);
			// The appointment panel reuses the same formatted order time.
			tvPointment.setText(dateTime);
			break;
			
		case 9:
			break;
			
		case 8://已完成
			yuyueCell.setVisibility(View.GONE);
			ivAppointment.setVisibility(View.GONE);
			yizhifu_cell.setVisibility(View.VISIBLE);
			quxiao_cell.setVisibility(View.GONE);
			daizhifu_cell.setVisibility(View.GONE);
			daizhifu_cell_top.setVisibility(View.GONE);
			payMoneyOK.setText(o.getPay_money()+"元");
			
			// An already rated completed order shows read-only stars; an unrated one shows the
			// rating bar and submit button.
			if (tar > 0) {
				star_ok.setVisibility(View.VISIBLE);
				star_pingjia.setVisibility(View.GONE);
				showStar();
			} else {
				star_ok.setVisibility(View.GONE);
				star_pingjia.setVisibility(View.VISIBLE);
			}
			break;
			
		case 7://待支付
			yuyueCell.setVisibility(View.GONE);
			ivAppointment.setVisibility(View.GONE);
			yizhifu_cell.setVisibility(View.GONE);
			quxiao_cell.setVisibility(View.GONE);
			daizhifu_cell_top.setVisibility(View.VISIBLE);
			daizhifu_cell.setVisibility(View.VISIBLE);
			tv_money.setText(o.getPay_money()+"元");
			break;
			
		case 3://已取消
			yuyueCell.setVisibility(View.GONE);
			ivAppointment.setVisibility(View.GONE);
			yizhifu_cell.setVisibility(View.GONE);
			daizhifu_cell_top.setVisibility(View.GONE);
			quxiao_cell.setVisibility(View.VISIBLE);
			daizhifu_cell.setVisibility(View.GONE);
			break;

		}
	}

	// 打电话
	private void callOut() {
		// The number is trimmed; a null or blank phone skips the call without feedback.
		// ACTION_CALL dials directly and needs the CALL_PHONE permission.
		String phone_number = o.getPhone() == null ? null : o.getPhone().trim();
		if (phone_number != null && !phone_number.equals("")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:" + phone_number));
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService page tracking pairs this call with StatService.onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * Lights the first tar of star_pin1..star_pin5, using the same rule as the driver stars: only
	 * switched on, and values outside 1 to 5 change nothing.
	 */
	private void showStar(){
		if (tar == 1) {
			star_pin1.setImageResource(R.mipmap.star_s);
		} else if (tar == 2) {
			star_pin1.setImageResource(R.mipmap.star_s);
			star_pin2.setImageResource(R.mipmap.star_s);
		} else if (tar == 3) {
			star_pin1.setImageResource(R.mipmap.star_s);
			star_pin2.setImageResource(R.mipmap.star_s);
			star_pin3.setImageResource(R.mipmap.star_s);
		} else if (tar == 4) {
			star_pin1.setImageResource(R.mipmap.star_s);
			star_pin2.setImageResource(R.mipmap.star_s);
			star_pin3.setImageResource(R.mipmap.star_s);
			star_pin4.setImageResource(R.mipmap.star_s);
		} else if (tar == 5) {
			star_pin1.setImageResource(R.mipmap.star_s);
			star_pin2.setImageResource(R.mipmap.star_s);
			star_pin3.setImageResource(R.mipmap.star_s);
			star_pin4.setImageResource(R.mipmap.star_s);
			star_pin5.setImageResource(R.mipmap.star_s);
		}
	}

}
