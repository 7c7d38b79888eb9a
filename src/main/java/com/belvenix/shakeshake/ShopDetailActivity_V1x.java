/*
 * Shows a compact detail view of one shop item. onCreate reads the item id, looks up the views and
 * runs LoadDetailTask, which posts the same encrypted detail query without a loading dialog. On
 * status "ok" the task fills in the name, score, image and price. Only the back button is wired to
 * onClick.
 */
package com.belvenix.shakeshake;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.ShopDetailResponse_V1;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 商品详情。*/
public class ShopDetailActivity_V1x extends SwipeBackActivity implements View.OnClickListener{
	
	//控件
	Button backButton;//返回
	TextView titleView;//标题
	TextView scoreView;//绿洲币
	TextView nameView;//商品名称
	ImageView picView;//商品图片
	TextView couponView;//优惠券值
	TextView priceView;//原价
	TextView jhlNumView;//兑换所需绿洲币个数
	TextView areaView;//提货区域
	TextView kindView;//提货种类
	//资源
	ImageLoader imageLoader;
	
	String shopId;//商品ID
	int type;
	
	ShopDetailResponse_V1 detailResponse;//详情
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetail_vv);
		shopId = getIntent().getStringExtra("tid");//商品ID
		type=getIntent().getIntExtra("type", 0);
		
		// Views are looked up before the request starts, because onPostExecute writes into them.
		initView();
		
		new LoadDetailTask().execute();
	}
	
	public void initView(){
		imageLoader=new ImageLoader();
		
		backButton=(Button)findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView=(TextView)findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_shop_detail);
		priceView=(TextView)findViewById(R.id.textViewPrice);
		scoreView=(TextView)findViewById(R.id.textViewScore);
		
		picView=(ImageView)findViewById(R.id.imageViewpic);
		nameView=(TextView)findViewById(R.id.textViewName);
		jhlNumView=(TextView)findViewById(R.id.JhlNum);
		couponView=(TextView)findViewById(R.id.BzqNmber);
		areaView=(TextView)findViewById(R.id.textViewGetArea);
		kindView=(TextView)findViewById(R.id.kindNum);
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener; it closes the screen with the
		// push_left_in/push_right_out transition.
		if(v.getId()==R.id.buttonleft){
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}
	}
	
	//请求详情数据
	private class LoadDetailTask extends AsyncTask<Object, Object, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh response is created on the main thread for doInBackground to fill.
			detailResponse = new ShopDetailResponse_V1();
			
		}

		@Override
		protected Void doInBackground(Object... params) {
			String postUrl = "http://api.example/plugin.php?id=shop_shake:api_get_auction_detail_v2";
			// Sends source, cflag, the item id and the current time in milliseconds as time_str.
			String postData = "&source=yaoyiyao&cflag="
					+ UserPrefs.getCflag(ShopDetailActivity_V1x.this)
					+ "&tid="
					+ shopId
					+ "&time_str="
					+ Long.toString(System.currentTimeMillis());
			String resp = ApiHttpUtil.postEncryptedQuery(postUrl,
					postData);
			ApiHttpUtil.fillFromJson(detailResponse, resp);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// On "ok" the views are filled, and on "no" the server message is toasted; any other
			// status leaves the screen unchanged.
			if (detailResponse != null
					&& "ok".equals(detailResponse.status)) {
				nameView.setText(detailResponse.data.name);
				scoreView.setText(detailResponse.data.ext_price);
				
				imageLoader.displayImage(detailResponse.data.att, picView);//加载图片
				// real_price is shown exactly as received, with no currency sign.
				priceView.setText(detailResponse.data.real_price);//原价
				
				// 占位数据
				couponView.setText("11111");
				jhlNumView.setText("11111");
				areaView.setText("11111");
				kindView.setText("11111");
				
			} else if (detailResponse != null
					&& "no".equals(detailResponse.status)) {
				AppUtils.showToast(ShopDetailActivity_V1x.this,
						detailResponse.message);
			}
		}
	}

}
