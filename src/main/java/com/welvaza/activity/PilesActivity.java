/*
 * Lists charging stations near a position given in the launching intent. onCreate installs this
 * activity's handler as ResultAndHttpUtil.handler, reads lat, lng and city code, and calls
 * findPiles. findPiles sends a URL-encoded query through SimpleSocket. The handler builds a
 * PilesAdapter from the returned list and the origin coordinates, or shows a toast on failure.
 */
package com.welvaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.R;
import com.welvaza.adapter.PilesAdapter;
import com.welvaza.entity.Piles;
import com.welvaza.util.CommAction;
import com.welvaza.util.MyHandler;
import com.welvaza.util.RequestType;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;
import com.welvaza.view.TitleView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

public class PilesActivity extends BaseActivity {
	private TitleView title;
	private ListView lv;
	private double lat;
	private double lng;
	private int cityCode;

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
		setContentView(R.layout.activity_charging_point);
		// Installed before findPiles sends its request, so the reply message comes to this
		// handler.
		ResultAndHttpUtil.handler = handler;
		title = findViewById(R.id.piles_title);
		lv = findViewById(R.id.piles_list);
		// 获取当前坐标
		Intent in = getIntent();
		// A missing extra gives 0, which findPiles treats as no position.
		lat = in.getDoubleExtra("lat", 0);
		lng = in.getDoubleExtra("lng", 0);
		//定位城市的citycode
		cityCode=in.getIntExtra("cityCode", 131);
		findPiles();
		title.setLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/*
	 * 根据当前的地址找充电桩
	 */
	private void findPiles() {

		try {
			// If either coordinate is exactly 0, no request is sent and the list stays empty.
			if (lat != 0 && lng != 0) {
				String url = String.format(
						"action_name=find_station&lss.la=%s&lss.lo=%s&lss.ctc=%s",
						lat, lng, cityCode);
				// The inner query is URL-encoded as UTF-8 and becomes the query value of the outer
				// form. UnsupportedEncodingException is an IOException, so the catch also covers
				// encoding failure.
				url = "serversname=cp&query=" + URLEncoder.encode(url, "UTF-8");
				SimpleSocket.getInstance(this).sendInfo(CommAction.getServiceURL,
						url.getBytes(), RequestType.findPilesInfo);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.FINDPILESLISTINFO_OK:// 充电桩获取成功，显示列表
				@SuppressWarnings("unchecked")
				List<Piles> piles = (List<Piles>) msg.obj;
				// The adapter receives the list plus the origin coordinates; each success replaces
				// the whole adapter.
				PilesAdapter adapter = new PilesAdapter(piles, PilesActivity.this,lat,lng);
				lv.setAdapter(adapter);
				break;
			case What.FINDPILESLISTINFO_NOT:// 充电桩获取失败
				Toast.makeText(PilesActivity.this, "获取充电桩信息失败",Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
