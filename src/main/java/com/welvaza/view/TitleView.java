/*
 * A RelativeLayout title bar whose children come from layout XML. The listener setters look up
 * title_left and title_right by id at call time, so they work only after those children are
 * inflated.
 */
package com.welvaza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welvaza.R;

/**
 * 标题栏，子控件写在布局里：title_left（返回）、title_center（标题）、title_right（右侧文字）
 */
public class TitleView extends RelativeLayout {

	public TitleView(Context context) {
		super(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**左边按钮的点击事件
	 * */
	public void setLeftOnclickListener(OnClickListener l) {
		findViewById(R.id.title_left).setOnClickListener(l);
	}

	/**右边文字的点击事件
	 * */
	public void setRightOnClickListener(OnClickListener l) {
		findViewById(R.id.title_right).setOnClickListener(l);
	}
}
