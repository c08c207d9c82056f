/*
 * Seek bar panel that sets screen brightness and offers five page background swatches. The bar
 * runs from 0 to 255 and starts at the brightness held by the app. Progress reaches applyProgress
 * because this panel registers itself as the listener. Each swatch click sets a PageStyle on the
 * EpubPageFactory and redraws the page. It then stores a distinct int under "surface" in the
 * "is_bookbg" preferences and sets the popup's icon.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.R;
import com.jaltavia.app.BaseActivity;

public final class BookBackgroundPanel extends LRSeekBar implements
		ProgressListener, View.OnClickListener {
	EpubPageFactory themeListener;
	private PopupBase popup;
	private ImageView blueView;
	private ImageView grayView;
	private ImageView greenView;
	private ImageView normalView;
	private ImageView yellowView;
	IfengOpenApp app;
	SharedPreferences preferences;

	public BookBackgroundPanel(BaseActivity context,
			EpubPageFactory themeListener, PopupBase popup) {
		super(context);
		this.themeListener = themeListener;
		this.popup = popup;
		// root and container are inherited. root is attached here, before the swatch views are
		// looked up in it below.
		container.addView(root, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Range 0..255; applyProgress raises anything below 30 up to 30.
		seekBar.setMax(255);
		app = (IfengOpenApp) context.getApplication();
		seekBar.setProgress(app.getBrightness());
		preferences = context.getSharedPreferences(
				"is_bookbg", Context.MODE_PRIVATE);
		// Makes this panel's applyProgress the progress callback.
		setListener(this);
		blueView = (ImageView) root.findViewById(R.id.bookblue);
		grayView = (ImageView) root.findViewById(R.id.bookgray);
		greenView = (ImageView) root.findViewById(R.id.bookgreen);
		normalView = (ImageView) root.findViewById(R.id.booknormal);
		yellowView = (ImageView) root.findViewById(R.id.bookyellow);
		blueView.setOnClickListener(this);
		grayView.setOnClickListener(this);
		greenView.setOnClickListener(this);
		normalView.setOnClickListener(this);
		yellowView.setOnClickListener(this);
	}

	@Override
	public final void applyProgress(int brightness) {
		// Clamps low values: progress 10 becomes 30, while 200 passes unchanged. The clamped value
		// goes to both the activity and the app, so they stay equal.
		if (brightness < 30)
			brightness = 30;
		((BaseActivity) getContext()).setBrightness(brightness);
		app.setBrightness(brightness);
	}

	@Override
	protected final void setIconResources() {
		super.setIconResources();
		((ImageView) leftView).setImageResource(R.drawable.horizontal_scrollview_background);
		((ImageView) rightView).setImageResource(R.drawable.horizontal_scrollview_textcolor);
	}

	@Override
	public final void onClick(View v) {
		// Every case follows the same order: set the style, refresh so that it is drawn, persist
		// its code, then update the popup icon. IDs other than the five swatches fall through with
		// no effect.
		switch (v.getId()) {
		case R.id.bookgray:
			themeListener.setPageStyle(PageStyle.gray);
			themeListener.refreshView();
			// commit writes synchronously on the calling thread, and its boolean result is
			// ignored.
			preferences
					.edit()
					.putInt("surface",
							1193049).commit();
			this.popup.setIcon(R.drawable.page_background);
			break;
		case R.id.bookblue:
			themeListener.setPageStyle(PageStyle.blue);
			themeListener.refreshView();
			preferences
					.edit()
					.putInt("surface",
							1193047).commit();
			this.popup.setIcon(R.drawable.page_background);
			break;
		case R.id.bookgreen:
			themeListener.setPageStyle(PageStyle.green);
			themeListener.refreshView();
			preferences
					.edit()
					.putInt("surface",
							1193048).commit();
			this.popup.setIcon(R.drawable.page_background);
			break;
		case R.id.booknormal:
			themeListener.setPageStyle(PageStyle.normal);
			themeListener.refreshView();
			preferences
					.edit()
					.putInt("surface",
							1193046).commit();
			this.popup.setIcon(R.drawable.page_background);
			break;
		case R.id.bookyellow:
			themeListener.setPageStyle(PageStyle.yellow);
			themeListener.refreshView();
			preferences
					.edit()
					.putInt("surface",
							1193040).commit();
			this.popup.setIcon(R.drawable.page_background);
			break;
		}
	}
}
