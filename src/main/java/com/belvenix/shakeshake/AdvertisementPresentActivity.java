/*
 * Lists the prizes of one task, whose id and name arrive as the intent extras "task_id" and
 * "task_name". onCreate sets up the title bar and attaches an empty adapter over prizes, then
 * starts PrizeLoadTask. The task posts the cflag, task id and current time. When the status is
 * "ok" it appends the returned prizes and refreshes the adapter. Each row shows a prize image, its
 * level, its name and the remaining count. The back button closes the screen with a slide
 * animation.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.ADShakePrizeData;
import com.belvenix.response.ADShakePrizeResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class AdvertisementPresentActivity extends SwipeBackActivity implements View.OnClickListener {
	Button leftButton;
	Button rightButton;
	TextView titleView;
	ListView listView;
	/**
	 * Read from the "task_id" extra and sent as tid. If the extra is missing, string concatenation
	 * appends the text "null".
	 */
	String taskId;
	String taskName;
	ADShakePrizeResponse response;
	List<ADShakePrizeData> prizes;
	
	private ImageLoader imageLoader;
	PrizeAdapter adapter;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_advertisementpresent);
	        taskId=getIntent().getStringExtra("task_id");
	        taskName=getIntent().getStringExtra("task_name");
	        initView();
	        
	        new PrizeLoadTask().execute();
	       
	    }
	    
	    public void initView(){
	    	// Both must exist before the adapter is attached, because getView reads the loader and
	    	// getCount reads the list.
	    	imageLoader=new ImageLoader();
	    	prizes=new ArrayList<ADShakePrizeData>();
	    	
	        leftButton = (Button)findViewById(R.id.buttonleft);
	        leftButton.setVisibility(View.VISIBLE);
	        leftButton.setOnClickListener(this);
	        
	        rightButton = (Button)findViewById(R.id.buttonright);
	        // INVISIBLE, not GONE, so the button still takes up layout space and the title laid
	        // out between the two buttons keeps a slot on each side.
	        rightButton.setVisibility(View.INVISIBLE);
	        
	        titleView = (TextView)findViewById(R.id.textviewtitle);
	        titleView.setText(taskName);
	        // The cast requires the title's parent to be a RelativeLayout. The two rules bound the
	        // title between the left and right buttons so a long task name does not run under
	        // either of them.
	        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)titleView.getLayoutParams();
	        params.addRule(RelativeLayout.LEFT_OF, R.id.buttonright);
			params.addRule(RelativeLayout.RIGHT_OF, R.id.buttonleft);
			titleView.setLayoutParams(params);
			titleView.setGravity(Gravity.CENTER);
	        
	        
	        listView=(ListView)findViewById(R.id.listView);
	        // The adapter is attached while prizes is still empty. Rows appear once PrizeLoadTask
	        // adds data and calls notifyDataSetChanged.
	        adapter=new PrizeAdapter();
	        listView.setAdapter(adapter);
	    }
		 @Override
	     public void onClick(View v)
	     {
	         int id = v.getId();
	         if (id == R.id.buttonleft) {
	              finish();
	              overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	         }
	     }
		 
		 private class PrizeLoadTask extends AsyncTask<Object, Void, Void>{
			 Dialog progressDialog;
			 @Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog=LoadingDialogs.createLoadingDialog(AdvertisementPresentActivity.this);
					progressDialog.show();
					// A fresh response per load, so its status reflects only this request.
					response=new ADShakePrizeResponse();
				}

			 @Override
			protected Void doInBackground(Object... values) {
				String jsonString=null;
			    String data="";
			    String apiUrl="http://api.example/hd/api.php/shakegg/getprize";
				// time_str carries System.currentTimeMillis(), so request bodies differ between
				// calls even for the same task.
				data="cflag="+UserPrefs.getCflag(AdvertisementPresentActivity.this)+
						"&source=yaoyiyao"+
						"&tid="+taskId+
						"&time_str="+Long.toString(System.currentTimeMillis());
				jsonString= ApiHttpUtil.postEncryptedQuery(apiUrl, data);
			    ApiHttpUtil.fillFromJson(response, jsonString);
				return null;
			}
			 
			@Override
			protected void onPostExecute(Void result) {
				progressDialog.dismiss();
				if(response!=null && "ok".equals(response.status)){
					// Prizes are appended to the existing list. The task runs once from onCreate,
					// where the list starts empty.
					prizes.addAll(Arrays.asList(response.data));
					adapter.notifyDataSetChanged();
				}else if(response!=null && "no".equals(response.status)){
					AppUtils.showToast(AdvertisementPresentActivity.this, response.message);
				}
			}
		 }
		 public class PrizeAdapter extends BaseAdapter{

				@Override
				public int getCount() {
					return prizes==null?0:prizes.size();
				}

				@Override
				public Object getItem(int position) {
					// Returns the position, not the prize. Row data is read from prizes directly.
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
			        // A recycled row keeps its ViewHolder in its tag, so the four child lookups
			        // run only for newly inflated rows.
			        if(convertView==null){
			            holder=new ViewHolder();
			            convertView=LayoutInflater.from(AdvertisementPresentActivity.this).inflate(R.layout.liveshake_list_item, null);
			            holder.image=(ImageView)convertView.findViewById(R.id.imageViewPic);
			            holder.levelView=(TextView)convertView.findViewById(R.id.textViewPresentNum);
			            holder.nameView=(TextView)convertView.findViewById(R.id.textViewPresentName);
			            holder.leftView=(TextView)convertView.findViewById(R.id.textViewPresentLeft);
			            convertView.setTag(holder);
			        }else{
			            holder=(ViewHolder)convertView.getTag();
			        }
			        imageLoader.displayImage (prizes.get(position).img, holder.image);
			        holder.levelView.setText(prizes.get(position).level);
			        holder.nameView.setText(prizes.get(position).prize_name);
			        // The remaining count gets the 剩余: prefix, so a num of 5 shows as 剩余:5.
			        holder.leftView.setText("剩余:"+prizes.get(position).num);
					return convertView;
				}
				public class ViewHolder{
					public ImageView image;
					public TextView levelView;
					public TextView nameView;
					public TextView leftView;
				}
			}
}
