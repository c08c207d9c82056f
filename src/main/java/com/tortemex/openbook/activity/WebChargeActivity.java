/*
 * Loads the charge page named by the loadUrl extra into a WebView with JavaScript and zoom
 * enabled, and starts DownLoadAppService with the app name and the same URL. Back closes both this
 * screen and IfengOpenBookActivity.instance, opening the bookshelf first unless the upgrade extra
 * is force.
 */
package com.tortemex.openbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import com.tortemex.openbook.IfengOpenBookActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.service.DownLoadAppService;

/**
 * <p/>
 * 类描述：加载WebView显示充值页面。
 */
public class WebChargeActivity extends Activity {

	WebView	webView;
	private String upgradeFlag = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_charge);
		Bundle bundle = getIntent().getExtras();
		String loadUrl = bundle.getString("loadUrl");
		// A missing upgrade extra leaves null here, which the equals check in onKeyDown treats as
		// not forced.
		upgradeFlag = bundle.getString("upgrade");
		webView = (WebView) findViewById(R.id.web_charge_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.loadUrl(loadUrl);
		startService(new Intent(this, DownLoadAppService.class).putExtra("appName", getString(R.string.app_name))
				.putExtra("url", loadUrl));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// With force, no other screen is started, so both activities close and nothing replaces
		// them.
		if (keyCode == KeyEvent.KEYCODE_BACK && "force".equals(upgradeFlag)) {
			IfengOpenBookActivity.instance.finish();
			finish();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(WebChargeActivity.this,
					BookShelfActivity.class));
			IfengOpenBookActivity.instance.finish();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
