/*
 * Lets the user pick a start or end place. Each edit of the search box sends a place-suggestion
 * request for the current city, and results that have a district fill the SearchAdapter list.
 * Tapping a suggestion stores it in BlueApp.startSearch or BlueApp.endSearch, depending on the
 * "startOrEnd" extra, and closes the screen. The city button asks SimpleSocket for the city list.
 * The reply arrives on myhandler, installed in ResultAndHttpUtil.handler, and swaps the suggestion
 * list for a city list. Tapping a city there sets the city, brings the suggestion list back and
 * clears the box.
 */
package com.welvaza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mobstat.StatService;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.adapter.SearchAdapter;
import com.welvaza.entity.City;
import com.welvaza.entity.Search;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SearchActivity extends BaseActivity {
	/**
	 * 标题返回
	 */
	private TextView tvBack;
	private ListView lv;
	/**
	 * 取消
	 */
	private TextView btClose;
	private LinearLayout popup;
	private EditText edSerch;
	private SuggestionSearch suggestionSearch;
	/**
	 * 适配器
	 */
	private SearchAdapter adapter;
	/**
	 * Still null when the adapter is built, and replaced by a fresh list for each suggestion
	 * result.
	 */
	private List<Search> list;
	/**
	 * Either "start" or "end" from the intent; any other value makes a suggestion tap store
	 * nothing.
	 */
	private String startOrEnd;
	private ListView cityList;
	private TextView tvCity;
	public CityAdapter cityAdapter;
	private View cityButton;
	public ArrayList<City> citylists;
	private String startOrStart;
	/**
	 * City used for every suggestion request. It comes from the "cityname" extra and later from
	 * city-list taps, and while it is null no request is sent.
	 */
	private String cityName;
	public MyHandler myhandler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.GETCITYINFO_OK:
				// Replaces citylists with the reply's list, and a new CityAdapter is built because
				// the adapter reads the field directly.
				citylists = (ArrayList<City>) msg.obj;
				cityAdapter = new CityAdapter();
				cityList.setAdapter(cityAdapter);
				// Only one of the two lists is visible at a time: cities are shown here and
				// suggestions come back after a city is picked.
				cityList.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	public boolean isopen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		// 获取上一个页面传递过来看的是起点还是终点
		startOrEnd = getIntent().getStringExtra("startOrEnd");
		cityName = getIntent().getStringExtra("cityname");
		btClose = findViewById(R.id.search_bt_qvxiao);
		lv = findViewById(R.id.search_lv);
		edSerch = findViewById(R.id.ed_xiao);
		tvBack = findViewById(R.id.search_bt_qvxiao);
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(sug);

		adapter = new SearchAdapter(this, list);
		lv.setAdapter(adapter);
		edSerch.addTextChangedListener(watcher);
		lv.setOnItemClickListener(itemClick);
		tvBack.setOnClickListener(clickLis);
		popup = findViewById(R.id.main_popup);
		BlueApp.isOpen = true;

		citylists = new ArrayList<City>();
		tvCity = findViewById(R.id.tv_city);
		cityButton = findViewById(R.id.search_di);
		cityList = findViewById(R.id.search_city);
		cityButton.setOnClickListener(clickLis);
		tvCity.setText(cityName);
		// Routes the city-list reply to myhandler; a later screen that assigns this static field
		// would take it instead.
		ResultAndHttpUtil.handler = myhandler;
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					Log.i("parent=======", "====嘻嘻哈哈=====");
					Log.i("parent=======",cityAdapter.getItem(position).getName());
					// The new city is used by the next request. Clearing the text on the last line
					// fires afterTextChanged, which empties the suggestions and sends nothing
					// because the box is empty.
					cityName = cityAdapter.getItem(position).getName();
					tvCity.setText(cityName);
					cityList.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					edSerch.setText("");
				} catch (Exception e) {
					saveLogMessage(e);
				}
			}
		});
	}

	/**
	 * 点击监听事件
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {// 对事件的点击进行分类
				case R.id.search_bt_qvxiao:
					finish();
					break;
				case R.id.search_di:
					// Asynchronous: the cities come back later as GETCITYINFO_OK on myhandler.
					SimpleSocket.getInstance(SearchActivity.this).getCityInfo();
					break;

				default:
					break;
			}
		}
	};
	/**
	 * 新增列表监听
	 */
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// A tap stores the suggestion only when it is non-null, but the screen closes either
			// way.
			Search search = adapter.getItem(position);
			if (search != null) {
				if (startOrEnd.equals("start")) {
					BlueApp.startSearch = search;
				} else if (startOrEnd.equals("end")) {
					BlueApp.endSearch = search;
				}
			}
			finish();
		}
	};
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// sousuo only sends the request. Old entries are cleared right away, and new ones are
			// added when the suggestion listener is called.
			sousuo();
			adapter.clear();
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
		suggestionSearch.destroy();
	}

	/**
	 * 执行搜索
	 */
	private void sousuo() {
		try {
			SuggestionSearchOption op = new SuggestionSearchOption();
			// The city is set before the keyword check, but an empty box returns with no request,
			// so clearing the text only empties the list.
			op.city(cityName);
			if ((edSerch.getText().toString() == null)
					|| (edSerch.getText().toString().equals("")))
				return;
			op.keyword(edSerch.getText().toString());
			// A request goes out only once a city is known.
			if ((op != null) && (cityName != null))
				suggestionSearch.requestSuggestion(op);
		} catch (Exception e) {
			saveLogMessage(e);
		}
	}

	private OnGetSuggestionResultListener sug = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult suggestionResult) {
			try {
				// Results with any error code are dropped without a message.
				if (SearchResult.ERRORNO.NO_ERROR == suggestionResult.error) {
					List<SuggestionResult.SuggestionInfo> infos = suggestionResult
							.getAllSuggestions();
					if (infos != null) {

						list = new ArrayList<Search>();
						for (SuggestionResult.SuggestionInfo info : infos) {

							// Suggestions without a district are skipped, so 5 results with 2
							// empty districts add 3 entries.
							if (info.district == null || info.district.equals(""))
								continue;
							Search search = new Search();
							search.setDizhi(info.district);
							search.setMingcheng(info.key);
							search.setLola(info.pt);
							search.setCity(info.city);
							list.add(search);
						}
						// Appends to what the adapter already holds; the list is emptied only on
						// text changes.
						adapter.addAll(list);

					}
				}
			} catch (Exception e) {
				saveLogMessage(e);
			}
		}
	};
	/**
	 * Reads citylists on every call, so a new list needs the new adapter that myhandler builds.
	 */
	class CityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return citylists.size();
		}

		@Override
		public City getItem(int position) {
			return citylists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing convertView.
			convertView = View.inflate(SearchActivity.this,R.layout.item_search_city, null);
			TextView mTvItem = convertView.findViewById(R.id.tv_item);
			City city = citylists.get(position);
			mTvItem.setText(city.getName());
			return convertView;
		}
	}

	public void saveLogMessage(Exception e){
	}
}
