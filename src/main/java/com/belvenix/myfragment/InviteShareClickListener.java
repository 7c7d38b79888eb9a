/*
 * Handles taps in the share popup opened from MeFragment. It checks that the fragment already
 * holds an invite code, closes the popup and builds one message containing that code. Depending on
 * the tapped view's id, it then shares the message through ShareSDK's Wechat or WechatMoments
 * platform or opens InviteFriendActivity.
 */
package com.belvenix.myfragment;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.InviteFriendActivity;

/**
 * 我中，推荐安装sharepoup监听
 */
class InviteShareClickListener implements View.OnClickListener {
	final MeFragment fragment;

	InviteShareClickListener(MeFragment target) {
		fragment = target;
	}

	@Override
	public void onClick(View v) {
		// With no code, the popup stays open and only a toast is shown. InviteFriendTask can open
		// the popup even when the server returned an empty code, so this check is what stops
		// sharing in that case.
		if (fragment.inviteCode == null
				|| TextUtils.isEmpty(fragment.inviteCode)) {
			com.belvenix.util.AppUtils.showToast(fragment.activity, "抱歉，获取邀请码出错了");
			return;
		}

		// The popup is dismissed before the switch, so it closes for every id, including ones that
		// match no case.
		fragment.sharePopup.dismiss();
		String text = "点看宁波，我的邀请码是" + fragment.inviteCode + "，摇积分兑大奖，来下载吧！";
		switch (v.getId()) {
		case R.id.WX_Fd:
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(4);
			sp.setTitle(text); // 标题
			sp.setText(text);
			// This is the logo.png that MeFragment rewrites into rootDir/icon just before the
			// popup is shown.
			sp.setImagePath(com.belvenix.util.AppUtils.rootDir + "/icon/logo.png");
			sp.setUrl("http://dwz.cn/26pqaP"); // 网友点进链接后，可以看到分享的详情
			Platform wxfd = ShareSDK.getPlatform(Wechat.NAME);
			wxfd.share(sp);
			break;
		case R.id.WX_Cri:
			Platform.ShareParams PYQsp = new Platform.ShareParams();
			PYQsp.setShareType(4);
			PYQsp.setTitle(text); // 标题
			PYQsp.setText(text);
			PYQsp.setImagePath(com.belvenix.util.AppUtils.rootDir + "/icon/logo.png");
			PYQsp.setTitleUrl("http://dwz.cn/26pqaP"); // 标题的超链接
			PYQsp.setUrl("http://dwz.cn/26pqaP");
			Platform wxppy = ShareSDK.getPlatform(WechatMoments.NAME);
			wxppy.share(PYQsp);
			break;
		case R.id.share_mess:
			com.belvenix.util.IntentUtil.startActivity(fragment.activity, InviteFriendActivity.class);
			break;
		default:
			break;
		}

	}
}
