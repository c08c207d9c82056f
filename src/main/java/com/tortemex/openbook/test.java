/*
 * Screen that shows the bookshelf layout. When its launching intent carries an "info" extra, it
 * immediately opens the book information screen with that value and the source "search".
 */
package com.tortemex.openbook;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.tortemex.openbook.activity.BookInforActivity;

public class test extends IfengOpenBaseActivity {

    Context context;
    TextView titleView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookshelf);
        titleView = (TextView) findViewById(R.id.main_top_text);
        String url = getIntent().getStringExtra("info");
        // Without the extra, the screen stays on the plain layout.
        if (url != null){
            BookInforActivity.start(this, url, "search");
        }
    }
}
