/*
 * Builds a compound input row by inflating a layout with an icon, a text field and a side text
 * view, then applying EditView XML attributes to them. Callers then work through small setters
 * that forward to the field or the side view, such as reading the field's text, setting the side
 * view's label or enabling it.
 */
package com.welvaza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaza.R;

public class EditView extends RelativeLayout {
	/**输入框左边的图片
	 * */
	private ImageView img;
	/**输入框
	 * */
	private EditText et;
	/**输入框右边显示文字的框
	 * */
	private TextView tv;
	
	public EditView(Context context) {
		super(context);
		init(null);
	}
	public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
	
	public EditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
	
	/**
	 * Must run in every constructor before any setter, since the setters use the three child views
	 * found here; attrs is null when built from code, so only the layout's defaults apply.
	 */
	private void init(AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_edit_text,
                this);
		img = findViewById(R.id.edit_img);
		et = findViewById(R.id.edit_et);
		tv = findViewById(R.id.edit_get_vercode);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.EditView);
			int count = a.getIndexCount();
			for (int i = 0; i < count; i++) {
				int attr = a.getIndex(i);
				// 按 EditView 样式属性的下标区分
				switch (attr) {
				case R.styleable.EditView_edit_img:
					Drawable drawable = a.getDrawable(attr);
					img.setImageDrawable(drawable);
					break;
				case R.styleable.EditView_edit_hint:
					String hint = a.getString(attr);
					et.setHint(hint);
					break;
				case R.styleable.EditView_edit_input_type:
					// Values other than 0, 1 and 2 leave the input type from the layout unchanged.
					int type = a.getInt(attr, 0);
					if (type == 0)
						et.setInputType(InputType.TYPE_CLASS_NUMBER);
					else if (type == 1)
						et.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					else if (type == 2)
						et.setInputType(InputType.TYPE_CLASS_TEXT);
					break;
				case R.styleable.EditView_edit_tv_visible:
					// With 0 the side view is shown, with 1 it is removed from layout; any other
					// value keeps its layout visibility.
					int visible = a.getInt(attr, 0);
					if (visible == 0)
						tv.setVisibility(View.VISIBLE);
					else if (visible == 1){
						tv.setVisibility(View.GONE);
					}
					break;
				}
			}
			// Returns the TypedArray to the framework's pool; it must not be read after this.
			a.recycle();
		}
	}
	public void setEtOnClickListener(OnClickListener ls){
		et.setOnClickListener(ls);
	}
	public void setTvOnClickListener(OnClickListener ls){
		tv.setOnClickListener(ls);
	}
	public void setTvEnable(Boolean state){
		tv.setEnabled(state);
	}
	public void setEtText(String str){
		et.setText(str);
	}
	public String getEtText(){
		return et.getText().toString();
	}
	public void setTvText(String str){
		tv.setText(str);
	}

}
