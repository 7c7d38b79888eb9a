/*
 * Shows a lottery menu whose two buttons each open a game through IntentUtil.navigateByType with a
 * fixed type code, 4 for the wheel button and 3 for the scratch button, while the back button
 * simply finishes.
 */
package com.belvenix.shakeshake;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.IntentUtil;

public class LotteryActivity extends FragmentActivity implements View.OnClickListener {
    Button backButton;
    TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);

        initViews();
    }

    /**
     * Only the back button is made visible here; the two game buttons are looked up by id just to
     * attach this listener.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_lottery);

        backButton = (Button) findViewById(R.id.buttonleft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        findViewById(R.id.btn_wheel).setOnClickListener(this);
        findViewById(R.id.btn_scratch).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wheel:
                IntentUtil.navigateByType(this, 4);
                break;
            case R.id.btn_scratch:
                IntentUtil.navigateByType(this, 3);
                break;
            // Unlike the other screens, back finishes without overriding the transition animation.
            case R.id.buttonleft:
                finish();
                break;
        }
    }
}
