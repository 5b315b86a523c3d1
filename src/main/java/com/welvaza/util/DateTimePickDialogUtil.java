/*
 * Builds a dialog with three number pickers and, on confirm, writes the chosen day, hour and
 * minute into an EditText. The day picker offers today, tomorrow or the day after. The constructor
 * only stores the activity and an initial time string. dateTimePicKDialog fills the pickers, using
 * setRange for hour and minute, and presets those two from that string or from the current time.
 * The day picker is never preset, so it starts at its default.
 */
package com.welvaza.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.welvaza.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 用车时间选择框：日（今天/明天/后天）、时、分
 */
public class DateTimePickDialogUtil {

	private static final String[] DAYS = {"今天", "明天", "后天"};
	private Activity activity;
	private String initDateTime;

	/**
	 * @param initDateTime 初始时间，如"2016年05月12日14时30分00秒"；null 或认不出时用当前时间
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出选择框，确定后把"日 时:分"写进 inputDate，如"明天 09:30"
	 */
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View view = View.inflate(activity, R.layout.common_datetime, null);
		final NumberPicker day = view.findViewById(R.id.datetime_day);
		final NumberPicker hour = view.findViewById(R.id.datetime_hour);
		final NumberPicker minute = view.findViewById(R.id.datetime_minute);
		// Min and max are set before the labels so the range 0..2 lines up with the three entries
		// of DAYS.
		day.setMinValue(0);
		day.setMaxValue(DAYS.length - 1);
		day.setDisplayedValues(DAYS);
		setRange(hour, 24);
		setRange(minute, 60);

		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null) {
			// parse with a ParsePosition returns null on a mismatch instead of throwing, and it
			// stops once the pattern is matched, so a trailing "00秒" as in the constructor's
			// example is ignored.
			Date date = new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA).parse(initDateTime, new ParsePosition(0));
			if (date != null) {
				calendar.setTime(date);
			}
		}
		hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
		minute.setValue(calendar.get(Calendar.MINUTE));

		return new AlertDialog.Builder(activity)
				.setTitle("用车时间")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The day picker's value is used directly as an index into DAYS because
						// its range is 0..2; day 1, hour 9 and minute 5 give "明天 09:05".
						inputDate.setText(String.format(Locale.CHINA, "%s %02d:%02d",
								DAYS[day.getValue()], hour.getValue(), minute.getValue()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 0 到 count-1，两位数显示
	 */
	private void setRange(NumberPicker picker, int count) {
		// For count 24 this yields the labels "00" to "23", one for each value from 0 to 23.
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = String.format(Locale.CHINA, "%02d", i);
		}
		picker.setMinValue(0);
		picker.setMaxValue(count - 1);
		picker.setDisplayedValues(values);
	}
}
