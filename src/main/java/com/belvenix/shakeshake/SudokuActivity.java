/*
 * Moves a selection marker step by step around the outer ring of a three-by-three grid image.
 * initAnim builds eight translate animations, offsets measured in marker widths, that together
 * trace one clockwise loop, and gives every one of them the same listener. The start button picks
 * a random targetOffset and starts the animation at animIndex mod 8, and the running flag keeps a
 * second press from starting another run. The listener holds this activity and is notified of each
 * step's animation events.
 */
package com.belvenix.shakeshake;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SudokuActivity extends SwipeBackActivity implements View.OnClickListener {

    Button buttonBack;
    TextView titleView;

    Button buttonStart;
    ImageView selectImage;
    ImageView sudokuImage;

    /**
     * Eight steps in path order: index 0 is the first move along the top edge and index 7 returns
     * to the top-left position.
     */
    List<TranslateAnimation> animations;
    /**
     * Current step along the path, used modulo 8 when a run starts.
     */
    int animIndex = 0;
    /**
     * Each single-cell step lasts 30 ms.
     */
    int animDuration = 30;
    /**
     * Random value from 20 to 69, picked anew for each run.
     */
    int targetOffset;
    boolean running;

    /**
     * One listener instance is shared by all eight animations.
     */
    Animation.AnimationListener animationListener = new SudokuAnimationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sudoku);
        initView();
    }

    public void initView() {

        buttonBack = (Button) findViewById(R.id.buttonleft);
        buttonBack.setVisibility(View.VISIBLE);
        buttonBack.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText(R.string.title_activity_sudoku);

        buttonStart = (Button) findViewById(R.id.buttonStart);
        buttonStart.setOnClickListener(this);
        selectImage = (ImageView) findViewById(R.id.imageViewSelect);
        sudokuImage = (ImageView) findViewById(R.id.imageViewSudoku);

        running = false;

        initAnim();
    }

    public void initAnim() {

        animations = new ArrayList<TranslateAnimation>();

        // Four sides with two one-cell steps each; since i never reaches 4, i % 4 is simply i.
        for (int i = 0; i < 4; i++) {
            TranslateAnimation animation = null;
            TranslateAnimation anotherAnimation = null;
            // Top edge: x goes 0→1 then 1→2 marker widths while y stays at 0.
            if (i % 4 == 0) {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                anotherAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 2f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            } else if (i % 4 == 1) {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        2f, Animation.RELATIVE_TO_SELF, 2f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f);
                anotherAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 2f,
                        Animation.RELATIVE_TO_SELF, 2f,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 2f);
            } else if (i % 4 == 2) {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        2f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 2f,
                        Animation.RELATIVE_TO_SELF, 2f);
                anotherAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 2f,
                        Animation.RELATIVE_TO_SELF, 2f);
            } else if (i % 4 == 3) {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 2f,
                        Animation.RELATIVE_TO_SELF, 1f);
                anotherAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0f);
            }
            animation.setDuration(animDuration);
            anotherAnimation.setDuration(animDuration);
            // fillAfter keeps the marker where the step ended. Each animation gives absolute from
            // and to offsets, so the next step starts exactly there and offsets do not pile up.
            animation.setFillAfter(true);
            anotherAnimation.setFillAfter(true);
            animation.setAnimationListener(animationListener);
            anotherAnimation.setAnimationListener(animationListener);
            animations.add(animation);
            animations.add(anotherAnimation);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.buttonleft:
            this.finish();
            this.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_right_out);
            break;
        case R.id.buttonStart:
            // Presses are ignored while a run is in progress.
            if (!running) {
                running = true;
                selectImage.setVisibility(View.VISIBLE);
                // nextInt(50) yields 0 to 49, so targetOffset ends up between 20 and 69.
                targetOffset = new Random().nextInt(50) + 20;
                // Starts from the step animIndex points to, wrapped into 0 to 7.
                selectImage.startAnimation(animations.get((animIndex) % 8));
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.releaseToast();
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

}
