/*
 * Shows the reading history fetched by the application's SyncHelper. onCreate registers an
 * AdapterRefreshReceiver, shows a progress dialog and requests loading with this activity as the
 * callback. syncComplete builds the list adapter, hands it to the receiver and dismisses the
 * dialog, while syncFail only shows a message and dismisses it. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.tortemex.openbook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.OnLineBookAdapter;
import com.tortemex.openbook.entity.OnLineBook;
import com.tortemex.openbook.util.SyncHelper;
import com.renmevik.loader.ImageLoader2;

/**
 * <p/>
 * 类描述：同步历史界面
 */
public class SyncAcitivity extends IfengOpenBaseActivity implements View.OnClickListener, SyncHelper.SyncCallBack {

    ListView listView;
    public ImageLoader2 imageLoader;

    private TextView titleText;
    /**
     * Registered for the whole life of the activity; it gets the list adapter only once
     * syncComplete runs.
     */
    AdapterRefreshReceiver syncReceiver;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synclist);
        imageLoader = ((IfengOpenApp) getApplication()).getImageLoader();
        backButton = (ImageView) findViewById(R.id.registe_imgbtn_back);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.tv_title_text);
        titleText.setText("阅读历史");
        backButton.setOnClickListener(this);
        listView = (ListView) this.findViewById(R.id.list_synclist);

        syncReceiver = new AdapterRefreshReceiver();
        // The receiver is registered before loading is requested, so it exists by the time any
        // result arrives.
        registerReceiver(syncReceiver, AdapterRefreshReceiver.createIntentFilter());
        getDefaultProgressDialog().show();
        ((IfengOpenApp) getApplication()).getSyncHelper().requestLoading(this);
    }

    @Override
    public void syncComplete(OnLineBook book) {
        // A new adapter is built on every completed sync, and the receiver is switched to it.
        OnLineBookAdapter onLineAdapter = new OnLineBookAdapter(book.getSyscBooks(), this, imageLoader);
        listView.setAdapter(onLineAdapter);
        syncReceiver.setAdapter(onLineAdapter);
        showMessage("加载同步列表成功");
        getDefaultProgressDialog().dismiss();
    }

    @Override
    public void syncFail() {
        showMessage("加载失败");
        getDefaultProgressDialog().dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(syncReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registe_imgbtn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
