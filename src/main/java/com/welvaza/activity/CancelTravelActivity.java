/*
 * Shows one cancelled trip from an Order passed in the launching Intent: the formatted order time,
 * the start and end points, and a fixed cancelled icon and label. When the order has a taxi id,
 * SimpleSocket is asked for that driver. The reply reaches this screen's handler because it is
 * installed as the static ResultAndHttpUtil.handler, and it then fills the driver name, plate,
 * order count and star rating. The back button clears DriverLocThread.isRun and closes the screen,
 * and the phone icon dials the order's phone number.
 */
package com.welvaza.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * @功能描述 已取消的行程
 */
public class CancelTravelActivity extends BaseActivity {

	private ImageView title_left;

	private TextView item2State;
	private ImageView item2ImgState;
	private ImageView main_phone_iv;
	
	private TextView tvDriverName;
	private TextView tvCarName;
	private TextView tvOrderNum;
	private TextView tvItem2Start;
	private TextView tvItem2End;
	private TextView item2Time;
	private LinearLayout quxiao_cell;
	private RelativeLayout daizhifu_cell;
	private View daizhifu_cell_top;
	
	private TextView tv_money;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private String phoneNumber;
	private SimpleDateFormat sdf;
	
	private Order order;
	private Driver driver;
	private Cost cost;
	private Comments comments;
	
	private int tar;
	private String[] orderCount;
	private int tarNum;
	/**
	 * Receives the driver lookup result that SimpleSocket delivers through
	 * ResultAndHttpUtil.handler.
	 */
	public MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.GETDRIVER_OK:
				 driver = (Driver) msg.obj;
				 // Rating from 1 to 5 lights that many stars starting at star1; for example 3 sets
				 // star1, star2 and star3. Any other value, such as 0 or 6, leaves every star as
				 // the layout drew it.
				 tarNum =  driver.getTar();
				 tvDriverName.setText(driver.getName());
				 tvCarName.setText(driver.getCar_num());
				 //订单数
				 tvOrderNum.setText(driver.getOrderCount()+"单");
				 
				 if(tarNum ==1){
					 star1.setImageResource(R.mipmap.star_24pxx);
				 } else if(tarNum == 2){
					 star1.setImageResource(R.mipmap.star_24pxx);
					 star2.setImageResource(R.mipmap.star_24pxx);
				 } else if(tarNum == 3){
					 star1.setImageResource(R.mipmap.star_24pxx);
					 star2.setImageResource(R.mipmap.star_24pxx);
					 star3.setImageResource(R.mipmap.star_24pxx);
				 } else if(tarNum == 4){
					 star1.setImageResource(R.mipmap.star_24pxx);
					 star2.setImageResource(R.mipmap.star_24pxx);
					 star3.setImageResource(R.mipmap.star_24pxx);
					 star4.setImageResource(R.mipmap.star_24pxx);
				 } else if(tarNum == 5){
					 star1.setImageResource(R.mipmap.star_24pxx);
					 star2.setImageResource(R.mipmap.star_24pxx);
					 star3.setImageResource(R.mipmap.star_24pxx);
					 star4.setImageResource(R.mipmap.star_24pxx);
					 star5.setImageResource(R.mipmap.star_24pxx);
				 }
				 
				 break;
			// On failure only a toast is shown, and the driver fields keep their layout text.
			case What.GETDRIVER_NOT:
				Toast.makeText(CancelTravelActivity.this, "司机信息未获取到", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				// Clears the static DriverLocThread run flag before closing; onDestroy clears it
				// again.
				DriverLocThread.isRun = false;
				CancelTravelActivity.this.finish();	
				break;
			case R.id.main_phone_iv:
				callOut();
				break;
			}

		}
	};
	private TextView tvPointment;
	private TextView tvLookPayDetail;
	private Button btConfirmPay;
	
	private TextView paidAmount;
	private TextView zlicheng;
	private TextView zyuancheng;
	private TextView zzongchefei;
	private TextView couponDiscount;
	private TextView insuranceFee;
	private TextView nightFee;
	private TextView payMoneyOK;
	private Button btdetailMoney;
	private ImageView ivAppointment;
	private TextView zchichang;
	private TextView tv_driver_name;
	private LinearLayout yuyueCell;
	private LinearLayout yizhifu_cell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_travel);
		tvDriverName = findViewById(R.id.tv_driver_name);
		tvCarName = findViewById(R.id.tv_car_name);
		title_left = findViewById(R.id.title_left);
		item2ImgState =  findViewById(R.id.item2_img_state);
		item2State =  findViewById(R.id.item2_state);
		main_phone_iv =  findViewById(R.id.main_phone_iv);
		item2Time =  findViewById(R.id.item2_time);
		tvOrderNum = findViewById(R.id.tv_order_num);
		tvItem2Start =  findViewById(R.id.item2_start);
		tvItem2End =  findViewById(R.id.item2_end);
		
		star1 = findViewById(R.id.star1);
		star2 = findViewById(R.id.star2);
		star3 = findViewById(R.id.star3);
		star4 = findViewById(R.id.star4);
		star5 = findViewById(R.id.star5);
		
		// Pattern gives month-day, two spaces, then 24-hour time, e.g. "03-07  14:05", in the
		// device's default time zone.
		sdf = new SimpleDateFormat("MM-dd  HH:mm");
		// The Intent must carry a non-null "order"; order.getCost() dereferences it right away and
		// would throw on null.
		order = (Order) getIntent().getSerializableExtra("order");
		orderCount = (String[]) getIntent().getSerializableExtra("orderCount");
		cost = order.getCost();
		comments = order.getComments();
		// With no comments on the order, tar keeps its default of 0.
		if(comments != null){
			tar = comments.getTar();
		}
		initView();
		title_left.setOnClickListener(clickLis);
		main_phone_iv.setOnClickListener(clickLis);
	}
	private void initView() {
		// time_order is a string of epoch seconds. Multiplying by the long 1000L gives
		// milliseconds without int overflow, e.g. "1700000000" becomes 1700000000000. A
		// non-numeric value, or one beyond int range, throws NumberFormatException.
		String dateTime = sdf.format(new Date(Integer.parseInt(order.getTime_order())*1000L));
		
		item2Time.setText( dateTime);
		
		// The driver request is sent only when the order names a taxi, whose id must parse as an
		// int.
		if(order.getTaxi()!=null){
			Log.i("xixi", order.getTaxi());
			SimpleSocket.getInstance(this).getDriverInfo(Integer.parseInt(order.getTaxi()));
		}
		
		// The handler field is static and shared, so replies go to whichever screen assigned it
		// last.
		ResultAndHttpUtil.handler = handler;
		
		// This screen only shows cancelled orders, so the state icon and text are fixed.
		int srcId=R.mipmap.cancel_x;
		String stateStr="已取消";	
		
		
		item2ImgState.setImageResource(srcId);
		item2State.setText(stateStr);
		
		tvItem2Start.setText(order.getStart());
		tvItem2End.setText(order.getEnd());
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Baidu mobstat page tracking needs matching onResume and onPause calls.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	
	/**
	 * @方法功能描述 打电话
	 */
	private void callOut() {
		// A null or blank phone number ends the method without starting a call.
		String phone_number  = order.getPhone() == null ? null : order.getPhone().trim();	
		if (phone_number == null || phone_number.equals(""))
			return;
		Intent intent = new Intent();
		// ACTION_CALL places the call directly rather than opening the dialer, and Android
		// requires the CALL_PHONE permission for it.
		intent.setAction(Intent.ACTION_CALL);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("tel:" + phone_number));
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DriverLocThread.isRun = false;
	}
}
