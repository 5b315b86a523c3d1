/*
 * ListView form of PullToRefreshBase. It builds the list with one hidden tip row as its header and
 * another as its footer. It judges top and bottom from the first and last visible children, and
 * shows the refresh or load text in the matching tip. setAdapter and setOnItemClickListener pass
 * straight through to the inner list.
 */
package com.welvaza.pullto;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载的 ListView。列表上方有一行提示（header），所以点击的 position 比数据下标大1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView mHeaderText;
	private TextView mFooterText;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView lv = new ListView(context);
		// Runs from the base constructor, which is why both tip fields are filled here and not in
		// this class's constructors.
		mHeaderText = addTip(lv, context, true);
		mFooterText = addTip(lv, context, false);
		return lv;
	}

	// 提示行：外面包一层，隐藏文字时这一行高度为0；不可点击
	private static TextView addTip(ListView lv, Context context, boolean header) {
		LinearLayout row = new LinearLayout(context);
		TextView tv = new TextView(context);
		// 10 dp of vertical padding; for example, 30 px at density 3.0.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(13);
		tv.setTextColor(Color.GRAY);
		tv.setVisibility(View.GONE);
		row.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		if (header) {
			// The false makes the tip rows unselectable and unclickable, and the null means they
			// carry no data object.
			lv.addHeaderView(row, null, false);
		} else {
			lv.addFooterView(row, null, false);
		}
		return tv;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = mRefreshableView;
		View first = lv.getChildAt(0);
		// An empty list counts as at the top. Otherwise position 0, the header row, must be the
		// first visible one, with its top no higher than the top padding.
		return first == null || (lv.getFirstVisiblePosition() == 0 && first.getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = mRefreshableView;
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// An empty list also counts as at the bottom. Otherwise the last position, the footer row,
		// must be visible and end within the padded height. A list shorter than the view therefore
		// counts as at both ends.
		return last == null || (lv.getLastVisiblePosition() >= lv.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	@Override
	protected void showLoading(String text, boolean pullDown) {
		TextView tv = pullDown ? mHeaderText : mFooterText;
		tv.setText(text);
		tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
		if (text != null && !pullDown) {
			// Scrolls to the footer so the loading text can be seen. getCount includes the header
			// and footer, so with 5 data items it is 7 and the selection goes to position 6.
			mRefreshableView.setSelection(mRefreshableView.getCount() - 1);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
