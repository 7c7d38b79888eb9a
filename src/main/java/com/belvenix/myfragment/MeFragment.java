/*
 * Shows the logged-in user's profile page: name, avatar, points and a sign-in button, plus menu
 * rows that each open another screen. refreshUserInfo first fills the views from UserPrefs. When a
 * uid is stored, it also starts UserInfoTask to fetch the latest avatar, credits, nickname and
 * sign state. Taps from a logged-out user (uid below zero) go to LoginActivity for a result, and
 * onActivityResult or onResume refresh the page again. The invite row caches a logo file and gets
 * an invite code from UserPrefs or InviteFriendTask. It then opens a share popup whose buttons
 * InviteShareClickListener handles through this fragment's package-private fields.
 */
package com.belvenix.myfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.CircleImageView;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.mywidgets.MessagePopupWindow;
import com.belvenix.mywidgets.ShakeMenuPopup;
import com.belvenix.mywidgets.SharePopupWindow;
import com.belvenix.ningbo.R;
import com.belvenix.response.InviteFriendResponse;
import com.belvenix.response.SignResponse;
import com.belvenix.response.UserInfoResponse;
import com.belvenix.shakeshake.AddressActivity;
import com.belvenix.shakeshake.EditMyDataActivity_V1;
import com.belvenix.shakeshake.ExchangeRecordActivity;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.shakeshake.MicroCommunityListActivity_v1;
import com.belvenix.shakeshake.MyCouponRecordActivity;
import com.belvenix.shakeshake.MyFriendsActivity;
import com.belvenix.shakeshake.MyMessageActivity;
import com.belvenix.shakeshake.SystemSetupActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 个人中心
 */
