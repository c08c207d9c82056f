/*
 * Shows the about screen with the app name and version, and handles two toolbar buttons that open
 * the bookstore index or the bookshelf. Each of those buttons records this screen with
 * ActivitysManager and then closes it.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.stats.StatisticsReporter;
import com.tortemex.openbook.util.ActivitysManager;

public class AboutActivity extends IfengOpenBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ((TextView) findViewById(R.id.version_info)).setText(getString(R.string.app_name) + " "
                + StatisticsReporter.getAppVersion(this));
    }

    public void navAction(View v) {
        switch (v.getId()) {
            case R.id.toolbar_classify :
                Intent intent = new Intent(this, BookstoreIndexActivity.class);
                startActivity(intent);
                ActivitysManager.addActivity(this);
                break;
            case R.id.toolbar_shelf :
                Intent intent2 = new Intent(this, BookShelfActivity.class);
                startActivity(intent2);
                ActivitysManager.addActivity(this);
                break;


        }
        // This runs for any clicked view, so a view other than the two toolbar buttons still
        // closes this screen without opening another.
        finish();

    }
}
