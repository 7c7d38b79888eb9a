/*
 * Shows a two-pane picker: categories on the left and, on the right, sub-category entries with an
 * icon and a name. onCreate calls initViews to bind both ListViews to inner adapters over the
 * activity's lists, then starts CategoryTask. When its reply is "ok", CategoryTask fills
 * categories, creates one empty group per category, and starts SubCategoryTask for index 0.
 * SubCategoryTask replaces subCategories with its reply and appends the same items to the group at
 * that index. Each task shows a loading dialog from onPreExecute until onPostExecute. Each task
 * writes its reply into a response field that onPreExecute creates and onPostExecute reads.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.MoreMicro_oneData;
import com.belvenix.response.MoreMicro_oneResponse;
import com.belvenix.response.MoreMicro_twoData;
import com.belvenix.response.MoreMicro_twoResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MoreMicrobarActivity extends SwipeBackActivity {
    
    LayoutInflater inflater;
    ListView listCategory;
    ListView listSubCategory;
    
    CategoryAdapter categoryAdapter;
    SubCategoryAdapter subCategoryAdapter;
    
    BitmapUtils bitmapUtils;
    MoreMicro_oneResponse categoryResponse;
    MoreMicro_twoResponse subCategoryResponse;
    
    ArrayList<MoreMicro_oneData> categories = new ArrayList<MoreMicro_oneData>();
    ArrayList<MoreMicro_twoData> subCategories = new ArrayList<MoreMicro_twoData>();
    /**
     * Indexed in parallel with categories. A group gets entries only when a SubCategoryTask loads
     * that index, so groups for categories that were never loaded stay empty.
     */
    ArrayList<ArrayList<MoreMicro_twoData>> subCategoryGroups = new ArrayList<ArrayList<MoreMicro_twoData>>();
    
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    
    /**
     * Sent as the gid parameter of every SubCategoryTask request. Nothing shown here changes it
     * from "1".
     */
    String gid = "1";
    /**
     * The category row drawn with the selected background. It starts at 0, the first category.
     */
    int selectedIndex = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moremicrobar);
        
        initViews();
        
        // Started after initViews, so both adapters are already attached when onPostExecute calls
        // notifyDataSetChanged.
        new CategoryTask().execute();
    }
    
    private void initViews() {
        leftButton = (Button)findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (Button)findViewById(R.id.buttonright);
        rightButton.setVisibility(View.INVISIBLE);
        
        Intent intent = getIntent();
        bitmapUtils = new BitmapUtils(this);
        inflater = LayoutInflater.from(this);
        
        titleView = (TextView)findViewById(R.id.textviewtitle);
        // Comes from the "title" extra of the launching intent. If the extra is absent,
        // getStringExtra returns null and the title is empty.
        titleView.setText(intent.getStringExtra("title"));
        
        listCategory = (ListView)findViewById(R.id.lv_more1ji);
        listSubCategory = (ListView)findViewById(R.id.lv_more2ji);
        
        categoryAdapter = new CategoryAdapter();
        subCategoryAdapter = new SubCategoryAdapter();
        
        listCategory.setAdapter(categoryAdapter);
        listSubCategory.setAdapter(subCategoryAdapter);
        
        // Each listener is given this activity rather than a callback, so it can reach the
        // activity's lists and fields.
        listCategory.setOnItemClickListener(new MoreMicrobarCategoryClickListener(this));
        listSubCategory.setOnItemClickListener(new MoreMicrobarItemClickListener(this));
        
        leftButton.setOnClickListener(new MoreMicrobarCloseClickListener(this));
    }
    
    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the boxed position, not the category object. Row data is read from
            // categories by index.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            // A new row is always inflated and convertView is ignored, so the highlight set on the
            // selected row cannot carry over to a recycled row.
            convertView = inflater.inflate(R.layout.listmore1ji_item, null);
            // The cast works only because the root view of listmore1ji_item is itself a TextView.
            TextView tv = (TextView)convertView;
            tv.setText(categories.get(arg0).name);
            
            // Only the row at selectedIndex gets the selected background.
            if (arg0 == selectedIndex) {
            	convertView.setBackgroundResource(R.drawable.bg_lvitem_morebar1ji_xuanzhong);
            }
            
            return convertView;
        }
    }
    
    class SubCategoryAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return subCategories.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. A recycled row reuses
            // the holder in its tag and skips the findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listmore2ji_item, null);
                holder = new ViewHolder();
                holder.weibaIcon = (ImageView)convertView.findViewById(R.id.iv_weiba);
                holder.weibaName = (TextView)convertView.findViewById(R.id.tv_weibaname);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }
            
            // BitmapUtils loads the image at imgUrl into the holder's ImageView. A recycled row
            // therefore gets its icon replaced by the current entry's icon.
            bitmapUtils.display(holder.weibaIcon, subCategories.get(arg0).imgUrl);
            holder.weibaName.setText(subCategories.get(arg0).weiba_name);
            
            return convertView;
        }
        
        class ViewHolder {
            ImageView weibaIcon;
            TextView weibaName;
        }
    }
    
    class CategoryTask extends AsyncTask<Object, Void, Void> {
    	
    	Dialog progressDialog;
    	
        @Override
        protected Void doInBackground(Object... args) {
            String url = "http://api.broadcaster.example/index.php?m=Api&c=Weiba&a=Weiba_all_category";
            String reqTxt = "action=Weiba_all_category";

            // The query is posted through ApiHttpUtil, and the JSON reply is parsed into the
            // categoryResponse object that onPreExecute just created.
            String jsonRes = ApiHttpUtil.postEncryptedQuery(url, reqTxt);
            ApiHttpUtil.fillFromJson(categoryResponse, jsonRes);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // A fresh object on each run, so status and data left over from an earlier run cannot
            // be read as this run's result.
            categoryResponse = new MoreMicro_oneResponse();
            
            progressDialog = LoadingDialogs.create(MoreMicrobarActivity.this);
			progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
				progressDialog.dismiss();
			}

            // A null status means no usable reply was parsed and produces a generic failure toast.
            // A non-"ok" status shows the server's own message.
            if (categoryResponse != null && categoryResponse.status != null) {
            	if (categoryResponse.status.equals("ok")) {
            		// The data is appended, not replaced, and the adapter is refreshed straight
            		// away so the left list appears before the sub-categories arrive.
            		categories.addAll(Arrays.asList(categoryResponse.data));
                    categoryAdapter.notifyDataSetChanged();
                    
                    // one sub-category list per category
                    for (int i = 0; i < categoryResponse.data.length; i++) {
                    	subCategoryGroups.add(new ArrayList<MoreMicro_twoData>());
                    }
                    
                    // Only the first category's entries are requested, with index 0 passed as the
                    // task argument. The request itself still uses the gid field.
                    new SubCategoryTask().execute(0);
            	}
            	else {
            		AppUtils.showToast(MoreMicrobarActivity.this, categoryResponse.message);
            	}
            }
            else {
            	AppUtils.showToast(MoreMicrobarActivity.this, "获取信息失败");
            }
            
        }
    }
    
    class SubCategoryTask extends AsyncTask<Object, Void, Void> {
        
        Dialog progressDialog;
        
        int categoryIndex = 0;
        
        @Override
        protected Void doInBackground(Object... args) {
            String url = "http://api.broadcaster.example/index.php?m=Api&c=Weiba&a=Weiba_category_all";
            // The query carries the gid field and the user id that UserPrefs stores for the
            // application context.
            String reqTxt = "action=Weiba_category_all&gid=" + gid + "&Uid=" + UserPrefs.getUid(getApplicationContext());

            String jsonRes = ApiHttpUtil.postEncryptedQuery(url, reqTxt);
            ApiHttpUtil.fillFromJson(subCategoryResponse, jsonRes);

            // the first argument is the index of the category being loaded
            categoryIndex = (Integer)args[0];
            
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            subCategoryResponse = new MoreMicro_twoResponse();
            
            progressDialog = LoadingDialogs.create(MoreMicrobarActivity.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            
            if (subCategoryResponse != null && subCategoryResponse.status != null) {
                if (subCategoryResponse.status.equals("ok")) {
                	// The right-hand list shows only the latest reply, so it is cleared before the
                	// new entries are added.
                	subCategories.clear();
                    subCategories.addAll(Arrays.asList(subCategoryResponse.data));
                    // This depends on CategoryTask having first added one group per category. For
                    // example, with 5 categories, indices 0 to 4 are valid, and any other index
                    // throws IndexOutOfBoundsException.
                    subCategoryGroups.get(categoryIndex).addAll(Arrays.asList(subCategoryResponse.data));
                    
                    Log.v("devlog", "位置是：" + categoryIndex + "内存地址" + subCategoryGroups);
                    
                    Log.v("devlog", "二级列表项目数" + subCategories.size() + "添加进入的项目数：" + subCategoryGroups.get(categoryIndex).size());
                    
                    subCategoryAdapter.notifyDataSetChanged();
                }
                else {
                    AppUtils.showToast(MoreMicrobarActivity.this, subCategoryResponse.message);
                }
            }
            else {
                AppUtils.showToast(MoreMicrobarActivity.this, "获取信息失败");
            }
            
        }
    }
}
