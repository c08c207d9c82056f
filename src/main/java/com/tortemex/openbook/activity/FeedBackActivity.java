package com.tortemex.openbook.activity;

import android.app.Activity;

/**
 * 用户反馈activity
 */
public class FeedBackActivity extends Activity {


}
