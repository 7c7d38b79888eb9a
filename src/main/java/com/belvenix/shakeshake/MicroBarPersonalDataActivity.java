package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvenix.ningbo.R;

/**
 * 个人资料页面
 */
public class MicroBarPersonalDataActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout dynamicLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mb_personaldata);
		initViews();
	}
	
	private void initViews(){
		dynamicLayout= (LinearLayout) findViewById(R.id.ll_dynamic);
		dynamicLayout.setOnClickListener(this);
	}

	/**
	 * Only the dynamic row is wired; it opens UserSpaceActivity2 for the same uid. Any other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_dynamic:
			startActivity(new Intent(this, UserSpaceActivity2.class).putExtra("uid", getIntent().getStringExtra("uid")));
			break;

		default:
			break;
		}
	}

}
