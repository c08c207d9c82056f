/*
 * Font size bar that maps progress 0..30 onto sizes 23..53 by adding minValue. applyProgress sends
 * the resulting size to the EpubPageFactory, and syncProgress maps a stored size back to progress.
 */
package com.tortemex.openbook.widget;

import android.widget.ImageView;

import com.tortemex.openbook.R;
import com.jaltavia.app.BaseActivity;

public final class FontSizeSeekBar extends LRSeekBar implements ProgressListener {
	private final int minValue = 23;
	private EpubPageFactory listener;

	public FontSizeSeekBar(BaseActivity context, EpubPageFactory listener){
		super(context);
		this.listener = listener;
		seekBar.setMax(30);
		// listener must already be assigned, because syncProgress reads from it.
		syncProgress();
		setListener(this);
	}
	@Override
	public final void applyProgress(int progress){
		listener.setFontSize(progress+minValue);
	}
	
	@Override
	protected final void setIconResources(){
		super.setIconResources();
		((ImageView)leftView).setImageResource(R.drawable.button_font_down);
		((ImageView)rightView).setImageResource(R.drawable.button_font_up);
	}
	
	public final void syncProgress(){
		// A stored size of 35 gives progress 12; SeekBar clamps results outside 0..30.
		this.seekBar.setProgress(listener.loadFontSize()-minValue);
	}
}
