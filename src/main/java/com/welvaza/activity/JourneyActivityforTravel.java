/*
 * Shows the user's trip orders as a paged pull-to-refresh list, with totals for order count,
 * distance and hours. onStart resets page to 1 and requests it. The shared handler builds the
 * adapter and totals from the first page and appends later pages, and pulling down or up sets page
 * before each request. Tapping an order routes by its state and type to a matching screen, which
 * receives the order and the totals array. On a failed request, a page number above 1 is rolled
 * back.
 */
package com.welvaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.adapter.JourneyAdapter;
import com.welvaza.entity.Order;
import com.welvaza.pullto.PullToRefreshBase;
import com.welvaza.pullto.PullToRefreshListView;
import com.welvaza.util.CommAction;
import com.welvaza.util.MyHandler;
import com.welvaza.util.RequestType;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.welvaza.view.TitleView;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JourneyActivityforTravel extends BaseActivity {
	private PullToRefreshListView lvOrderList;
	private JourneyAdapter adapter;
	Date date = new Date();
	private SimpleDateFormat format;
	private Long lDate;
	private Context context;
	private List<Order> orderList;// 所有行程订单
	private TitleView title;
	private int pos;// 记录当前item的位置
	/**
	 * The 1-based page last requested. The handler reads it to tell a new list from an appended
	 * page.
	 */
	private int page = 1;
	private LinearLayout llStart;
	private TextView tvBillCount;
	private TextView tvBillTime;
	private TextView tvBillKm;
	/**
	 * The three totals from the last first-page reply: count, kilometres and a value that is
	 * turned into hours. Detail screens receive the whole array.
	 */
	private String[] orderCount;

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
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ResultAndHttpUtil.handler = handler;
		setContentView(R.layout.activity_journey_activityfor_travel);
		context = this;
		lvOrderList = findViewById(R.id.lv_oder_list);
		title = findViewById(R.id.travel_title);
		tvBillCount = findViewById(R.id.tv_bill_count);
		tvBillTime = findViewById(R.id.tv_bill_time);
		tvBillKm = findViewById(R.id.tv_bill_km);
		
		title.setLeftOnclickListener(clickLis);
		lvOrderList.setOnItemClickListener(itemClickLis);
		lvOrderList.setOnRefreshListener(refreshListener2);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registered again on every start because other screens overwrite the static handler slot.
		// The list is then reloaded from page 1 (a later page would be appended again); a rating
		// given meanwhile comes back with its order, so BlueApp.bluetar is cleared.
		ResultAndHttpUtil.handler = handler;
		Log.i("journey-onStart", "onstart()");
		Log.i("journey-onStart", page+"");
		page = 1;
		BlueApp.bluetar = 0;
		getOrderHistoryList(page);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 历史行程
			case What.GETORDERLIST_OK:
				Log.i("getorderlist===", "hhhh");
				// The reply carries two things: element 0 is the order list and element 1 is the
				// totals array.
				Object[] o = (Object[]) msg.obj;
				orderList = (List<Order>) o[0];
				// Until a first list is shown, a reply starts the list even when page has moved on.
				if (page == 1 || adapter == null) {
					if (orderList != null) {
						adapter = new JourneyAdapter(context, orderList);
						lvOrderList.setAdapter(adapter);
					}
					
					//统计单量以及行程数
					orderCount = (String [])o[1];
					// A literal "null" in any total skips all three. Totals are updated only when
					// the list starts.
					if(!orderCount[0].equals("null")&&!orderCount[1].equals("null")&&!orderCount[2].equals("null")){
						tvBillCount.setText(orderCount[0] + "单");
						tvBillKm.setText(orderCount[1] + "公里");
						// Integer division runs before the string is joined, so the third total is
						// divided by 60 and then 1 is added: "125" gives "3小时", and "0" gives
						// "1小时".
						tvBillTime.setText(Integer.parseInt(orderCount[2])/60 + 1
								+ "小时");
					}
				} else {
					// Later pages are appended to the adapter built by the first response.
					adapter.addAll(orderList);
				}
				lvOrderList.onRefreshComplete();
				break;

			case What.GETORDERLIST_NOT:
				// Moving back a page means a failed pull-up asks for the same page again: if page
				// 3 fails, page becomes 2, and the next pull-up requests 3.
				if (page > 1) {
					page--;
				}
				Toast.makeText(JourneyActivityforTravel.this, "行程获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		// 下拉刷新
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 刷新数据
			page = 1;
			// Ends the refresh spinner after ten seconds if nothing else does. A successful reply
			// ends it sooner, and the failure branch relies on this timer.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lvOrderList.onRefreshComplete();
				}
			}, 10000);
			getOrderHistoryList(page);
		}

		@Override
		// 上拉刷新
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// 加载下一页
			page += 1;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lvOrderList.onRefreshComplete();
				}
			}, 10000);
			getOrderHistoryList(page);
		}
	};

	private AdapterView.OnItemClickListener itemClickLis = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions run one ahead of adapter positions, so tapping position 1 opens
			// adapter item 0.
			Order o = adapter.getItem(position - 1);
			pos = position - 1;
			// Order matters: state 2 with type 0 is caught before the general state-2 branch.
			// States other than 2, 3, 7, 8 and 9 do nothing.
			if (o.getState() == 9) {
				exitExclusiveMainActivity();
			} else if (o.getState() == 2 && o.getType() == 0) {
				exitExclusiveMainActivity();
			} else if (o.getState() == 3) {
				Intent in = new Intent(JourneyActivityforTravel.this,
						CancelTravelActivity.class);
				in.putExtra("order", o);
				in.putExtra("orderCount", orderCount);
				startActivity(in);
			} else if (o.getState() == 7) {
				Intent in = new Intent(JourneyActivityforTravel.this,
						ToBePayActivity.class);
				in.putExtra("order", o);
				in.putExtra("orderCount", orderCount);
				startActivity(in);
			} else if (o.getState() == 8) {
				Intent in = new Intent(JourneyActivityforTravel.this,
						HasCompleteActivity.class);
				in.putExtra("order", o);
				in.putExtra("orderCount", orderCount);
				startActivity(in);

			} else if (o.getState() == 2) {
				Intent in = new Intent(JourneyActivityforTravel.this,
						ToBeStartoffActivity.class);
				in.putExtra("order", o);
				in.putExtra("orderCount", orderCount);
				startActivity(in);
			} 
		}
	};

	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				// The shared flag is cleared on leaving, as it is in onStart.
				BlueApp.bluetar = 0;
				finish();
				break;
			}
		}
	};

	/**
	 * The parameter shadows the page field. Page 2 is sent as the encoded query
	 * "mod=car&code=get_order_list&page=2", and an IOException is only printed.
	 */
	private void getOrderHistoryList(int page) {
		try {
			String url = String.format("mod=car&code=get_order_list&page=%s",
					page);
			url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			SimpleSocket.getInstance(this).sendInfo(CommAction.getServiceURL,
					url.getBytes(), RequestType.getOrderHistoryList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
