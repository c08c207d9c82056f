/*
 * Base for the reader's stepping seek bars. The constructor inflates the shared layout, asks the
 * subclass for the two side views, creates the step runnables and then calls setIconResources. By
 * default setIconResources wires the side touch listeners and the seek bar's change listener.
 * Those listeners read handler, the runnables, seekBar and listener straight from the owner, which
 * is why the fields are package-private.
 */
package com.tortemex.openbook.widget;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tortemex.openbook.R;
import com.jaltavia.app.BaseActivity;

/**
 * A settings bar of the form [-][seek bar][+]. Holding a side steps the bar until release, and
 * the listener gets the value when holding or dragging ends. root holds the page-colour tiles; it
 * is made for every bar, but only a subclass that wants it adds it to container.
 */
public abstract class LRSeekBar extends LinearLayout {
	SeekBar seekBar;
	/**
	 * Created along with the view, so it posts to the looper of the thread that builds the bar.
	 */
	Handler handler = new Handler();
	/**
	 * May stay null. The touch listeners check for that before reporting.
	 */
	ProgressListener listener;
	View leftView;
	View rightView;
	View root;
	/**
	 * Starts as the bar itself.
	 */
	ViewGroup container;
	Runnable incrementRunner;
	Runnable decrementRunner;

	public LRSeekBar(BaseActivity context) {
		super(context);
		setOrientation(VERTICAL);
		container = this;
		inflate(context, R.layout.lr_seekbar, this);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		// createLeftView, createRightView and setIconResources run inside this constructor. A
		// subclass override therefore runs before that subclass's own field initialisers and
		// constructor body.
		leftView = createLeftView();
		rightView = createRightView();
		((ViewGroup) findViewById(R.id.left_wrapper)).addView(leftView);
		((ViewGroup) findViewById(R.id.right_wrapper)).addView(rightView);
		// Inflated with no parent, so it is not attached to any view until something adds it.
		root = inflate(context, R.layout.panel_background, null);
		// Created before setIconResources, so an override of that method can already use them.
		incrementRunner = new ProgressIncrementRunner(this);
		decrementRunner = new ProgressDecrementRunner(this);
		setIconResources();
	}

	public final void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public final SeekBar getSeekBar() {
		return seekBar;
	}

	protected View createLeftView() {
		// Inflated with no parent so that the constructor can add it to its wrapper.
		return inflate(getContext(), R.layout.lr_icon, null);
	}

	protected View createRightView() {
		return inflate(getContext(), R.layout.lr_icon, null);
	}

	/**
	 * Subclasses set their icons or labels here and may replace the side listeners set below.
	 */
	protected void setIconResources() {
		leftView.setOnTouchListener(new DecrementTouchListener(this));
		rightView.setOnTouchListener(new IncrementTouchListener(this));
		seekBar.setOnSeekBarChangeListener(new ProgressNotifyListener(this));
	}
}
