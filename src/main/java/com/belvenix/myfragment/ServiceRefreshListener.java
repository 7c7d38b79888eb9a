/*
 * Pull-to-refresh handler for ServiceFragment. Unless a reload is already running, it marks one as
 * running, hides the grid and starts ServiceLoadTask, whose completion shows the grid again.
 */
package com.belvenix.myfragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class ServiceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final ServiceFragment owner;

  ServiceRefreshListener(ServiceFragment serviceFragment) {
    owner = serviceFragment;
  }

  @Override
  public void onRefresh() {
    if (!owner.loading) {
      owner.loading = true;
      owner.gridView.setVisibility(View.INVISIBLE);
      owner.new ServiceLoadTask().execute();
    }
  }
}
