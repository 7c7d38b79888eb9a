/*
 * Holds static lookup tables for five TV channels and five radio stations: their codes in several
 * spellings, display names, and drawable ids for normal and pressed states. Every array has
 * exactly five entries, listed in matching order, so one index selects the same channel or station
 * across its related arrays.
 */
package com.belvenix.net;

import com.belvenix.ningbo.R;

/**
 * 
 * 配置常量类
 * 
 */
public class Constant {
	/**
	 * channellist[i] is the upper-case form of channels[i]; for example, index 0 gives NBTV1 and
	 * nbtv1.
	 */
	static public String[] channellist = new String[] { "NBTV1", "NBTV2",
			"NBTV3", "NBTV4", "NBTV5" };
	static public String[] channels = new String[] { "nbtv1", "nbtv2", "nbtv3",
			"nbtv4", "nbtv5" };

	/**
	 * These three arrays spell the same five station codes in lower case, upper case and dotted
	 * form; for example, index 1 gives fm1029, FM1029 and FM102.9.
	 */
	static public String[] videolist = new String[] { "fm920", "fm1029",
			"fm939", "fm904", "fm986" };
	static public String[] videolists = new String[] { "FM920", "FM1029",
			"FM939", "FM904", "FM986" };
	static public String[] videolists2 = new String[] { "FM92.0", "FM102.9",
			"FM93.9", "FM90.4", "FM98.6" };
	/**
	 * This is the only final field here; every array can be reassigned.
	 */
	static public final String action = "com.belvenix.media.CHAGE";

	static public int[] image = new int[] { R.drawable.nbtv1, R.drawable.nbtv2,
			R.drawable.nbtv3, R.drawable.nbtv4, R.drawable.nbtv5 };
	/**
	 * image_press[i] is the pressed-state drawable for image[i], and image1_press pairs with
	 * image1 the same way.
	 */
	static public int[] image_press = new int[] { R.drawable.nbtv1_press,
			R.drawable.nbtv2_press, R.drawable.nbtv3_press,
			R.drawable.nbtv4_press, R.drawable.nbtv5_press };

	/**
	 * These are the channel display names, in the same order as channellist.
	 */
	static public String[] Strs = new String[] { "新闻综合频道", "经济生活频道",
			"都市文化频道", "影视剧频道", "少儿频道" };

	static public int[] image1 = new int[] { R.drawable.fm920,
			R.drawable.fm1029, R.drawable.fm939, R.drawable.fm904,
			R.drawable.fm986 };

	static public int[] image1_press = new int[] { R.drawable.fm920_press,
			R.drawable.fm1029_press, R.drawable.fm939_press,
			R.drawable.fm904_press, R.drawable.fm986_press };
	static public int[] image2 = new int[] { R.drawable.xwzhgb,
			R.drawable.jjgb, R.drawable.jtgb, R.drawable.lsgb, R.drawable.yygb };
	static public int[] fmimage = new int[] { R.drawable.fm920_,
			R.drawable.fm_1029_, R.drawable.fm904_39, R.drawable.fm904_,
			R.drawable.fm904_86 };

	/**
	 * These are the station display names, in the same order as videolist.
	 */
	static public String[] VioStrs = new String[] { "新闻综合广播", "经济广播", "交通广播",
			"老少广播", "音乐广播" };
}
