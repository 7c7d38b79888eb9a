/*
 * Lets the user search for other users by a keyword and send friend requests to the results. A
 * search is started from the button, or from the keyboard action through editorActionListener. It
 * runs SearchFriendsTask, which posts the keyword, cflag and uid, then replaces the friends list
 * and sets a new FriendAdapter. Each row's add label carries its row position as a tag, and clicks
 * on it go to itemClickListener. ApplyFriendTask posts the fuid of the row at the given position
 * and, on success, marks that entry "99" so the row shows as sent. The tasks share the response,
 * friends, adapter and imageLoader fields with the activity.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.AddFriendEachother;
import com.belvenix.response.AddFriendsData;
import com.belvenix.response.AddFriendsResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 添加好友页面：搜索好友，加好友
 */
public class AddFriends extends SwipeBackActivity implements View.OnClickListener {
	 Button backButton;
	 TextView titleView;
	 EditText phoneInput;
	 Button searchButton;
	 ListView listView;
	 /**
	  * Recreated by each SearchFriendsTask in onPreExecute, filled on the background thread and
	  * read on the main thread in onPostExecute.
	  */
	 AddFriendsResponse response;
	 /**
	  * Replaced by a new list on each successful search. ApplyFriendTask reads it by row position
	  * in both its background step and its result step.
	  */
	 List<AddFriendsData> friends;
     FriendAdapter adapter;
	 /**
	  * Set from the trimmed input just before a search starts. The background task URL-encodes it
	  * into the request.
	  */
	 String keyword;
	
	 private ImageLoader imageLoader;
     
