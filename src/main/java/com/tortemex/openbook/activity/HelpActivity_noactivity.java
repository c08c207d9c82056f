/*
 * Shows the same four-image help strip through ViewFlow and ImageStripAdapter, on the same layout
 * as HelpActivity. Its onMoreClick also sets "firstStart" to true in the "is" preferences, but
 * then opens BookShelfActivity instead of GetBookCoinActivity before finishing, so the reward
 * screen is skipped.
 */
package com.tortemex.openbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.ImageStripAdapter;
import com.tortemex.openbook.adapter.ImageStripListener;

import org.taptwo.android.widget.ViewFlow;

public class HelpActivity_noactivity extends Activity implements ImageStripListener {
    /**
     * Same drawables in the same page order as HelpActivity.
     */
    private int[] pageImages = new int[]{R.drawable.help_0,
            R.drawable.help_1,
            R.drawable.help_2,
            R.drawable.help_3
    };

    private ViewFlow viewFlow;
    private ImageStripAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_avtivity);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        pagerAdapter = new ImageStripAdapter(this, pageImages, this);
        viewFlow.setAdapter(pagerAdapter);

    }

    @Override
    public final void onMoreClick() {
        // The flag is committed synchronously before the shelf opens, and finishing removes the
        // help screen from the back stack.
        SharedPreferences sharedPreferences = this.getSharedPreferences("is", this.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firstStart", true);
        editor.commit();
        Intent shelfIntent = new Intent(HelpActivity_noactivity.this, BookShelfActivity.class);
        startActivity(shelfIntent);
        finish();
    }

}
