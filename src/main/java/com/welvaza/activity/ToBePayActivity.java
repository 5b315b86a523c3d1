/*
 * Shows a finished ride that is still unpaid. It reads the Order passed in the Intent and fills in
 * its time, distance, duration, fare and route. It asks the server for the driver's details, which
 * come back to the handler as GETDRIVER_OK and fill the driver name, plate, order count and star
 * row. Clicks let the user go back, call the order's phone number, open a fee breakdown dialog, or
 * hand the Cost to PayActivity and close. Leaving the screen clears DriverLocThread's shared run
 * flag.
 */
package com.welvaza.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.welvaza.util.DriverLocThread;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 待支付页面
 * 
 */
public class ToBePayActivity extends BaseActivity {

	private ImageView main_phone_iv;// 电话
	private TextView tvDriverName, tvCarName, tvTobePaymoney, tvTobePayTravel,
			btDetailMoney, tvStart, tvEnd, item2Time, item2State, tvOrderNum,
			tvItemlicheng, tvItemshichang;
	private ImageView title_left, item2ImgState, star1, star2, star3, star4,
			star5, star_pin1, star_pin2, star_pin3, star_pin4, star_pin5;
	private LinearLayout yizhifu_cell, quxiao_cell, star_ok, star_pingjia;
	private RelativeLayout daizhifu_cell;
	private View daizhifu_cell_top;
	private RatingBar rtBar;
	private float tarnumber;
	private Button btSubmit;// 支付
	private Driver driver;// 司机对象
	private Order order;// 订单对象
	private String phoneNumber;// 电话号码
	private TextView zyuancheng, zchichang, zzongchefei, zshifukuan, zqbj,
			zyejian, zlicheng, zyouhuiquan;
	private Cost cost;
	private Comments comments;
	private LinearLayout yuyueCell;// 预约时间栏
	private TextView tv_money;// 金额文本框
	private TextView tvItemEnd, tvItemStart, tvPointment, payMoneyOK;// 目的地、起点、预约时间文本框
	private ImageView ivAppointment;// 预约时间图标
	private SimpleDateFormat sdf;
	/**
	 * The driver's rating from GETDRIVER_OK. It selects how many of star1 to star5 are drawn
	 * filled.
	 */
	private int tarNum;
	private String[] orderCount;

