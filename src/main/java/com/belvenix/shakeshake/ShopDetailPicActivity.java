/*
 * Full-screen viewer for one image, chosen by the Intent's "type" extra. "shop" loads the "pic"
 * URL through ImageLoader; "ugc" decodes the "pic" path, scaled to the screen size, into a Bitmap
 * this activity owns. Tapping the image closes the screen, and onDestroy recycles that Bitmap.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;

public class ShopDetailPicActivity extends Activity implements View.OnClickListener {
	ImageView imageView;//显示图片的控件
	int screenWidth;
	int screenHeight;
	
	String type;//类型：shop 或 ugc
	
	private ImageLoader imageLoader;//商城页：图像加载器
	Bitmap bitmap=null;//ugc：图片本
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail_pic);
		initView();
	}
	
	public void initView(){
		imageView=(ImageView)findViewById(R.id.imageViewShow);
		
		type=getIntent().getStringExtra("type");

		// Any other type shows nothing and sets no click listener.
		if("shop".equals(type)){//商城页来源
			imageLoader=new ImageLoader();
			imageLoader.displayImage(getIntent().getStringExtra("pic"), imageView);
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(this);
		}else if("ugc".equals(type)){//ugc来源，按屏幕尺寸解码本地图片
			DisplayMetrics dm = new DisplayMetrics();  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        screenWidth=dm.widthPixels;  
	        screenHeight=dm.heightPixels;
	        
	        // The screen's pixel dimensions are the decode bounds; this bitmap is the one recycled
	        // in onDestroy.
	        bitmap=AppUtils.decodeThumbnail(getIntent().getStringExtra("pic"),screenWidth,screenHeight,false);
	        imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId()==R.id.imageViewShow){
			finish();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		
		// Only the ugc branch sets bitmap, so this is skipped for shop images; nulling it keeps
		// the recycled object from being used again.
		if(bitmap!=null && !bitmap.isRecycled()){//释放图片
			bitmap.recycle();
			bitmap=null;
		}
		AppUtils.cancelToast();
	}
	
}