public class MeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; the
	 * two must stay distinct for the switch there to tell them apart.
	 */
	private final int REQUEST_LOGIN = 1;
	private final int REQUEST_EDIT_DATA = 2;

	private TextView nameText;// 姓名
	private TextView pointsText;// 积分
	private CircleImageView headImage;// 头像
	private Button signButton;// 签到
	/**
	 * Set once the server reports the user as signed, either by UserInfoTask or by a successful
	 * SignInTask. onClick starts no further SignInTask while it is true.
	 */
	boolean isSigned = false;
	private Button menuButton; // 扩展菜单
	private ShakeMenuPopup popupWindow;
	private BitmapUtils bitmapUtils;
	private TextView logoutText;
	private com.belvenix.util.ImageLoader imageLoader;
	/**
	 * Set in onAttach, before onCreateView runs. It is the Context for prefs, dialogs and activity
	 * launches throughout, including in the two listener classes.
	 */
	Activity activity;
	private String userId;
	/**
	 * 获取邀请码时用
	 */
	String inviteCode;
	/**
	 * Recreated each time the share popup is shown; InviteShareClickListener dismisses it through
	 * this field.
	 */
	SharePopupWindow sharePopup;
	/**
	 * Read from TelephonyManager in onCreateView and sent as the imei parameter by
	 * InviteFriendTask.
	 */
	String deviceId;
	/**
	 * Built during construction with this fragment, so it can read inviteCode and sharePopup at
	 * the moment a share button is tapped.
	 */
	private View.OnClickListener shareClickListener = new InviteShareClickListener(this);
	/**
	 * Refers to this same fragment, so startActivityForResult through it routes results back to
	 * onActivityResult below.
	 */
	private Fragment fragment = MeFragment.this;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.d("---------> onCreateView");
		// Initialises ShareSDK before the share popup can ever call a platform.
		ShareSDK.initSDK(activity);// 初始化ShareSDK
		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		// When the telephony id is all zeros, the id stored in UserPrefs is used instead.
		if (com.belvenix.util.AppUtils.isAllZeros(deviceId)) {
			deviceId = com.belvenix.util.UserPrefs.getLocalDeviceId(getActivity());
		}
		View view = inflater
				.inflate(R.layout.fragment_user_center, container, false);
		// initViews must run first, because refreshUserInfo writes to the views and uses the
		// imageLoader that initViews creates.
		initViews(view);
		refreshUserInfo();
		return view;
	}

	/**
	 * 刷新用户数据
	 */
	public void refreshUserInfo() {
		// A uid of zero or more means someone is logged in; logout stores -1.
		if (com.belvenix.util.UserPrefs.getUid(activity) >= 0) {
			logoutText.setVisibility(View.VISIBLE);
			signButton.setVisibility(View.VISIBLE);
			// Prefers the stored nickname; an empty nickname falls back to the user name.
			if (!"".equals(com.belvenix.util.UserPrefs.getNickname(activity)))
				nameText.setText(com.belvenix.util.UserPrefs.getNickname(activity));
			else
				nameText.setText(com.belvenix.util.UserPrefs
						.getUserName(activity));
			// The task's onPostExecute later overwrites avatar, points, sign state and nickname
			// with server values.
			new UserInfoTask().execute();
		} else {
			signButton.setVisibility(View.GONE);
			logoutText.setVisibility(View.GONE);
			nameText.setText("立即登录");
			pointsText.setText("摇积分 抢大礼！");
			headImage.setImageResource(R.drawable.ic_head);
		}
		// Runs in both branches. Logout clears the avatar to an empty string, so afterwards no
		// image is requested and the default head set above stays.
		String userHeadUrl = com.belvenix.util.UserPrefs.getAvatar(activity);
		if (!"".equals(userHeadUrl)) {
			Log.i("UserCenterFragment_v1", "userHead--" + userHeadUrl);
			imageLoader.displayImageOptional(userHeadUrl, headImage, false);
		}
	}

	private void initViews(View view) {
		((TextView) view.findViewById(R.id.textviewtitle)).setText("我");
		view.findViewById(R.id.buttonleft)
				.setOnClickListener(new SwitchToVideoClickListener(this));

		menuButton = (Button) view.findViewById(R.id.buttonright);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setBackgroundResource(R.drawable.zhankai);
		menuButton.setOnClickListener(this);

		// Needs activity to be set already, which onAttach guarantees.
		initPopupWindow();

		userId = Integer
				.toString(com.belvenix.util.UserPrefs
						.getUid(getActivity()));
		bitmapUtils = com.belvenix.util.BitmapUtilsProvider
				.getBitmapUtils(activity.getApplicationContext());
		imageLoader = new com.belvenix.util.ImageLoader();
		logoutText = (TextView) view.findViewById(R.id.tv_logout);
		nameText = (TextView) view.findViewById(R.id.tv_name);
		headImage = (CircleImageView) view.findViewById(R.id.iv_head);
		pointsText = (TextView) view.findViewById(R.id.tv_points);
		signButton = (Button) view.findViewById(R.id.bt_sign);

		nameText.setOnClickListener(this);
		view.findViewById(R.id.tv_message).setOnClickListener(this);
		view.findViewById(R.id.tv_info).setOnClickListener(this);
		view.findViewById(R.id.tv_address).setOnClickListener(this);
		view.findViewById(R.id.tv_card).setOnClickListener(this);
		view.findViewById(R.id.tv_invite_friend).setOnClickListener(this);
		view.findViewById(R.id.tv_my_friend).setOnClickListener(this);
		view.findViewById(R.id.tv_setting).setOnClickListener(this);
		view.findViewById(R.id.tv_gift).setOnClickListener(this);
		view.findViewById(R.id.tv_online_service).setOnClickListener(this);
		view.findViewById(R.id.tv_logout).setOnClickListener(this);
		signButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_LOGIN:
			// Only LOGIN_SUCCESS refreshes; any other result leaves the logged-out view unchanged.
			if (resultCode == LoginActivity.LOGIN_SUCCESS) {
				LogUtils.d("---------> onActivityResult");
				refreshUserInfo();
			}
			break;
		case REQUEST_EDIT_DATA:
			// isDebug acts as a one-shot flag, cleared here or in onResume, whichever sees it
			// first. When set, the avatar from UserPrefs is redisplayed through BitmapUtils.
			if (com.belvenix.util.AppUtils.isDebug) {
				com.belvenix.util.AppUtils.isDebug = false;
				String userHeadUrl = com.belvenix.util.UserPrefs.getAvatar(activity);
				if (!"".equals(userHeadUrl) && bitmapUtils != null)
					bitmapUtils.display(headImage, userHeadUrl);
			}
			// The refresh reloads name, credits and sign state through UserInfoTask.
			if (resultCode == EditMyDataActivity_V1.EDIT_SUCCESS) {
				refreshUserInfo();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Logged-out users are sent to login from every view except settings and online service.
		// Example: with uid -1, a tap on tv_card starts LoginActivity with REQUEST_LOGIN, and on
		// LOGIN_SUCCESS onActivityResult calls refreshUserInfo.
		if (com.belvenix.util.UserPrefs.getUid(activity) < 0
				&& v.getId() != R.id.tv_setting
				&& v.getId() != R.id.tv_online_service) {
			Intent intent = new Intent(activity, LoginActivity.class);
			fragment.startActivityForResult(intent, REQUEST_LOGIN);
			return;
		}
		switch (v.getId()) {
		case R.id.tv_address:
			com.belvenix.util.IntentUtil.startActivity(activity, AddressActivity.class);
			break;
		case R.id.tv_info:
		// Both the info row and the avatar open the editor for a result, so a successful edit
		// refreshes the page.
		case R.id.iv_head:
			Intent intent = new Intent(activity, EditMyDataActivity_V1.class);
			fragment.startActivityForResult(intent, REQUEST_EDIT_DATA);
			break;
		case R.id.buttonright:

			// The same menu button both opens and closes the popup, depending on its current
			// state.
			if (!popupWindow.isShowing()) {
				showPopupWindow();
			} else {
				dismissPopupWindow();
			}
			break;
		case R.id.bt_sign:
			// Skipped once signed, so repeated taps send no further sign-in request.
			if (!isSigned)
				new SignInTask().execute();
			break;
		case R.id.tv_message:
			com.belvenix.util.IntentUtil.startActivity(activity, MyMessageActivity.class);
			break;
		case R.id.tv_gift:
			com.belvenix.util.IntentUtil.startActivity(activity, ExchangeRecordActivity.class);
			break;
		case R.id.tv_card:
			com.belvenix.util.IntentUtil.startActivity(activity, MyCouponRecordActivity.class);
			break;
		case R.id.tv_invite_friend:
			// The cached code is used first; the server is asked only when none is stored.
			inviteCode = com.belvenix.util.UserPrefs
					.getInviteCode(activity);
			// The logo resource is written fresh to rootDir/icon/logo.png each time, replacing any
			// old file, because the share listener passes this path as the shared image.
			File file = new File(com.belvenix.util.AppUtils.rootDir + "/icon",
					"logo.png");
			if (file.exists()) {
				file.delete();
			}
			com.belvenix.util.AppUtils.savePng(
					BitmapFactory
							.decodeResource(getResources(), R.drawable.logo),
					com.belvenix.util.AppUtils.rootDir + "/icon", "logo.png");
			// With no cached code, InviteFriendTask fetches one and opens the popup itself on an
			// ok response.
			if (TextUtils.isEmpty(inviteCode)) {
				new InviteFriendTask().execute();
			} else {
				sharePopup = new SharePopupWindow(activity, shareClickListener);
				sharePopup.showAtLocation(activity.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.tv_my_friend:
			com.belvenix.util.IntentUtil
					.startActivity(activity, MyFriendsActivity.class);
			break;
		case R.id.tv_online_service:
			// Reuses the intent variable declared in the tv_info case; a local declared in a
			// switch is in scope for all later cases.
			intent = new Intent(activity, MicroCommunityListActivity_v1.class);
			startActivity(intent);
			break;
		case R.id.tv_setting:
			com.belvenix.util.IntentUtil
					.startActivity(activity, SystemSetupActivity.class);
			break;
		case R.id.tv_logout:
			// Logout resets the stored uid to -1 and clears avatar and user name, so
			// refreshUserInfo takes its logged-out branch. The nickname is not cleared, and that
			// branch does not read it.
			com.belvenix.util.ApiHttpUtil.noSelection = -1;
			com.belvenix.util.UserPrefs.setUid(
					activity, -1);
			com.belvenix.util.UserPrefs.setAvatar(activity, "");
			com.belvenix.util.UserPrefs.setUserName(activity, "");
			refreshUserInfo();
			break;

		default:
			break;
		}
	}

	private void initPopupWindow() {
		View popupView = LayoutInflater.from(activity).inflate(
				R.layout.popwindow_group, null);
		// The menu popup is sized to the full screen width and height.
		popupWindow = new ShakeMenuPopup(activity, popupView,
				com.belvenix.util.ScreenUtils.getScreenWidth(activity),
				com.belvenix.util.ScreenUtils.getScreenHeight(activity));
		popupWindow.setFocusable(true);
		// A background drawable together with focusable and outside-touchable lets a touch outside
		// the popup, or the back key, close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	private void showPopupWindow() {
		popupWindow.showAsDropDown(menuButton);
	}

	private void dismissPopupWindow() {
		popupWindow.dismiss();
	}

	@Override
	public void onResume() {
		LogUtils.d("---------> onResume");
		super.onResume();
		// Same one-shot avatar redisplay as in onActivityResult; the first of the two to run
		// clears the flag.
		if (com.belvenix.util.AppUtils.isDebug) {
			com.belvenix.util.AppUtils.isDebug = false;
			String userHeadUrl = com.belvenix.util.UserPrefs
					.getAvatar(activity);
			if (!"".equals(userHeadUrl) && bitmapUtils != null)
				bitmapUtils.display(headImage, userHeadUrl);
		}
		if (MyApplication.userCenterChanged) {
			// A shared application-wide flag, cleared here so that each change causes exactly one
			// refresh.
			MyApplication.userCenterChanged = false;
			refreshUserInfo();
		}
	}

	@Override
	public void onPause() {
		LogUtils.d("---------> onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		LogUtils.d("---------> onDestory");
		super.onDestroy();
		// Releases the toast used by AppUtils.showToast once the fragment is destroyed.
		com.belvenix.util.AppUtils.releaseToast();
	}

	/**
	 * 获取个人资料数据线程
	 */
	private class UserInfoTask extends AsyncTask<Object, Void, Void> {
		Dialog progressDialog;
		UserInfoResponse response;

		@Override
		protected void onPreExecute() {
			// Shown here and dismissed on every path of onPostExecute, including the early return
			// when data is null.
			progressDialog = LoadingDialogs.create(activity);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			response = new UserInfoResponse();
			// Reads the uid again at request time, so a login that happened after initViews is
			// used.
			userId = Integer.toString(com.belvenix.util.UserPrefs
					.getUid(MeFragment.this.getActivity()));
			// Form body: uid, a fixed source, the stored cflag and the current time in
			// milliseconds.
			String str = "uid="
					+ userId
					+ "&source=yaoyiyao"
					+ "&cflag=" + com.belvenix.util.UserPrefs.getCflag(activity)
					+ "&time_str=" + Long.toString(System.currentTimeMillis());
			System.out.println("uid=============" + str);
			String userInforUrl = "http://shake.example/plugin.php?id=cutv_shake:user_info";
			String refererStr = "http://shake.example/plugin.php?id=cutv_shake:user_info";
			// The same URL is passed as referer. The returned text replaces str and is parsed into
			// response.
			str = com.belvenix.util.ApiHttpUtil.requestWithReferer(userInforUrl, str, activity, refererStr);
			com.belvenix.util.ApiHttpUtil.fillFromJson(response, str);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Any status other than ok changes nothing on screen, apart from closing the dialog.
			if (response != null && "ok".equals(response.status)) {
				if (response.data == null) {
					progressDialog.dismiss();
					return;
				}
				// The avatar is reloaded only when it differs from the stored one; an empty value
				// switches to the default head.
				if (!response.data.avator.equals(com.belvenix.util.UserPrefs.getAvatar(activity))) {
					com.belvenix.util.UserPrefs.setAvatar(activity,
							response.data.avator);
					if (!"".equals(response.data.avator)) {
						imageLoader.displayImageOptional(response.data.avator,
								headImage, false);
						com.belvenix.util.UserPrefs.setAvatar(activity,
								response.data.avator);
					} else {
						headImage.setImageResource(R.drawable.ic_head);
					}
				}
				// issign "0" means not signed, so the button is enabled and noSelection becomes 0.
				// Any other value, e.g. "1", marks the user as signed, disables the button and
				// sets noSelection to 1. Logout sets noSelection to -1.
				if ("0".equals(response.data.issign)) {
					com.belvenix.util.ApiHttpUtil.noSelection = 0;
					isSigned = false;
					signButton.setEnabled(true);
				} else {
					com.belvenix.util.ApiHttpUtil.noSelection = 1;
					isSigned = true;
					signButton.setEnabled(false);
				}
				pointsText.setText("积分：" + response.data.credits);

				pointsText.setVisibility(View.VISIBLE);
				if (com.belvenix.util.UserPrefs
						.getUid(activity) >= 0) {
					logoutText.setVisibility(View.VISIBLE);
				}
				// The nickname replaces the shown name only when non-empty; otherwise the name set
				// in refreshUserInfo stays.
				if (null != response.data.nickname
						&& !"".equals(response.data.nickname)) {
					nameText.setText(response.data.nickname);
					com.belvenix.util.UserPrefs.setNickname(activity,
							response.data.nickname);
				}
			}
			progressDialog.dismiss();
		}
	}

	private class SignInTask extends AsyncTask<Object, Void, Void> {
		Dialog progressDialog;
		SignResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.create(activity);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			response = new SignResponse();
			// Unlike UserInfoTask, this body starts with an ampersand, carries no uid and
			// identifies the user by the stored user name. No referer is sent.
			String str = "&source=yaoyiyao&cflag="
					+ com.belvenix.util.UserPrefs.getCflag(activity)
					+ "&time_str=" + Long.toString(System.currentTimeMillis())
					+ "&username="
					+ com.belvenix.util.UserPrefs
							.getUserName(activity);
			String url = com.belvenix.util.ApiHttpUtil.requestWithReferer(
					"http://shake.example/plugin.php?id=cutv_shake:api_get_sign_in", str, activity,
					null);
			com.belvenix.util.ApiHttpUtil.fillFromJson(response, url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before any branch, so the dialog closes even when the status is neither ok
			// nor no.
			progressDialog.dismiss();
			if (response != null && "ok".equals(response.status)) {
				com.belvenix.util.ApiHttpUtil.noSelection = 1;
				// The button keeps its enabled state but gets the signed background; isSigned
				// makes onClick ignore further taps.
				isSigned = true;
				signButton.setBackgroundResource(R.drawable.ic_signed);
				// Example: total_credits 120 and add_credits 5 show the points as 120 and a popup
				// saying 5 points were gained.
				pointsText.setText("积分：" + response.data.total_credits);
				MessagePopupWindow messagePopup = new MessagePopupWindow(
						activity, false, "签到成功！\n获得" + response.data.add_credits
								+ "积分！");
				messagePopup.showAtLocation(
						activity.findViewById(R.id.main), Gravity.CENTER, 0, 0);
			} else if (response != null && "no".equals(response.status)) {
				// A no status shows the server's message; any other outcome, such as an unparsed
				// response, is silent.
				com.belvenix.util.AppUtils.showToast(activity, response.message);
			}
		}

	}

	/**
	 * 邀请好友，获取邀请码线程
	 */
	private class InviteFriendTask extends
			AsyncTask<Object, Void, Void> {
		Dialog progressDialog;
		InviteFriendResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Here response is created on the UI thread before the request, whereas the other two
			// tasks create it in doInBackground.
			response = new InviteFriendResponse();
			progressDialog = LoadingDialogs.create(activity);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String sUrl = "http://shake.example/uc_yaoyiyao/synchronous.php?action=invitation_code";
			// Parameters are the uid, the current time in milliseconds and deviceId as imei. They
			// are passed to postEncryptedQuery with the URL, and the text it returns is parsed
			// into response.
			String eParam = "&uid="
					+ Integer.toString(com.belvenix.util.UserPrefs
							.getUid(getActivity())) + "&time_str="
					+ Long.toString(System.currentTimeMillis()) + "&imei="
					+ deviceId;
			sUrl = com.belvenix.util.ApiHttpUtil.postEncryptedQuery(sUrl, eParam);
			com.belvenix.util.ApiHttpUtil.fillFromJson(response, sUrl);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if (response != null && "ok".equals(response.status)) {
				// An empty code is not cached, yet the popup still opens. InviteShareClickListener
				// then answers any share tap with an error toast.
				inviteCode = response.data.invitation_code;
				if (inviteCode != null && inviteCode.length() > 0)
					com.belvenix.util.UserPrefs.setInviteCode(activity,
							inviteCode);
				sharePopup = new SharePopupWindow(activity, shareClickListener);
				sharePopup.showAtLocation(activity.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if (response != null && "no".equals(response.status)) {
				com.belvenix.util.AppUtils.showToast(getActivity(), response.message);
			}
		}

	}

}
