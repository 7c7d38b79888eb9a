/*
 * Shows the shopping-account menu, with one row per record screen. Tapping a row opens that
 * screen: the gift and prize rows both open ExchangeRecordActivity, and the other rows open the
 * coupon, order and points-history screens. The back button finishes the activity.
 * ViewUtils.inject fills the annotated fields before init uses them.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.IntentUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShoppingAccountActivity extends Activity implements
		OnClickListener {

	@ViewInject(R.id.buttonleft)
	Button backButton;
	@ViewInject(R.id.tv_buttonright)
	TextView rightTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_account);
		// Must come after setContentView, since injection looks up the annotated ids in the
		// inflated layout.
		ViewUtils.inject(this);
		init();
	}

	public void init() {
		backButton.setVisibility(View.VISIBLE);
		rightTitleView.setText(R.string.title_activity_shop_acount);
		rightTitleView.setVisibility(View.VISIBLE);
		bindClickListeners(R.id.rl_gift, R.id.rl_coupon, R.id.rl_orders,
				R.id.rl_prize, R.id.rl_points, R.id.buttonleft);
	}

	/**
	 * Every id passed must exist in this layout, or findViewById returns null and setting the
	 * listener throws.
	 */
	private void bindClickListeners(int... ids) {
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 实物券
		case R.id.rl_gift:
			IntentUtil.startActivity(this, ExchangeRecordActivity.class);
			break;
		// 优惠券
		case R.id.rl_coupon:
			IntentUtil.startActivity(this, MyCouponRecordActivity.class);
			break;
		// 我的订单
		case R.id.rl_orders:
			IntentUtil.startActivity(this, GrouponMyActivity.class);
			break;
		// 中奖记录
		case R.id.rl_prize:
			IntentUtil.startActivity(this, ExchangeRecordActivity.class);
			break;
		// 积分流水
		case R.id.rl_points:
			IntentUtil.startActivity(this, MyScoreRecordActivity.class);
			break;
		// 后退
		case R.id.buttonleft:
			finish();
			break;
		default:
			break;
		}
	}
}
