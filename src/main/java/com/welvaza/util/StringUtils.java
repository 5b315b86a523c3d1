/*
 * Helpers for empty-string checks, lenient integer parsing and coordinate validity.
 */
package com.welvaza.util;

import android.text.TextUtils;

public class StringUtils {
	
	
	/**
	 * Double.MIN_VALUE is the smallest positive double, used here to mark an unusable coordinate.
	 */
	final public static double ERROR_LA_LO = Double.MIN_VALUE;

	public static boolean isEmpty(String tempStr) {
		if (tempStr == null || "".equals(tempStr))
			return true;
		return false;
	}
	/**
	 * Returns 0 for null, empty or non-digit text and on parse failure, e.g. "99999999999"
	 * overflows int and yields 0.
	 */
	public static int valueInt(String str) {
		int num = 0;
		try {
			if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
				num = Integer.valueOf(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}	
	
	public static boolean checkLoLa(double la,double lo){
		// True only when neither value is the marker or zero.
		if(la != ERROR_LA_LO && lo != ERROR_LA_LO && la != 0 && lo != 0){
			return true;
		}
		return false;
	}
}
