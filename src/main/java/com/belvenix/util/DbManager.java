package com.belvenix.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/** The app's one database, holding the answer cache. */
public class DbManager {

	public static DbUtils getDbUtils(Context context) {
		return DbUtils.create(context.getApplicationContext(), "cache.db");
	}
}