	long historyTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tobe_pay);
		tvDriverName = findViewById(R.id.tv_driver_name);
		tvCarName = findViewById(R.id.tv_car_name);
		title_left = findViewById(R.id.title_left);//返回
		item2ImgState = findViewById(R.id.item2_img_state);
		item2State = findViewById(R.id.item2_state);
		main_phone_iv = findViewById(R.id.main_phone_iv);
		item2Time = findViewById(R.id.item2_time);
		tvOrderNum = findViewById(R.id.tv_order_num);
		tvTobePaymoney = findViewById(R.id.tv_tobe_paymoney);//待支付金额
		tvTobePayTravel = findViewById(R.id.tv_tobe_paytravel);//总额
		btDetailMoney = findViewById(R.id.bt_detail_money);//详情
		tvStart = findViewById(R.id.tv_start);
		tvEnd = findViewById(R.id.tv_end);

		tvItemlicheng = findViewById(R.id.item3_licheng);
		tvItemshichang = findViewById(R.id.item3_shichang);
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
		btSubmit = findViewById(R.id.bt_submit);//支付
		sdf = new SimpleDateFormat("MM-dd  HH:mm");
		// The "order" extra must be present: getCost() is called on it directly, so a missing
		// extra throws before any view is filled.
		order = (Order) getIntent().getSerializableExtra("order");
		orderCount = (String[]) getIntent().getSerializableExtra("orderCount");
		cost = order.getCost();
		comments = order.getComments();
		// Without comments, tar keeps its default of 0, which matches no case in showStar().
		if (comments != null) {
			tar = comments.getTar();
		}

		initView();
		title_left.setOnClickListener(clickLis);
		main_phone_iv.setOnClickListener(clickLis);
		btSubmit.setOnClickListener(clickLis);
		btDetailMoney.setOnClickListener(clickLis);
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// The order time is in seconds. The 1000L makes the multiply long, because an int seconds
		// value over about 2.1 million times 1000 would overflow int.
		item2Time.setText(sdf.format(new Date(Integer.parseInt(order
				.getTime_order()) * 1000L)));
		if(order!=null&&order.getTaxi()!=null){
			// getTaxi() must parse as an int; a non-numeric id throws NumberFormatException. The
			// reply is handled in handler.
			SimpleSocket.getInstance(this).getDriverInfo(
					Integer.parseInt(order.getTaxi()));
		}
		// Set after the request starts, but before the reply is dispatched on the main thread. The
		// handler must be in place for GETDRIVER_OK to arrive here.
		ResultAndHttpUtil.handler = handler;
		tvTobePaymoney.setText("￥" + order.getPay_money() + "元");
		tvItemlicheng.setText(order.getOrder_km() + "公里");
		// Integer division gives whole minutes, rounded down. Example: a start of 1000 and an
		// overtime of 1190 give 190 / 60 = 3 minutes.
		tvItemshichang.setText((Long.parseLong(order.getOvertime()) - Long
				.parseLong(order.getStart_time())) / 60 + "分钟");
		tvTobePayTravel.setText(order.getPay_money()+"");
		tvStart.setText(order.getStart());
		tvEnd.setText(order.getEnd());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static run flag shared with DriverLocThread. The back button clears it too.
		DriverLocThread.isRun = false;
	}

	/**
	 * 监听点击事件
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:// 返回键
				DriverLocThread.isRun = false;
				ToBePayActivity.this.finish();

				break;

			case R.id.main_phone_iv:// 拨打电话
				callOut();
				break;
			case R.id.bt_detail_money:// 支付明细
				// show() is called first so the dialog window exists. Its content is then
				// replaced, and only after that can the fee views be found inside it.
				Dialog dialog = new AlertDialog.Builder(
						ToBePayActivity.this).show();
				dialog.getWindow().setContentView(R.layout.layout_zhifumingxi);
				zzongchefei = dialog.findViewById(R.id.zhifumingxi_zongchefei);
				zshifukuan = dialog.findViewById(R.id.zhifumingxi_shifukuan);
				zqbj = dialog.findViewById(R.id.zhifumingxi_qbj);
				zlicheng = dialog.findViewById(R.id.zhifumingxi_lichengfei);
				zyuancheng = dialog.findViewById(R.id.zhifumingxi_yuanchengfei);
				zyejian = dialog.findViewById(R.id.zhifumingxi_yejianfei);
				zyouhuiquan = dialog.findViewById(R.id.zhifumingxi_youhuiquan);
				zchichang = dialog.findViewById(R.id.zhifumingxi_shichangfei);
				// With no Cost on the order, the dialog opens with the layout's default texts.
				if (cost != null) {
					zqbj.setText("" + cost.getQbj());
					zshifukuan.setText("" + cost.getTital());
					zyuancheng.setText("" + cost.getYuancheng());
					zyejian.setText("" + cost.getYejianfei());
					zlicheng.setText("" + cost.getMeigongli());
					// Both the total-fare and paid-amount rows show getTital().
					zzongchefei.setText("" + cost.getTital());
					zchichang.setText("" + cost.getShichangfei());
				}
				break;
			case R.id.bt_submit:// 去支付
				// Only the Cost is passed on. finish() removes this screen, so backing out of
				// PayActivity does not return here.
				Intent intent = new Intent(ToBePayActivity.this,
						PayActivity.class);
				intent.putExtra("cost", cost);
				startActivity(intent);
				ToBePayActivity.this.finish();
				break;
			}
		}
	};
	/**
	 * The order's own comment rating, read in onCreate and used by showStar() to fill the large
	 * stars.
	 */
	private int tar;

	/**
	 * handler消息
	 */
	public MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.GETDRIVER_OK:// 司机信息
				driver = (Driver) msg.obj;
				tarNum = driver.getTar();
				tvDriverName.setText(driver.getName());
				tvCarName.setText(driver.getCar_num());// 车牌号
				tvOrderNum.setText(driver.getOrderCount() + "单");
				// Values 1 to 5 fill that many small stars. Any other value, including 0, leaves
				// the row as laid out. Stars are only ever set to filled, never reset.
				if (tarNum == 1) {
					star1.setImageResource(R.mipmap.star_24pxx);
				} else if (tarNum == 2) {
					star1.setImageResource(R.mipmap.star_24pxx);
					star2.setImageResource(R.mipmap.star_24pxx);
				} else if (tarNum == 3) {
					star1.setImageResource(R.mipmap.star_24pxx);
					star2.setImageResource(R.mipmap.star_24pxx);
					star3.setImageResource(R.mipmap.star_24pxx);
				} else if (tarNum == 4) {
					star1.setImageResource(R.mipmap.star_24pxx);
					star2.setImageResource(R.mipmap.star_24pxx);
					star3.setImageResource(R.mipmap.star_24pxx);
					star4.setImageResource(R.mipmap.star_24pxx);
				} else if (tarNum == 5) {
					star1.setImageResource(R.mipmap.star_24pxx);
					star2.setImageResource(R.mipmap.star_24pxx);
					star3.setImageResource(R.mipmap.star_24pxx);
					star4.setImageResource(R.mipmap.star_24pxx);
					star5.setImageResource(R.mipmap.star_24pxx);
				}
				break;
			case What.GETDRIVER_NOT:// 司机信息获取失败
				Toast.makeText(ToBePayActivity.this, "司机信息未获取到", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Same pattern as the driver row, but for the order's comment rating and the star_pin views.
	 * Values outside 1 to 5 change nothing.
	 */
	private void showStar() {
		if (tar == 1) {
			star_pin1.setImageResource(R.mipmap.star_60px);
		} else if (tar == 2) {
			star_pin1.setImageResource(R.mipmap.star_60px);
			star_pin2.setImageResource(R.mipmap.star_60px);
		} else if (tar == 3) {
			star_pin1.setImageResource(R.mipmap.star_60px);
			star_pin2.setImageResource(R.mipmap.star_60px);
			star_pin3.setImageResource(R.mipmap.star_60px);
		} else if (tar == 4) {
			star_pin1.setImageResource(R.mipmap.star_60px);
			star_pin2.setImageResource(R.mipmap.star_60px);
			star_pin3.setImageResource(R.mipmap.star_60px);
			star_pin4.setImageResource(R.mipmap.star_60px);
		} else if (tar == 5) {
			star_pin1.setImageResource(R.mipmap.star_60px);
			star_pin2.setImageResource(R.mipmap.star_60px);
			star_pin3.setImageResource(R.mipmap.star_60px);
			star_pin4.setImageResource(R.mipmap.star_60px);
			star_pin5.setImageResource(R.mipmap.star_60px);
		}
	}

	/**
	 * 拨打电话
	 */
	private void callOut() {
		String phone_number;
		phone_number = order.getPhone();
		// Trimming first means a number of spaces only counts as empty, so no call is started.
		if (phone_number != null) {
			phone_number = phone_number.trim();
		}
		if (phone_number != null && !(phone_number.equals(""))) {
			Intent intent = new Intent();
			// ACTION_CALL places the call directly rather than opening the dialer. Android
			// requires the CALL_PHONE permission for this.
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:" + phone_number));
			startActivity(intent);
		}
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
}
