/*
 * Shows a finished trip from the Order passed in the launching Intent. onCreate binds the views,
 * reads the order, its cost and any existing comment rating, then calls initView to fill in the
 * trip and fare text and pick which star panel to show. initView also asks SimpleSocket for the
 * driver's details and registers handler as ResultAndHttpUtil.handler. handler takes the driver
 * and rating replies and updates the UI. The user rates with the RatingBar, and the submit button
 * sends that rating. A successful submit stores it in tar and BlueApp.bluetar, so the read-only
 * star panel is shown on later visits.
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
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.BlueApp;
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

public class HasCompleteActivity extends BaseActivity {

	private TextView tvOrderNum, item2Time, item2State,
			tvPointment, item3Time, tvItemlicheng,
			 tvItemshichang, tvItemStart, tvItemEnd, tvPayTravelMoney, tvPaymoney,
			tvDriverName, payMoneyOK, tv_driver_name, tvTarNum,
			tvCarName;
	
	private TextView tvLookPayDetail,tvBtDetailMoney;
	private TextView zzongchefei,zshifukuan,zqbj,zlicheng,zyuancheng,zyejian,zyouhuiquan,zchichang;

	private ImageView title_left, main_phone_iv, item2ImgState;

	private Button btSubmit, btdetailMoney,btConfirmPay;
	private ImageView star1, star2, star3, star4, star5, star_pin1, star_pin2,
			star_pin3, star_pin4, star_pin5;

	private LinearLayout star_ok, star_pingjia;

	private Order o;
	private String phoneNumber;
	/**
	 * Time in milliseconds of the last accepted submit tap, used to ignore repeat taps within two
	 * seconds.
	 */
	long historyTime=0;
	/**
	 * Latest RatingBar value. It stays 0 until the user rates, and the submit guard relies on
	 * that.
	 */
	private float tarnumber;
	private Driver driver;
	private int tarNum;
	private Comments comments;
	private SimpleDateFormat sdf;
	/**
	 * Rating already saved on the order's comments. It is copied from the order in onCreate and
	 * updated after a successful submit.
	 */
	private int tar;
	private String[] orderCount;
	/**
	 * Fare breakdown taken from the order and shown in the payment-detail dialog.
	 */
	private Cost cost;

	private RatingBar rtBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_has_completed);
		
		item3Time = findViewById(R.id.item3_time);
		tvPayTravelMoney = findViewById(R.id.tv_pay_travel_money);

		tvPaymoney = findViewById(R.id.tv_paymoney);
		tvDriverName = findViewById(R.id.tv_driver_name);
		tvCarName = findViewById(R.id.tv_car_name);

		title_left = findViewById(R.id.title_left);
		item2ImgState = findViewById(R.id.item2_img_state);
		item2State = findViewById(R.id.item2_state);
		main_phone_iv = findViewById(R.id.main_phone_iv);

		item2Time = findViewById(R.id.item2_time);
		tvOrderNum = findViewById(R.id.tv_order_num);
		tvItemlicheng = findViewById(R.id.item3_licheng);
		tvItemshichang = findViewById(R.id.item3_shichang);
		tvItemStart = findViewById(R.id.item3_start);
		tvItemEnd = findViewById(R.id.item3_end);

		tvBtDetailMoney=findViewById(R.id.bt_detail_money);
		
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

		rtBar=findViewById(R.id.rt_bar);
		// Shows only month, day, hour and minute, with no year.
		sdf=new SimpleDateFormat("MM-dd  HH:mm");
		
			Intent it=getIntent();
			o=(Order) it.getSerializableExtra("order");
			orderCount=(String[]) it.getSerializableExtra("orderCount");
			// o must be present in the Intent under "order", because it is used here and in
			// initView with no null check.
			cost=o.getCost();
			
			comments=o.getComments();
			if(comments!=null){
				tar=comments.getTar();
			}
			// Must run after o, cost and tar are set, because initView reads all three to choose
			// the star panel.
			initView();
			
			title_left.setOnClickListener(clickLis);
			main_phone_iv.setOnClickListener(clickLis);
			btSubmit.setOnClickListener(clickLis);
			
			tvBtDetailMoney.setOnClickListener(clickLis);
			
			rtBar.setOnRatingBarChangeListener(new RatingBarChangeListener());
		
	}
	
	private void initView() {
		if (o.getTime_order() != null) {
			// time_order holds seconds as text. It is parsed as an int, then multiplied by 1000L
			// so the product is computed as a long. For example, "90" gives 90 * 1000L = 90000 ms.
			String dateTime= sdf.format(new Date(Integer.parseInt(o.getTime_order())*1000L));
			item3Time.setText(dateTime);
		}
		
		if (o != null && o.getTaxi() != null) { 
			Log.i("xix1i", o.getTaxi());
			// The driver details arrive later as a GETDRIVER_OK or GETDRIVER_NOT message handled
			// by handler.
			SimpleSocket.getInstance().getDriverInfo(Integer.parseInt(o.getTaxi()));
		}
		ResultAndHttpUtil.handler = handler;
		
		tvItemlicheng.setText(o.getOrder_km() +"公里");
		
		// Both timestamps are in seconds, and integer division truncates to whole minutes. For
		// example, start 1000 and end 1930 give 930 / 60 = 15 minutes.
		tvItemshichang.setText(((Long.parseLong(o.getOvertime())-Long.parseLong(o.getStart_time()))/60)+"分钟");
		tvItemStart.setText(o.getStart());
		tvItemEnd.setText(o.getEnd());
		
		tvPayTravelMoney.setText("￥"+o.getPay_money()+"元");
		tvPaymoney.setText(o.getPay_money()+"");
		
		// Order of precedence: a rating saved on the order comes first, then the app-wide
		// BlueApp.bluetar from an earlier successful submit. Only when both are 0 is the rating
		// panel shown.
		if (tar > 0) {
			star_ok.setVisibility(View.VISIBLE);
			star_pingjia.setVisibility(View.GONE);
			showStar(tar);
		} else {
			if (BlueApp.bluetar > 0) {
				star_ok.setVisibility(View.VISIBLE);
				star_pingjia.setVisibility(View.GONE);
				showStar(BlueApp.bluetar);
			} else {
				star_ok.setVisibility(View.GONE);
				star_pingjia.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * One listener for every clickable view, dispatched by view id. Ids not listed here do
	 * nothing.
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {
		@SuppressWarnings("unused")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_phone_iv:
				callOut();
				break;
			case R.id.bt_detail_money:
				// The dialog is shown first so it has a window, then the window content is
				// replaced with the payment-detail layout. The detail views can only be found
				// after that replacement.
				Dialog dialog=new AlertDialog.Builder(HasCompleteActivity.this).show();
				Window window=dialog.getWindow();
				window.setContentView(R.layout.layout_zhifumingxi);
				zzongchefei=dialog.findViewById(R.id.zhifumingxi_zongchefei);
				zshifukuan=dialog.findViewById(R.id.zhifumingxi_shifukuan);
				zqbj=dialog.findViewById(R.id.zhifumingxi_qbj);
				zlicheng=dialog.findViewById(R.id.zhifumingxi_lichengfei);
				zyuancheng=dialog.findViewById(R.id.zhifumingxi_yuanchengfei);
				zyejian=dialog.findViewById(R.id.zhifumingxi_yejianfei);
				zyouhuiquan=dialog.findViewById(R.id.zhifumingxi_youhuiquan);
				zchichang=dialog.findViewById(R.id.zhifumingxi_shichangfei);
				
				// With no cost, the detail fields keep their layout defaults. Both the paid amount
				// and the total fare show getTital.
				if (cost != null) {
					zqbj.setText(cost.getQbj()+"");
					zshifukuan.setText(cost.getTital()+"");
					zyuancheng.setText(cost.getYuancheng()+"");
					zyejian.setText(cost.getYejianfei()+"");
					zlicheng.setText(cost.getMeigongli()+"");
					zzongchefei.setText(cost.getTital()+"");
					zchichang.setText(cost.getShichangfei()+"");
					
				}
				
				break;
			case R.id.bt_submit:
				final String partner = o.getPartner();
				final String orderid = o.getOrder_num();
				// 两秒内重复点击不再提交
				if (System.currentTimeMillis() - historyTime > 2000) {
					historyTime = System.currentTimeMillis();
					if (tarnumber == 0) {
						Toast.makeText(HasCompleteActivity.this, "请评价后再提交",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The float rating is truncated to an int, so 3.5 is sent as 3. The outcome
					// comes back as EVALUTE_OK or EVALUTE_NOT on handler.
					SimpleSocket.getInstance(HasCompleteActivity.this).sendEvalute(
							partner, orderid, (int) tarnumber);
				}
				break;
				
			case R.id.bt_confirm_pay:
				Intent intent=new Intent(HasCompleteActivity.this,PayActivity.class);
				// Passes the fare breakdown to PayActivity and closes this screen, so going back
				// skips it.
				intent.putExtra("cost", cost);
				startActivity(intent);
				finish();
				break;
				
			case R.id.tv_look_paydetail:
				Dialog dialog1=new AlertDialog.Builder(HasCompleteActivity.this).show();
				Window window1=dialog1.getWindow();
				window1.setContentView(R.layout.layout_zhifumingxi);
				zzongchefei=dialog1.findViewById(R.id.zhifumingxi_zongchefei);
				zshifukuan=dialog1.findViewById(R.id.zhifumingxi_shifukuan);
				zqbj=dialog1.findViewById(R.id.zhifumingxi_qbj);
				zlicheng=dialog1.findViewById(R.id.zhifumingxi_lichengfei);
				zyuancheng=dialog1.findViewById(R.id.zhifumingxi_yuanchengfei);
				zyejian=dialog1.findViewById(R.id.zhifumingxi_yejianfei);
				zyouhuiquan=dialog1.findViewById(R.id.zhifumingxi_youhuiquan);
				zchichang=dialog1.findViewById(R.id.zhifumingxi_shichangfei);
				
				if (cost != null) {
					zqbj.setText(cost.getQbj()+"");
					zshifukuan.setText(cost.getTital()+"");
					zyuancheng.setText(cost.getYuancheng()+"");
					zyejian.setText(cost.getYejianfei()+"");
					zlicheng.setText(cost.getMeigongli()+"");
					zzongchefei.setText(cost.getTital()+"");
					zchichang.setText(cost.getShichangfei()+"");
					
				}
				
				break;
				
			case R.id.title_left:
				Intent ent=new Intent();
				// Returns the current rating to the caller with result code 2058. It also clears
				// the static flag that DriverLocThread checks, before finishing.
				ent.putExtra("tarnumber", tarnumber);
				setResult(2058, ent);
				DriverLocThread.isRun = false;
				finish();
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
	protected void onDestroy() {
		super.onDestroy();
		// Also clears the DriverLocThread flag here, so leaving by the system back path stops the
		// thread's loop the same way.
		DriverLocThread.isRun = false;
	}

	/**
	 * Receives replies from SimpleSocket through ResultAndHttpUtil.handler and runs on the thread
	 * the MyHandler was created on.
	 */
	public MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.GETDRIVER_OK:// 司机信息
				driver = (Driver) msg.obj;
				// The driver's own rating. The if-chain below lights stars 1 through tarNum on the
				// small star row. Values outside 1 to 5 leave the default images, and no star is
				// ever reset to unlit.
				tarNum = driver.getTar();
				tvDriverName.setText(driver.getName());
				tvCarName.setText(driver.getCar_num());
				tvOrderNum.setText(driver.getOrderCount()+"单");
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

			case What.EVALUTE_OK:// 评价成功
				Toast.makeText(HasCompleteActivity.this, "评价成功",
						Toast.LENGTH_SHORT).show();
				star_ok.setVisibility(View.VISIBLE);
				star_pingjia.setVisibility(View.GONE);
				// Copies the submitted rating into tar and the app-wide BlueApp.bluetar.
				// initView's fallback then shows the read-only stars when this screen is opened
				// again.
				tar = (int) tarnumber;
				BlueApp.bluetar = tar;
				showStar(tar);
				break;
			case What.EVALUTE_NOT:// 评价失败
				Toast.makeText(HasCompleteActivity.this, "评价失败，请重新评价",
						Toast.LENGTH_SHORT).show();
				break;
				
			case What.GETDRIVER_NOT:// 查询不到司机信息
				Toast.makeText(HasCompleteActivity.this, "司机信息未获取到",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Lights the first tars large stars, for example 3 lights star_pin1 to star_pin3. Any value
	 * outside 1 to 5 changes nothing, and stars that are already lit stay lit.
	 */
	private void showStar(int tars) {
		if (tars == 1) {
			star_pin1.setImageResource(R.mipmap.star_60px);
		} else if (tars == 2) {
			star_pin1.setImageResource(R.mipmap.star_60px);
			star_pin2.setImageResource(R.mipmap.star_60px);
		} else if (tars == 3) {
			star_pin1.setImageResource(R.mipmap.star_60px);
			star_pin2.setImageResource(R.mipmap.star_60px);
			star_pin3.setImageResource(R.mipmap.star_60px);
		} else if (tars == 4) {
			star_pin1.setImageResource(R.mipmap.star_60px);
			star_pin2.setImageResource(R.mipmap.star_60px);
			star_pin3.setImageResource(R.mipmap.star_60px);
			star_pin4.setImageResource(R.mipmap.star_60px);
		} else if (tars == 5) {
			star_pin1.setImageResource(R.mipmap.star_60px);
			star_pin2.setImageResource(R.mipmap.star_60px);
			star_pin3.setImageResource(R.mipmap.star_60px);
			star_pin4.setImageResource(R.mipmap.star_60px);
			star_pin5.setImageResource(R.mipmap.star_60px);
		}
	}

	/**
	 * Trims the order's phone number and returns silently when it is null or empty. ACTION_CALL
	 * places the call at once instead of opening the dialer, which on Android needs the CALL_PHONE
	 * permission.
	 */
	private void callOut() {
		String phone_number = o.getPhone() == null ? null : o.getPhone().trim();
		if (phone_number != null && !phone_number.equals("")) {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:" + phone_number));

			startActivity(intent);
		}
	}
	/**
	 * Keeps tarnumber in step with the bar on every change. fromUser is ignored, so changes made
	 * in code also update the value that gets submitted.
	 */
	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener{

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			tarnumber=rating;
			Log.i("rating==", ""+rating);
		}
		
	}
}
