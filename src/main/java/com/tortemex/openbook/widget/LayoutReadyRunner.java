/*
 * Runs once, after the ChapterNavigationBar constructor, and replaces the default progress wiring.
 */
package com.tortemex.openbook.widget;

/**
 * Posted from ChapterNavigationBar.setIconResources, so it runs after the bar's constructor has
 * set its listener: the bar then spans the whole book and reports its own drags.
 */
final class LayoutReadyRunner implements Runnable {
	final ChapterNavigationBar owner;

	LayoutReadyRunner(ChapterNavigationBar owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The cast is to int, and the value comes from owner.listener, so the listener must be set
		// before this runs.
		owner.seekBar.setMax((int) owner.listener.getTotalSize());
		// Replaces the ProgressNotifyListener that LRSeekBar installed, so drags now go to the
		// bar's own handlers.
		owner.seekBar.setOnSeekBarChangeListener(owner);
	}
}
