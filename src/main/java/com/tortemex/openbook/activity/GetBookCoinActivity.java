/*
 * Offers a book-coin reward and routes the user's ways out to the bookshelf. A tap on the coin
 * button checks the network and then the login: with both, a progress dialog is shown and
 * GetBookCoinTask runs; without login, a dialog offers to log in or go to the shelf; offline, a
 * toast appears and the shelf opens. The close button and a leftward fling open BookShelfActivity
 * and finish. A result code of 21312119 from a returned screen runs the task again, and any other
 * result closes this one.
 */
package com.tortemex.openbook.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.api.ApiEndpoints;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.ParticipateResult;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.ActivitysManager;
import com.tortemex.openbook.util.NetworkState;
import com.renmevik.loader.service.LoaderService;

/**
 * 领取书币界面
 */
public class GetBookCoinActivity extends IfengOpenBaseActivity implements OnGestureListener, OnClickListener {
    /**
     * Fed every touch the activity receives through onTouchEvent; the activity itself is the
     * listener, so onFling decides what a swipe does.
     */
    GestureDetector gestureDetector;
    ImageView coinButton, closeButton;
    Toast toast;
    public NetworkState networkState;
    final int rewardCoins = 50;
    AccountHelper accountHelper;
    LoaderService<ParticipateResult> participateRequest = new LoaderService<ParticipateResult>(ApiEndpoints.participate());
    LoaderService<Balance> balanceRequest = new LoaderService<Balance>(ApiEndpoints.balance());
    //定义ViewFlipper对象
    private ViewFlipper viewFlipper;
    //定义Animation对象
    private Animation inAnimation;
    private Animation outAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_book_coin);
        networkState = new NetworkState(this);
        coinButton = (ImageView) findViewById(R.id.coinReward);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        coinButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        gestureDetector = new GestureDetector(this);
        viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        // Account state comes from the application object, which must be an IfengOpenApp for the
        // cast to succeed.
        accountHelper = ((IfengOpenApp) getApplication()).getAccountHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == coinButton) {
            // The network is checked before the login, so an offline user gets the toast even when
            // logged in.
            if (networkState.isActiveNetworkConnected()) {
                if (accountHelper.isLogined()) {
                    getDefaultProgressDialog().show();
                    new GetBookCoinTask(this).execute();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GetBookCoinActivity.this);
                    builder.setMessage(R.string.to_tips);
                    builder.setPositiveButton("确认", new LoginDialogListener(this));
                    builder.setNegativeButton("取消", new ShelfDialogListener(this));
                    builder.create().show();
                }
            } else {
                // Offline, this screen is not finished; it is passed to ActivitysManager after the
                // shelf is started.
                Toast.makeText(this, "网络不稳定，请查看网络设置", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, BookShelfActivity.class));
                ActivitysManager.addActivity(this);
            }
        }
        //关闭界面
        if (v == closeButton) {
            startActivity(new Intent(this, BookShelfActivity.class));
            finish();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward fling of more than 50 px, e.g. from x 300 to x 200, leaves for the shelf; a
        // rightward one of the same size is consumed with no action, and shorter ones are left
        // unhandled.
        if (((e1.getX() - e2.getX()) > 50)) {
            viewFlipper.setInAnimation(inAnimation);
            viewFlipper.setOutAnimation(outAnimation);
            this.startActivity(new Intent(this, BookShelfActivity.class));
            finish();
            viewFlipper.showPrevious();
            return true;
        } else if (((e2.getX() - e1.getX()) > 50)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go only to the gesture detector, and its return value decides whether the event
        // counts as handled.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 21312119 runs the reward task again; any other result, including a cancelled
        // screen, finishes this one before the base class sees it.
        if (resultCode == 21312119) {
            new GetBookCoinTask(this).execute();
        } else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
