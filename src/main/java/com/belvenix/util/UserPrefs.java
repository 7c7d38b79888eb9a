/*
 * Stores the user's profile, device id, settings and drafts in the private "user_prefs"
 * SharedPreferences file, one key per value. Each getter reads with a default ("" for strings, -1
 * for uid, true for voice, 0 for saved version), and each setter commits its single key at once.
 * Many public methods are aliases that forward to another method using the same key.
 */
package com.belvenix.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in user and the app's settings. A logged-out user has uid -1. */
public class UserPrefs {

	/**
	 * Fetched on every call, so no setup is needed before any getter or setter.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key) {
		// A missing key reads as "" rather than null, so callers can compare the result without
		// checking for null.
		return prefs(context).getString(key, "");
	}

	private static void putString(Context context, String key, String value) {
		// commit writes to disk before returning; its boolean result is not used.
		prefs(context).edit().putString(key, value).commit();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	private static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getUid(Context context) {
		// Returns -1 when no uid was ever stored, which marks a logged-out user.
		return prefs(context).getInt("uid", -1);
	}

	public static int getUserId(Context context) {
		return getUid(context);
	}

	public static int getLoginState(Context context) {
		// Returns the uid itself, so callers test it against -1 rather than reading a separate
		// flag.
		return getUid(context);
	}

	public static void setUid(Context context, int uid) {
		putInt(context, "uid", uid);
	}

	public static String getUsername(Context context) {
		return getString(context, "username");
	}

	public static String getUserName(Context context) {
		return getUsername(context);
	}

	public static void setUserName(Context context, String value) {
		putString(context, "username", value);
	}

	public static String getNickname(Context context) {
		return getString(context, "nickname");
	}

	public static String getNickName(Context context) {
		return getNickname(context);
	}

	public static void setNickname(Context context, String value) {
		putString(context, "nickname", value);
	}

	public static void saveNickname(Context context, String value) {
		setNickname(context, value);
	}

	public static String getMobile(Context context) {
		return getString(context, "mobile");
	}

	public static String getUserMobile(Context context) {
		return getMobile(context);
	}

	public static String getPhone(Context context) {
		return getMobile(context);
	}

	public static void setMobile(Context context, String value) {
		putString(context, "mobile", value);
	}

	public static String getAvatar(Context context) {
		return getString(context, "avatar");
	}

	public static String getAvatarUrl(Context context) {
		return getAvatar(context);
	}

	public static void setAvatar(Context context, String value) {
		putString(context, "avatar", value);
	}

	public static void saveAvatar(Context context, String value) {
		setAvatar(context, value);
	}

	public static String getInviteCode(Context context) {
		return getString(context, "invite_code");
	}

	public static void setInviteCode(Context context, String value) {
		putString(context, "invite_code", value);
	}

	public static String getDeviceId(Context context) {
		return getString(context, "device_id");
	}

	public static String getDeviceCode(Context context) {
		return getDeviceId(context);
	}

	public static String getLocalDeviceId(Context context) {
		return getDeviceId(context);
	}

	public static void saveDeviceId(Context context, String value) {
		// Read back under "device_id" by three aliases: getDeviceId, getDeviceCode and
		// getLocalDeviceId.
		putString(context, "device_id", value);
	}

	/** The station's flag; nothing in the app sets another, and MyHttpCilent sends the same. */
	public static String getCflag(Context context) {
		return prefs(context).getString("cflag", "stxy");
	}

	public static String getChannelFlag(Context context) {
		return getCflag(context);
	}

	public static String getSource(Context context) {
		// A constant; the context is not read.
		return "yaoyiyao";
	}

	/**
	 * The channel name, group name and picture are only written in this class, never read.
	 */
	public static void setChannelName(Context context, String value) {
		putString(context, "channel_name", value);
	}

	public static void saveChannelName(Context context, String value) {
		setChannelName(context, value);
	}

	public static void saveChannelGroupName(Context context, String value) {
		putString(context, "channel_group_name", value);
	}

	public static void setChannelPic(Context context, String value) {
		putString(context, "channel_pic", value);
	}

	public static boolean isVoiceOn(Context context) {
		// Sound stays on until setVoiceOn(false) is stored.
		return prefs(context).getBoolean("voice_on", true);
	}

	public static void setVoiceOn(Context context, boolean on) {
		putBoolean(context, "voice_on", on);
	}

	public static boolean isSoundEnabled(Context context) {
		return isVoiceOn(context);
	}

	public static void setSoundEnabled(Context context, boolean on) {
		setVoiceOn(context, on);
	}

	public static int getSavedVersion(Context context) {
		// Returns 0 when nothing was stored, so after a fresh install any positive versionCode
		// from getCurrentVersion is greater.
		return prefs(context).getInt("saved_version", 0);
	}

	public static void setSavedVersion(Context context, int version) {
		putInt(context, "saved_version", version);
	}

	public static int getCurrentVersion(Context context) {
		try {
			// Reads versionCode from the installed package; any exception, such as the package not
			// being found, gives 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getAdDuration(Context context) {
		// The ad duration is kept as a string and reads as "" when unset.
		return getString(context, "ad_duration");
	}

	public static void setAdDuration(Context context, String value) {
		putString(context, "ad_duration", value);
	}

	public static String getUploadTip(Context context) {
		return getString(context, "upload_tip");
	}

	public static void setUploadTip(Context context, String value) {
		putString(context, "upload_tip", value);
	}

	public static String getVideoTipFlag(Context context) {
		return getString(context, "video_tip");
	}

	public static void setVideoTipFlag(Context context, String value) {
		putString(context, "video_tip", value);
	}

	public static String getDraftContent(Context context, String userFlag) {
		// Drafts are kept per user by suffixing the key: userFlag "42" reads "draft_content_42",
		// and a null userFlag becomes "draft_content_null".
		return getString(context, "draft_content_" + userFlag);
	}

	public static void setDraftContent(Context context, String value, String userFlag) {
		putString(context, "draft_content_" + userFlag, value);
	}

	public static String getDraftPhone(Context context, String userFlag) {
		// Uses the same per-user key scheme as the draft content, under the prefix "draft_phone_".
		return getString(context, "draft_phone_" + userFlag);
	}

	public static void setDraftPhone(Context context, String value, String userFlag) {
		putString(context, "draft_phone_" + userFlag, value);
	}
}