	    @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_addfriends);
	        initView();
	    }
	    public void initView(){
	        backButton = (Button)findViewById(R.id.buttonleft);
	        backButton.setVisibility(View.VISIBLE);
	        backButton.setOnClickListener(this);
	        titleView = (TextView)findViewById(R.id.textviewtitle);
	        titleView.setText(R.string.title_activity_addfriends);
	        
	        searchButton=(Button)findViewById(R.id.buttonSearch);
	        searchButton.setOnClickListener(this);
	        
	        phoneInput=(EditText)findViewById(R.id.editTextPhone);
	        phoneInput.setOnEditorActionListener(editorActionListener);
	        
	        listView=(ListView)findViewById(R.id.listView);
	    }
	    /**
	     * Field initializers run while the activity is constructed, before onCreate, so this
	     * listener already exists when initView attaches it.
	     */
	    TextView.OnEditorActionListener editorActionListener=new AddFriendsSearchEditorListener(this);
		 @Override
	     public void onClick(View v)
	     {
	         int id = v.getId();
	         if (id == R.id.buttonleft) {
	              finish();
	              overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	         } else if (id == R.id.buttonSearch) {
	        	 keyword=phoneInput.getText().toString().trim();
	        	 // Input made only of spaces trims to empty and takes the else branch. That branch
	        	 // shows a toast and shakes the search button instead of sending a request.
	        	 if(!"".equals(keyword) && keyword!=null){
	        		 new SearchFriendsTask().execute();
	        	 }else{
	        		 AppUtils.showToastRes(this, R.string.enterusernamemobil);
                     Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake); 
                     searchButton.startAnimation(anim);
	        	 }
	         }
	     }
		 class SearchFriendsTask extends AsyncTask<Object, Void, Void>{
			 Dialog progressDialog;
			 @Override
			protected void onPreExecute() {
				super.onPreExecute();
				 // Each search gets a fresh response, so values from an earlier search cannot leak
				 // into this one's status check.
				 response=new AddFriendsResponse();
				 progressDialog=LoadingDialogs.createLoadingDialog(AddFriends.this);
				 progressDialog.show();
			 }
			@Override
			protected Void doInBackground(Object... values) {
				String jsonString=null;
			    String apiUrl= "http://api.example/plugin.php?id=cutv_shake:api_search_friend_v2";
	                // Only the keyword is URL-encoded. cflag and uid are appended as read from
	                // UserPrefs.
	                String data="&source=yaoyiyao" +
	                		"&cflag="+UserPrefs.getCflag(AddFriends.this)+
	                		"&keyword="+Uri.encode(keyword)+
	                		"&uid="+Integer.toString(UserPrefs.getUid(AddFriends.this));
	                jsonString= ApiHttpUtil.postEncryptedQuery(apiUrl, data);
	            ApiHttpUtil.fillFromJson(response, jsonString);
				return null;
			}

		 @Override
			protected void onPostExecute(Void result) {
				progressDialog.dismiss();
				// Status "ok" clears the input and rebuilds the list and adapter from
				// response.data. Status "no" shows the server message. Any other status only
				// closes the dialog.
				if(response!=null && "ok".equals(response.status)){
					phoneInput.setText("");
					// The image loader is created only here. The adapter is also attached only
					// here, so rows are never drawn before a loader exists.
					imageLoader=new ImageLoader();
					friends=new ArrayList<AddFriendsData>();
					friends.addAll(Arrays.asList(response.data));
					adapter=new FriendAdapter();
					listView.setAdapter(adapter);
				}else if(response!=null && "no".equals(response.status)){
					AppUtils.showToast(AddFriends.this, response.message);
				}
			}
	    } 
		 View.OnClickListener itemClickListener=new AddFriendsClickListener(this);
		 
		 class ApplyFriendTask extends AsyncTask<Object, Void, Void>{
			 Dialog progressDialog;
			 AddFriendEachother result;
			 /**
			  * Taken from the first argument, an Integer row position. It is kept so onPostExecute
			  * updates the same entry the request was sent for.
			  */
			 int position=0;
			 @Override
			protected void onPreExecute() {
				super.onPreExecute();
				result=new AddFriendEachother();
				progressDialog=LoadingDialogs.createLoadingDialog(AddFriends.this);
				progressDialog.show();
			 }
			@Override
			protected Void doInBackground(Object... values) {
				String jsonString=null;
				position=((Integer)values[0]).intValue();
			    String apiUrl= "http://api.example/plugin.php?id=cutv_shake:api_apply_friend";
	                String data="&source=yaoyiyao" +
	                		"&cflag="+UserPrefs.getCflag(AddFriends.this)+
	                		"&fuid="+friends.get(position).fuid+
	                		"&uid="+Integer.toString(UserPrefs.getUid(AddFriends.this));
	                jsonString= ApiHttpUtil.postEncryptedQuery(apiUrl, data);
	            ApiHttpUtil.fillFromJson(result, jsonString);
				return null;
			}
		 @Override
			protected void onPostExecute(Void v) {
				progressDialog.dismiss();
				if(result!=null && "ok".equals(result.status)){
					// "99" makes getView show the row as sent and remove its click listener, so
					// that row cannot send the request a second time.
					friends.get(position).is_friend="99";
					adapter.notifyDataSetChanged();
					AppUtils.showToast(AddFriends.this, "您的好友添加请求已经发送成功，正在等待对方确认。");
				}else if(result!=null && "no".equals(result.status)){
					AppUtils.showToast(AddFriends.this, result.message);
				}
			}
		 }
		 public class FriendAdapter extends BaseAdapter{

				@Override
				public int getCount() {
					// friends stays null until the first successful search, so the list has no
					// rows before then.
					return friends==null?0:friends.size();
				}

				@Override
				public Object getItem(int position) {
					// Returns the position itself, not the entry. Row data is read from friends
					// directly.
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
			        // A recycled row keeps its ViewHolder in its tag, so the child lookups run
			        // only when a new row is inflated.
			        if(convertView==null){
			            holder=new ViewHolder();
			            convertView=LayoutInflater.from(AddFriends.this).inflate(R.layout.addfriends_list_item, null);
			            holder.head=(ImageView)convertView.findViewById(R.id.imageViewUserHead);
				        holder.nameView=(TextView)convertView.findViewById(R.id.textViewName);
				        holder.addedView=(TextView)convertView.findViewById(R.id.textViewHasAdd);
				        convertView.setTag(holder);
			        }else{
			            holder=(ViewHolder)convertView.getTag();
			        }
			     
			        imageLoader.displayImageOptional (friends.get(position).avatar, holder.head,false);
			        // Falls back to username only when nickname is null. An empty nickname is
			        // shown as it is.
			        if(friends.get(position).nickname!=null){
			        	holder.nameView.setText(friends.get(position).nickname);
			        }else{
			        	holder.nameView.setText(friends.get(position).username);
			        }
			        // is_friend "1" shows the added label and "99" shows the sent label, both grey
			        // and not clickable. Any other value, including null, gets the clickable add
			        // label.
			        if("1".equals(friends.get(position).is_friend)){
			        	holder.addedView.setText("已添加");
			        	holder.addedView.setTextColor(getResources().getColor(R.color.sgraycolor));
			        	// The listener is cleared explicitly because a recycled row may still
			        	// carry the listener from the position it showed before.
			        	holder.addedView.setOnClickListener(null);
			        }else
			        if("99".equals(friends.get(position).is_friend)){
			        	holder.addedView.setText("已发送");
			        	holder.addedView.setTextColor(getResources().getColor(R.color.sgraycolor));
			        	holder.addedView.setOnClickListener(null);
			        }else{
			        	holder.addedView.setText("+添加");
			        	holder.addedView.setTextColor(getResources().getColor(R.color.addfriends_item_textcolor));
			        	// The tag is reset on every bind so that a recycled label reports the row
			        	// it now shows.
			        	holder.addedView.setTag(position);
			        	holder.addedView.setOnClickListener(itemClickListener);
			        }
			        
					return convertView;
				}
				public class ViewHolder{
					public ImageView head;
					public TextView nameView;
					public TextView addedView;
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
		 AppUtils.releaseToast();
    	}
}
