/*
 * Click listener that forwards every click to the held XListView's handleClick, ignoring which
 * view was clicked.
 */
package com.belvenix.mywidgets.xlistview;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {
    final XListView listView;

    XListViewClickListener(XListView listview) {
        super();
        this.listView = listview;
    }

    public void onClick(View view) {
        this.listView.handleClick();
    }
}
