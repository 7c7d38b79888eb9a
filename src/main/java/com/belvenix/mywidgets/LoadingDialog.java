/*
 * Creates the loading dialog by delegating to LoadingDialogs.create.
 */
package com.belvenix.mywidgets;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog {

	public static Dialog create(Context context) {
		return LoadingDialogs.create(context);
	}
}
