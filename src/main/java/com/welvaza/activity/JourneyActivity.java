/*
 * Lists the user's trip orders and opens an order's details when it is tapped. onCreate points the
 * static ResultAndHttpUtil.handler at this screen's handler and sends one order-list request
 * through SimpleSocket. When GETORDERLIST_OK arrives with a List of Order, a JourneyAdapter is
 * built for it, and GETORDERLIST_NOT shows a toast.
 */
package com.welvaza.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.R;
import com.welvaza.adapter.JourneyAdapter;
import com.welvaza.entity.Order;
import com.welvaza.util.CommAction;
import com.welvaza.util.MyHandler;
import com.welvaza.util.RequestType;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.welvaza.view.TitleView;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JourneyActivity extends BaseActivity {
	private ListView lvOrderJou;
	private JourneyAdapter adapter;
	Date date = new Date();
	private SimpleDateFormat format;
	private CalendarView calendar;
	private ImageButton calendarLeft;
	private TextView calendarCenter;
	private ImageButton calendarRight;
	private LinearLayout selectTime;
	private TextView tvTime;
	/**
	 * Today's local midnight in epoch seconds, set in onCreate.
	 */
	private Long lDate;
	private int tar;
	private Dialog dialog;
	private Context context;
	private  List<Order> orders;//所有行程订单
	private TitleView title;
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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey);
		ResultAndHttpUtil.handler = handler;
		context =this;
		lvOrderJou = findViewById(R.id.jou_ooder_lv);
		title = findViewById(R.id.jou_title);
		ResultAndHttpUtil.handler=handler;
		
		format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, so 14:30 becomes
			// 00:00 of the same date. Dividing by 1000 turns milliseconds into seconds.
			lDate = format.parse(format.format(date)).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		title.setLeftOnclickListener(clickLis);
		lvOrderJou.setOnItemClickListener(itemClickLis);
		
		getHistoryIndent();
	}

	private MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.GETORDERLIST_OK:
				// A null list leaves any adapter already set in place.
				orders = (List<Order>) msg.obj;
				if (orders != null) {
					adapter = new JourneyAdapter(context, orders);
					lvOrderJou.setAdapter(adapter);
				}
				break;
			
			case What.GETORDERLIST_NOT:
				Toast.makeText(JourneyActivity.this, "行程获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	 private AdapterView.OnItemClickListener itemClickLis = new  AdapterView.OnItemClickListener(){
		 @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			 Intent in = new Intent(JourneyActivity.this, OrderDetailsActivity.class);
			 // The adapter positions match the list positions here, so the tapped position is used
			 // as it is.
			 Order o = adapter.getItem(position);
			 in.putExtra("order", o);
			 startActivity(in);
		 }
	 };
	
	private View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.title_left:
            	finish();
            	break;
            }
        }
    };
    

	/**
	 * Sends a single, unpaged request for the order list. Only the query part is encoded, so it
	 * goes out as "serversname=bluecar&query=mod%3Dcar%26code%3Dget_order_list". An IOException is
	 * only printed.
	 */
	public void getHistoryIndent(){
        try {
        	String url = String.format("mod=car&code=get_order_list");
            url = "serversname=bluecar&query=" + URLEncoder.encode(url, "UTF-8");
			SimpleSocket.getInstance(this).sendInfo(CommAction.getServiceURL, url.getBytes(), RequestType.getJourney);
			Log.i("xingcheng", "=======getHistoryIndent行程========="+url);
			
        } catch (IOException e) {
           e.printStackTrace();
        }
    }

}
