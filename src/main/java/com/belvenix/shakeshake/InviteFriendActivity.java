/*
 * Collects up to five invitee phone numbers and sends them an invitation code. Each number is
 * typed in or picked from the contacts app. Pressing invite validates each field in order.
 * InviteCodeSmsTask then fetches the user's invitation code in the background and opens the system
 * SMS composer addressed to every filled number, then closes the screen. The second button runs
 * InviteShareTask, which fetches the same code and hands it to WeChatShare. The device id in imei
 * is resolved once in onCreate and sent with both requests, and phone1 to phone5 hold the values
 * read during validation that the SMS task later reads.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.InviteFriendResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;
import com.belvenix.util.WeChatShare;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class InviteFriendActivity extends SwipeBackActivity implements
		View.OnClickListener {

	Button backButton;
	TextView titleView;
	Button inviteButton;
	Button wxInviteButton;
	EditText phoneEdit1, phoneEdit2, phoneEdit3, phoneEdit4, phoneEdit5;
	ImageView addImage1, addImage2, addImage3, addImage4, addImage5;
	ImageView delImage1, delImage2, delImage3, delImage4, delImage5;
	/**
	 * Device identifier from TelephonyManager, or the UserPrefs value when that is empty; the SMS
	 * invite is refused while it is null or empty.
	 */
	String imei;
	/**
	 * Number of the field (1 to 5) awaiting a contact pick, or -1 when none; the add icons set it
	 * and onActivityResult resets it after filling a field.
	 */
	int pickIndex = -1;
	/**
	 * Offset added to pickIndex to form the request code; at 0 the request codes are 1 to 5.
	 */
	int pickBase = 0;
	/**
	 * Trimmed contents of the five fields as last read by the invite button; an empty string marks
	 * an unused field.
	 */
	String phone1 = "", phone2 = "", phone3 = "", phone4 = "", phone5 = "";
	/**
	 * Numbers gathered by InviteCodeSmsTask from the non-empty phone fields, in field order, to
	 * address the SMS.
	 */
	List<String> selectedPhones;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefriend);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Primary source of the device id; when it comes back empty the id saved in UserPrefs is
		// used instead.
		imei = tm.getDeviceId();
		if (AppUtils.isEmpty(imei)) {
			imei = UserPrefs.getDeviceId(this);
		}
		initView();
	}

	public void initView() {
		selectedPhones = new ArrayList<String>();
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_invitefriend);
		inviteButton = (Button) findViewById(R.id.buttonInvite);
		inviteButton.setOnClickListener(this);
		wxInviteButton = (Button) findViewById(R.id.buttonWXInvite);
		wxInviteButton.setOnClickListener(this);
		addImage1 = (ImageView) findViewById(R.id.imageViewAdd1);
		addImage1.setOnClickListener(this);
		addImage2 = (ImageView) findViewById(R.id.imageViewAdd2);
		addImage2.setOnClickListener(this);
		addImage3 = (ImageView) findViewById(R.id.imageViewAdd3);
		addImage3.setOnClickListener(this);
		addImage4 = (ImageView) findViewById(R.id.imageViewAdd4);
		addImage4.setOnClickListener(this);
		addImage5 = (ImageView) findViewById(R.id.imageViewAdd5);
		addImage5.setOnClickListener(this);
		delImage1 = (ImageView) findViewById(R.id.imageViewDel1);
		delImage1.setOnClickListener(this);
		delImage2 = (ImageView) findViewById(R.id.imageViewDel2);
		delImage2.setOnClickListener(this);
		delImage3 = (ImageView) findViewById(R.id.imageViewDel3);
		delImage3.setOnClickListener(this);
		delImage4 = (ImageView) findViewById(R.id.imageViewDel4);
		delImage4.setOnClickListener(this);
		delImage5 = (ImageView) findViewById(R.id.imageViewDel5);
		delImage5.setOnClickListener(this);
		// Each phone field gets a different watcher class, all constructed with this activity.
		phoneEdit1 = (EditText) findViewById(R.id.editTextPhone1);
		phoneEdit1
				.addTextChangedListener(new InviteFriendHintWatcher(this));
		phoneEdit2 = (EditText) findViewById(R.id.editTextPhone2);
		phoneEdit2
				.addTextChangedListener(new InviteFriendClearWatcher(
						this));
		phoneEdit3 = (EditText) findViewById(R.id.editTextPhone3);
		phoneEdit3
				.addTextChangedListener(new InviteFriendInputWatcher(this));
		phoneEdit4 = (EditText) findViewById(R.id.editTextPhone4);
		phoneEdit4.addTextChangedListener(new InviteFriendNameWatcher(
				this));
		phoneEdit5 = (EditText) findViewById(R.id.editTextPhone5);
		phoneEdit5.addTextChangedListener(new InviteFriendPhoneWatcher(
				this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.buttonleft:
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;

		// Each add icon records which field to fill and launches the contacts picker with request
		// code pickBase plus that field number, e.g. field 3 gives request code 3.
		case R.id.imageViewAdd1:
			pickIndex = 1;
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI), pickBase
					+ pickIndex);
			break;

		case R.id.imageViewAdd2:
			pickIndex = 2;
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI), pickBase
					+ pickIndex);
			break;

		case R.id.imageViewAdd3:
			pickIndex = 3;
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI), pickBase
					+ pickIndex);
			break;

		case R.id.imageViewAdd4:
			pickIndex = 4;
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI), pickBase
					+ pickIndex);
			break;

		case R.id.imageViewAdd5:
			pickIndex = 5;
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI), pickBase
					+ pickIndex);
			break;

		// Delete icons only clear their field; phoneN is refreshed from the field on the next
		// invite press.
		case R.id.imageViewDel1:
			phoneEdit1.setText("");
			break;

		case R.id.imageViewDel2:
			phoneEdit2.setText("");
			break;

		case R.id.imageViewDel3:
			phoneEdit3.setText("");
			break;

		case R.id.imageViewDel4:
			phoneEdit4.setText("");
			break;

		case R.id.imageViewDel5:
			phoneEdit5.setText("");
			break;

		// Fields are checked in order 1 to 5, and empty fields are allowed. The first non-empty
		// field that fails AppUtils.isMobileNumber shows a toast naming that field and shakes the
		// button, and later fields are not read. If all five are empty, the user is asked to enter
		// a number. Only when every field passes does InviteCodeSmsTask run, so phone1 to phone5
		// are all current when it reads them.
		case R.id.buttonInvite:
			if (imei != null && !"".equals(imei)) {
				phone1 = phoneEdit1.getText().toString().trim();
				if (!"".equals(phone1) && AppUtils.isMobileNumber(phone1) != true) {
					AppUtils.showToast(this, "邀请好友第一栏手机号码有误！");
					final Animation shake = AnimationUtils.loadAnimation(this,
							R.anim.shake);
					inviteButton.startAnimation(shake);
				} else {
					phone2 = phoneEdit2.getText().toString().trim();
					if (!"".equals(phone2) && AppUtils.isMobileNumber(phone2) != true) {
						AppUtils.showToast(this, "邀请好友第二栏手机号码有误！");
						final Animation shake = AnimationUtils.loadAnimation(
								this, R.anim.shake);
						inviteButton.startAnimation(shake);
					} else {
						phone3 = phoneEdit3.getText().toString().trim();
						if (!"".equals(phone3) && AppUtils.isMobileNumber(phone3) != true) {
							AppUtils.showToast(this, "邀请好友第三栏手机号码有误！");
							final Animation shake = AnimationUtils
									.loadAnimation(this, R.anim.shake);
							inviteButton.startAnimation(shake);
						} else {
							phone4 = phoneEdit4.getText().toString().trim();
							if (!"".equals(phone4)
									&& AppUtils.isMobileNumber(phone4) != true) {
								AppUtils.showToast(this, "邀请好友第四栏手机号码有误！");
								final Animation shake = AnimationUtils
										.loadAnimation(this, R.anim.shake);
								inviteButton.startAnimation(shake);
							} else {
								phone5 = phoneEdit5.getText().toString().trim();
								if (!"".equals(phone5)
										&& AppUtils.isMobileNumber(phone5) != true) {
									AppUtils.showToast(this, "邀请好友第五栏手机号码有误！");
									final Animation shake = AnimationUtils
											.loadAnimation(this, R.anim.shake);
									inviteButton.startAnimation(shake);
								} else if ("".equals(phone1) && "".equals(phone2)
										&& "".equals(phone3)
										&& "".equals(phone4)
										&& "".equals(phone5)) {
									AppUtils.showToast(this, "请输入邀请好友的手机号码！");
									final Animation shake = AnimationUtils
											.loadAnimation(this, R.anim.shake);
									inviteButton.startAnimation(shake);
								} else {
									new InviteCodeSmsTask().execute();
								}
							}
						}
					}
				}
			} else {
				AppUtils.showToast(this, "获取手机IMEI号异常！");
			}
			break;

		// Sharing does not depend on the phone fields or on imei being non-empty.
		case R.id.buttonWXInvite:
			new InviteShareTask().execute();
			break;

		default:
			break;
		}
	}

	/**
	 * Strips hyphens and whitespace (spaces, tabs, line breaks) from a contact number, e.g.
	 * "138-1234 5678" becomes "13812345678"; null gives an empty string.
	 */
	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("-|\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	// 请求码 pickBase+1 到 pickBase+5 对应五个号码栏，选取联系人后把号码填入对应栏
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Results with other request codes go straight to the superclass; a pick that returns no
		// data changes nothing.
		if (requestCode > pickBase && requestCode <= pickBase + 5) {
			if (data != null) {
				Uri result = data.getData();
				if (result != null) {
					Cursor phone = null;
					try {
						ContentResolver reContentResolverol = getContentResolver();
						// The picked contact's row supplies its display name and _id, and the _id
						// is then used to query the phone data table for that contact's numbers.
						Cursor cursor = managedQuery(result, null, null, null,
								null);
						cursor.moveToFirst();
						String username = cursor.getString(cursor
								.getColumnIndex("display_name"));
						String userId = cursor.getString(cursor
								.getColumnIndex("_id"));
						phone = reContentResolverol.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { userId }, null);
						// Only the first number returned for the contact is used.
						phone.moveToNext();
						String usernumber = phone
								.getString(phone
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						String phoneNumber = replaceBlank(usernumber);
						// The field is chosen from requestCode itself, so this maps onto fields 1
						// to 5 because pickBase is 0.
						pickIndex = requestCode;
						Log.i("InviteFriendActivity", "测试返回 username="
								+ username + "--phone=" + phoneNumber
								+ "--arg0=" + requestCode);
						if (pickIndex == 1) {
							phoneEdit1.setText(phoneNumber);
						} else if (pickIndex == 2) {
							phoneEdit2.setText(phoneNumber);
						} else if (pickIndex == 3) {
							phoneEdit3.setText(phoneNumber);
						} else if (pickIndex == 4) {
							phoneEdit4.setText(phoneNumber);
						} else if (pickIndex == 5) {
							phoneEdit5.setText(phoneNumber);
						}
						pickIndex = -1;
					} catch (Exception e) {

					} finally {
						// Any exception during the lookup leaves the fields unchanged; the phone
						// cursor is closed either way.
						if (phone != null) {
							phone.close();
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 直接调用短信接口发短信
	 */
	public void SendSMS(String phoneNumber, String message) {
		// 获取短信管理器
		android.telephony.SmsManager smsManager = android.telephony.SmsManager
				.getDefault();
		// Sends the text at once through the default SmsManager, with no sent or delivery
		// callbacks and no user confirmation.
		smsManager.sendTextMessage(phoneNumber, null, message, null, null);
	}

	/***
	 * 调用系统发送短信
	 */
	public void sendSmsWithBody(Context context, String number, String body) {
		// Opens the messaging app's compose screen via ACTION_SENDTO with an smsto: URI and the
		// text in the sms_body extra, so the user does the sending; number may hold several
		// numbers joined by ";".
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics services are told of resume here and of pause in onPause, keeping their
		// calls paired with the lifecycle.
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.cancelToast();
	}

	/**
	 * Fetches the user's invitation code and then opens the SMS composer for the selected numbers.
	 * onPreExecute creates an empty response and shows a loading dialog. doInBackground fills the
	 * response from the server's JSON, and onPostExecute acts on response.status.
	 */
	private class InviteCodeSmsTask extends
			AsyncTask<Object, Void, Void> {
		InviteFriendResponse response;
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.response = new InviteFriendResponse();
			progressDialog = LoadingDialogs.create(InviteFriendActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// The request carries the stored uid, the current time in milliseconds and imei; the
			// reply is JSON that fillFromJson copies into response.
			String query = "&uid="
					+ Integer.toString(UserPrefs.getUid(InviteFriendActivity.this))
					+ "&time_str=" + Long.toString(System.currentTimeMillis())
					+ "&imei=" + imei;
			String str = ApiHttpUtil
					.postEncryptedQuery("http://shake-api.example/uc_yaoyiyao/synchronous.php?action=invitation_code",
							query);
			ApiHttpUtil.fillFromJson(response, str);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if ((this.response != null)
					&& ("ok".equals(this.response.status))) {
				// On "ok" the code is embedded in the invitation text and the non-empty numbers
				// are collected in field order.
				String myCode = this.response.data.invitation_code;
				String myShareText = "点看宁波，我的邀请码是" + myCode + "，摇积分兑大奖，来下载吧！";
				if (!phone1.equals("")) {
					selectedPhones.add(phone1);
				}
				if (!phone2.equals("")) {
					selectedPhones.add(phone2);
				}
				if (!phone3.equals("")) {
					selectedPhones.add(phone3);
				}
				if (!phone4.equals("")) {
					selectedPhones.add(phone4);
				}
				if (!phone5.equals("")) {
					selectedPhones.add(phone5);
				}
				if (selectedPhones.size() == 1) {
					sendSmsWithBody(InviteFriendActivity.this,
							selectedPhones.get(0), myShareText + "下载请点http://dwz.cn/26pqaP");
				} else if (selectedPhones.size() > 1) {
					String smsPhones = selectedPhones.get(0);
					for (int i = 1; i < selectedPhones.size(); i++) {
						smsPhones = smsPhones + ";" + selectedPhones.get(i);
						System.out.println("12231233223" + smsPhones);
					}
					sendSmsWithBody(InviteFriendActivity.this, smsPhones, myShareText + "下载请点http://dwz.cn/26pqaP");
				}
				// The activity finishes right after launching the composer, with the same
				// slide-out animation as the back button.
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			} else if ((this.response != null)
					&& ("no".equals(this.response.status))) {
				// On "no" the server's message is shown; any other status shows nothing beyond
				// closing the dialog.
				AppUtils.showToast(InviteFriendActivity.this, this.response.message);
			}
			// The loading dialog is dismissed on every outcome, after the result has been handled.
			progressDialog.dismiss();
		}
	}

	/**
	 * Same invitation-code request as InviteCodeSmsTask, but the code is shared instead of texted;
	 * here the dialog is dismissed before the result is handled.
	 */
	private class InviteShareTask extends
			AsyncTask<Object, Void, Void> {
		InviteFriendResponse response;
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.response = new InviteFriendResponse();
			progressDialog = LoadingDialogs.create(InviteFriendActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String query = "&uid="
					+ Integer.toString(UserPrefs.getUid(InviteFriendActivity.this))
					+ "&time_str=" + Long.toString(System.currentTimeMillis())
					+ "&imei=" + imei;
			String str = ApiHttpUtil
					.postEncryptedQuery("http://shake-api.example/uc_yaoyiyao/synchronous.php?action=invitation_code",
							query);
			ApiHttpUtil.fillFromJson(response, str);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if ((this.response != null)
					&& ("ok".equals(this.response.status))) {
				// AppUtils.shareState is reset to null before each share, and the launcher icon is
				// decoded as the share image.
				AppUtils.shareState = null;
				Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				WeChatShare.shareInvite(InviteFriendActivity.this, mBitmap,
						this.response.data.invitation_code);
			} else if ((this.response != null)
					&& ("no".equals(this.response.status))) {
				AppUtils.showToast(InviteFriendActivity.this, this.response.message);
			}
		}
	}
}
