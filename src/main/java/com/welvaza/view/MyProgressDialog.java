/*
 * Thin AlertDialog subclass that forwards each constructor to its parent; the constructors are
 * protected, so only subclasses or this package can create one.
 */
package com.welvaza.view;

import android.app.AlertDialog;
import android.content.Context;

public class MyProgressDialog extends AlertDialog{

	protected MyProgressDialog(Context context) {
		super(context);
	}

	protected MyProgressDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	protected MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

}
