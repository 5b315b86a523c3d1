/*
 * LinearLayout that holds one child made by createRefreshableView and watches vertical drags in
 * dispatchTouchEvent. Suppose the subclass reports the child at its top and the finger has moved
 * down past the threshold, or at its bottom and moved up past it. Then it sets a refreshing flag,
 * shows a tip through showLoading and calls the listener. Further drags start nothing until
 * onRefreshComplete clears the flag and hides both tips.
 */
package com.welvaza.pullto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新 / 上拉加载的容器，里面放可刷新的控件。
 * 在顶部下拉或在底部上拉超过一定距离时通知 OnRefreshListener2，直到 onRefreshComplete() 为止。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 触发刷新的拖动距离(dp) */
	private static final int PULL_DISTANCE = 60;

	protected T mRefreshableView;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mStartY;
	/**
	 * Drag distance in pixels that starts a refresh, worked out once in the constructor.
	 */
	private int mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Converts 60 dp to pixels. At density 2.0 this gives 120 px, and the cast drops any
		// fraction.
		mThreshold = (int) (PULL_DISTANCE * getResources().getDisplayMetrics().density);
		// Runs inside this constructor, before subclass constructors finish, so the subclass must
		// set up its fields inside createRefreshableView rather than in field initializers.
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** 是否在顶部，可以下拉刷新 */
	protected abstract boolean isReadyForPullDown();

	/** 是否在底部，可以上拉加载 */
	protected abstract boolean isReadyForPullUp();

	/** 显示刷新提示，text 为 null 时隐藏 */
	protected abstract void showLoading(String text, boolean pullDown);

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** 刷新结束，隐藏提示 */
	public void onRefreshComplete() {
		// Hides both tips, because either one may have been shown.
		mRefreshing = false;
		showLoading(null, true);
		showLoading(null, false);
	}

	// 列表自己处理滚动，这里只看拖动的距离，所以放在 dispatchTouchEvent 里（不受子控件拦截影响）
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing) {
				break;
			}
			boolean down = isReadyForPullDown();
			boolean up = isReadyForPullUp();
			// Positive dy means the finger moved down since mStartY. With a 120 px threshold,
			// moving from y 100 to y 230 while at the top gives 130, which starts a pull-down
			// refresh.
			float dy = ev.getY() - mStartY;
			if (down && dy > mThreshold) {
				startRefresh(true);
			} else if (up && -dy > mThreshold) {
				startRefresh(false);
			} else if (!down && !up) {
				// 还没到顶部或底部，从当前位置重新计算距离
				mStartY = ev.getY();
			}
			break;
		}
		// Events are always passed on, so the list keeps scrolling and taking clicks during and
		// after a pull.
		return super.dispatchTouchEvent(ev);
	}

	private void startRefresh(boolean pullDown) {
		mRefreshing = true;
		showLoading(pullDown ? "正在刷新..." : "正在加载...", pullDown);
		if (mListener != null) {
			if (pullDown) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		/** 下拉刷新 */
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载 */
		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
