/*
 * Routes a tapped service cell by its key. One key opens the group-buy screen, one the hometown
 * channel, and one a web page with the signed-in user's details appended. Any other key opens a
 * web page at the entry's link, and every route ends with the same slide transition.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.GrouponActivity;
import com.belvenix.shakeshake.HometownChannelActivity;
import com.belvenix.shakeshake.WebViewActivity;
import com.belvenix.util.UserPrefs;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
  final ServiceFragment owner;
  
  ServiceItemClickListener(ServiceFragment serviceFragment) {
    owner = serviceFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Nothing happens until a response exists. The entry is read from response.data at the tapped
    // position, which matches the adapter's order after a non-empty load.
    if (owner.response != null) {
      String key = owner.response.data[position].key;
      if ("17".equals(key)) {
        // 团购活动
        Intent intent = new Intent(owner.activity, GrouponActivity.class);
        intent.putExtra("type", 2);
        owner.startActivity(intent);
      } else if ("25".equals(key)) {
        // 家乡频道
        Intent intent = new Intent(owner.activity, HometownChannelActivity.class);
        owner.startActivity(intent);
      } else if ("23".equals(key)) {
        // 已登录时附带用户参数
        Intent intent = new Intent(owner.activity, WebViewActivity.class);
        // A negative user id is taken as not signed in, so the link is passed unchanged.
        if (UserPrefs.getUserId(owner.activity) < 0) {
          intent.putExtra("url", owner.response.data[position].link);
        } else {
          String link = owner.response.data[position].link;
          // The user fields are joined with & when the link already has a query, and start one
          // with ? otherwise. For example, page?a=1 becomes page?a=1&id=42&n=...&m=..., with name
          // and mobile URI-encoded.
          intent.putExtra("url", link
              + (link != null && link.indexOf('?') >= 0 ? "&id=" : "?id=")
              + Integer.toString(UserPrefs.getUserId(owner.activity)) + "&n="
              + Uri.encode(UserPrefs.getUserName(owner.activity)) + "&m="
              + Uri.encode(UserPrefs.getUserMobile(owner.activity)));
        }
        intent.putExtra("title", owner.response.data[position].name);
        intent.putExtra("isShare", false);
        owner.startActivity(intent);
      } else {
        Intent intent = new Intent(owner.activity, WebViewActivity.class);
        intent.putExtra("url", owner.response.data[position].link);
        intent.putExtra("title", owner.response.data[position].name);
        intent.putExtra("isShare", false);
        owner.startActivity(intent);
      }
      owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
  }
}
