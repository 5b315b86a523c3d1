/*
 * Shows the details of an order that is waiting to start and lets the rider call or cancel it.
 * onCreate reads the Order from the launching intent, fills the time and route views, and sends a
 * driver-info request through SimpleSocket. It also points the shared ResultAndHttpUtil.handler at
 * this activity's handler, whose GETDRIVER_OK case later fills the driver name, car number, order
 * count and star rating. One click listener serves the back arrow, the phone icon and the title's
 * cancel action. Leaving by the back arrow or onDestroy clears the static DriverLocThread.isRun
 * flag.
 */
package com.welvaza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.R;
import com.welvaza.entity.Comments;
import com.welvaza.entity.Cost;
import com.welvaza.entity.Driver;
import com.welvaza.entity.Order;
import com.welvaza.util.CommCode;
import com.welvaza.util.DriverLocThread;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.welvaza.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述：待出发订单详情
 */
public class ToBeStartoffActivity extends BaseActivity {
	/**
	 * The title's right-hand text, which acts as the cancel control; once a cancel is confirmed it
	 * is disabled and greyed so a second cancel cannot be sent.
	 */
	private TextView tvRight;
	private TitleView title;
	private TextView tvPointment;// 预约用车时间
	private TextView ItemTime;
	private TextView tvDriverName;
	private TextView tvCarName;
	private ImageView title_left;
	private ImageView main_phone_iv;
	private TextView tvOrderNum;
	private TextView tvStart;
	private TextView tvEnd;
	private ImageView star1, star2, star3, star4, star5;
	private Driver driver;

	private String[] orderCount;

	/**
	 * Order taken from the "order" extra; onCreate dereferences it right away, so the launching
	 * intent must always carry it.
	 */
	private Order o;
	private Comments comments;
	private Cost cost;
	private int tarNum;// 分值

	private SimpleDateFormat sdf;
	private AlertDialog.Builder CancleDialogbuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tobe_startoff);

		tvRight = findViewById(R.id.title_right);
		title = findViewById(R.id.details_title);
		tvPointment = findViewById(R.id.pointmen_time);
		ItemTime = findViewById(R.id.item2_time);
		tvDriverName = findViewById(R.id.tv_driver_name);
		tvCarName = findViewById(R.id.tv_car_name);
		title_left = findViewById(R.id.title_left);
		main_phone_iv = findViewById(R.id.main_phone_iv);

		tvOrderNum = findViewById(R.id.tv_order_num);
		tvStart = findViewById(R.id.tv_start);
		tvEnd = findViewById(R.id.tv_end);
		
		star1 = findViewById(R.id.star1);
		star2 = findViewById(R.id.star2);
		star3 = findViewById(R.id.star3);
		star4 = findViewById(R.id.star4);
		star5 = findViewById(R.id.star5);

		// Month-day and 24-hour time, with two spaces between date and time, shared by both time
		// views.
		sdf = new SimpleDateFormat("MM-dd  HH:mm");

		o = (Order) getIntent().getSerializableExtra("order");
		orderCount = (String[]) getIntent().getSerializableExtra("orderCount");

		cost = o.getCost();
		comments = o.getComments();
		
		// time_order holds seconds as a decimal string and must fit an int; multiplying by 1000L
		// widens to long before scaling, so 1000 seconds becomes 1,000,000 ms with no int
		// overflow.
		String dateTime = sdf.format(new Date(Integer.parseInt(o.getTime_order()) * 1000L));
		
		if (o != null && o.getTaxi() != null) {
			// The taxi field is the driver's numeric id; parseInt throws if it is not a plain
			// decimal integer.
			SimpleSocket.getInstance().getDriverInfo(Integer.parseInt(o.getTaxi()));
		}
		
		// The handler field is initialised when the activity is constructed, so it is already
		// non-null here; the static field is overwritten, replacing whatever handler was there
		// before.
		ResultAndHttpUtil.handler = this.handler;

		tvPointment.setText(dateTime);
		ItemTime.setText(dateTime);
		tvStart.setText(o.getStart());
		tvEnd.setText(o.getEnd());

		title_left.setOnClickListener(clickLis);
		main_phone_iv.setOnClickListener(clickLis);
		title.setRightOnClickListener(clickLis);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 线程停止
		DriverLocThread.isRun = false;
	}

	/**
	 * One listener for three views, chosen by view id; ids not listed fall through and do nothing.
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.main_phone_iv:
					callOut();
					break;
				case R.id.title_left:
					// The flag is cleared here as well as in onDestroy, so the location thread is
					// told to stop as soon as the user leaves.
					DriverLocThread.isRun = false;
					finish();
					break;
				case R.id.title_right:
					CancleDialogbuilder = new AlertDialog.Builder(ToBeStartoffActivity.this);
					CancleDialogbuilder.setMessage("您确定取消用车?");
					CancleDialogbuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Sends the cancel request for this order number before the screen is
							// updated; the UI change does not wait for any reply.
							SimpleSocket.getInstance(ToBeStartoffActivity.this).getCancelCar(o.getOrder_num(), 2);
							dialog.dismiss();

							// The caller sees RESULT_CANCELCODE when this activity finishes and
							// can refresh its list from that.
							setResult(CommCode.RESULT_CANCELCODE);
							tvRight.setEnabled(false);
							tvRight.setText("已取消");
							tvRight.setTextColor(Color.GRAY);
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					// The user must press one of the two buttons; back or an outside tap cannot
					// close the dialog.
					CancleDialogbuilder.setCancelable(false);
					CancleDialogbuilder.show();
					break;
			}
		}
	};

	/**
	 * ACTION_CALL dials at once rather than opening the dialer, which needs the CALL_PHONE
	 * permission; a null or blank number after trimming makes the tap do nothing.
	 */
	private void callOut() {
		String phone_number = o.getPhone() != null ? o.getPhone().trim() : null;

		if (phone_number != null && !phone_number.equals("")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:" + phone_number));
			startActivity(intent);
		}
	}

	/**
	 * Receives driver lookup results as Message objects; GETDRIVER_OK carries a Driver in msg.obj.
	 */
	public MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case What.GETDRIVER_OK:// 获取司机
					driver = (Driver) msg.obj;
					// Only a score of 1 to 5 fills stars, always from the first one up: a score of
					// 3 fills star1 to star3. Any other value leaves all five images as the layout
					// set them.
					tarNum = driver.getTar();
					tvDriverName.setText(driver.getName());
					tvCarName.setText(driver.getCar_num());
					tvOrderNum.setText(driver.getOrderCount() + "单");
					/**设置评分*/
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
				// With no driver data, the driver fields keep their layout defaults and only a
				// short toast is shown.
				case What.GETDRIVER_NOT://没获取司机
					Toast.makeText(ToBeStartoffActivity.this, "司机信息未获取到", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// StatService records page time for analytics and needs the onResume and onPause calls
		// paired.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
