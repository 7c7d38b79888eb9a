/*
 * Activity that inflates its layout in onCreate and keeps references to four text views and a join
 * image, without attaching listeners or filling in data.
 */
package com.belvenix.shakeshake;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.ningbo.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaomingActivity extends SwipeBackActivity {
    private TextView nameView;
    private TextView telView;
    private TextView birthView;
    private TextView descView;
    private ImageView joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoming);
        initViews();
    }
    /**
     * Only looks up the views; the join image gets no click listener here.
     */
    private void initViews(){
        nameView = (TextView)findViewById(R.id.name);
        telView = (TextView)findViewById(R.id.telphone);
        birthView = (TextView)findViewById(R.id.birth);
        descView = (TextView)findViewById(R.id.description);
        joinButton = (ImageView)findViewById(R.id.btn_join);
    }
}
