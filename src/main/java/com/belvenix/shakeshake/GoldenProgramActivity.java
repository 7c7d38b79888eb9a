/*
 * Shows a paged list of theatre programmes, with an image and a title per row. onCreate starts
 * loading page 1. GetProgramListTask fills the shared response field in the background, then on
 * the main thread appends the page's items to programs and refreshes GoldenAdapter. The footer row
 * stays attached while more pages may follow and is removed when the last page or an empty page
 * arrives. The page and loading fields are shared with the scroll and item-click listener objects,
 * which are constructed with this activity.
 */
package com.belvenix.shakeshake;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.response.CompereData;
import com.belvenix.response.GoldenProgramResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 黄金剧场: paged list of theatre programmes; a row opens its synopsis.
 */
public class GoldenProgramActivity extends SwipeBackActivity implements View.OnClickListener {

    Button backButton;
    TextView titleView;

    ListView programList;
    GoldenProgramResponse response;
    List<CompereData> programs;
    GoldenAdapter adapter;

    View footerView;
    /**
     * Set back to false when a load completes, whatever its outcome.
     */
    boolean loading;
    /**
     * Page number requested by the next GetProgramListTask, starting at 1; onPostExecute compares
     * it with response.info.num to decide whether paging has ended.
     */
    int page;

    private ImageLoader imageLoader;

    AdapterView.OnItemClickListener itemClickListener = new GoldenProgramItemClickListener(this);
    AbsListView.OnScrollListener scrollListener = new GoldenProgramScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goldenprogram);
        page = 1;
        loading = false;
        imageLoader = new ImageLoader();
        programs = new ArrayList<CompereData>();
        backButton = (Button) findViewById(R.id.buttonleft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_goldenprogram);
        footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
        adapter = new GoldenAdapter();
        programList = (ListView) findViewById(R.id.listViewGoldenProgram);
        // The footer is added before setAdapter and marked not selectable, so taps on it are not
        // passed to the item listener.
        programList.addFooterView(footerView, null, false);
        programList.setAdapter(adapter);
        programList.setOnItemClickListener(itemClickListener);
        programList.setOnScrollListener(scrollListener);
        new GetProgramListTask().execute();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonleft) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    public class GoldenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return programs == null ? 0 : programs.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GoldenProgramActivity.this).inflate(
                        R.layout.tvnews_list_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.imageViewPic);
                holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled through the ViewHolder tag, so both image and title are set for
            // every position to overwrite the previous row's content.
            imageLoader.displayImage(programs.get(position).img, holder.image);
            holder.title.setText(programs.get(position).title);
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public TextView title;
        }
    }

    class GetProgramListTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each load gets a new response object, so onPostExecute reads only fields filled by
            // this request.
            response = new GoldenProgramResponse();
        }

        @Override
        protected Void doInBackground(Object... params) {
            String result = ApiHttpUtil.postEncryptedQuery(
                    "http://shake.portal.example/plugin.php?id=cutv_shake:api_get_juchang",
                    "&source=yaoyiyao&cflag=" + UserPrefs.getCflag(GoldenProgramActivity.this)
                            + "&page=" + page + "&time_str=" + Long.toString(System.currentTimeMillis()));
            ApiHttpUtil.fillFromJson(response, result);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loading = false;
            if (response != null && "ok".equals(response.status)) {
                if (response.data != null && response.data.length > 0) {
                    // A missing info, or a page that has reached info.num, counts as the final
                    // page and the footer is removed; e.g. page 3 with num 3 removes it, page 2
                    // with num 3 keeps it.
                    if (response.info == null || page >= response.info.num)
                        programList.removeFooterView(footerView);
                    programs.addAll(Arrays.asList(response.data));
                    adapter.notifyDataSetChanged();
                } else {
                    // An ok response with no items also ends paging.
                    programList.removeFooterView(footerView);
                }
            } else if (response != null && "no".equals(response.status)) {
                // Only a "no" status toasts the server's message; any other status is not shown to
                // the user.
                AppUtils.showToast(GoldenProgramActivity.this, response.message);
            }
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
