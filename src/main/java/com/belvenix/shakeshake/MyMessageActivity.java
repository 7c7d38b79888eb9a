/*
 * Shows system messages and friend messages as two tabs in one shared container. Both fragments
 * are added to the container once in initView. A tab click then hides one fragment and shows the
 * other, so each keeps its state while the user switches. The two tab labels swap background and
 * text colour to mark which one is selected.
 */
package com.belvenix.shakeshake;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belvenix.base.BaseActivity;
import com.belvenix.myfragment.FriendMessageFragment;
import com.belvenix.myfragment.MySystemMessageFragment;
import com.belvenix.ningbo.R;

public class MyMessageActivity extends BaseActivity implements OnClickListener{

	Button leftButton; 
	TextView titleView;
	private TextView sysMsgView;
	private TextView friendMsgView;
	
	
	private MySystemMessageFragment systemFragment;
	private FriendMessageFragment friendFragment;
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_mymessage;
	}
	@Override
	protected void initView()
	{
		leftButton=(Button)findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView=(TextView)findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_mymessage);
		
		sysMsgView = (TextView) findViewById(R.id.tv_sys_msg);
		friendMsgView = (TextView) findViewById(R.id.tv_friend_msg);
		sysMsgView.setOnClickListener(this);
		friendMsgView.setOnClickListener(this);
		systemFragment = new MySystemMessageFragment();
		friendFragment = new FriendMessageFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Both fragments are added in one commit, and they overlap in the container until a tab is
		// chosen.
		ft.add(R.id.container, systemFragment).add(R.id.container, friendFragment).commit();
		// Fakes a tap on the system tab, so the same click path hides the friend fragment and sets
		// the tab colours.
		sysMsgView.performClick();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		// Each tab case sets both labels and runs a new hide/show transaction; neither fragment is
		// ever removed.
		case R.id.tv_sys_msg:
			sysMsgView.setBackgroundResource(R.drawable.tv_select_bg);
			sysMsgView.setTextColor(activity.getResources().getColor(R.color.font_blue));
			friendMsgView.setBackgroundResource(R.color.bg_white);
			friendMsgView.setTextColor(activity.getResources().getColor(R.color.font_normal));
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.hide(friendFragment);
			ft.show(systemFragment).commit();
			break;
		case R.id.tv_friend_msg:
			friendMsgView.setBackgroundResource(R.drawable.tv_select_bg);
			friendMsgView.setTextColor(activity.getResources().getColor(R.color.font_blue));
			sysMsgView.setBackgroundResource(R.color.bg_white);
			sysMsgView.setTextColor(activity.getResources().getColor(R.color.font_normal));
			FragmentTransaction ft0 = getSupportFragmentManager().beginTransaction();
			ft0.hide(systemFragment);
			ft0.show(friendFragment).commit();
			break;
		}
	}
	
}
