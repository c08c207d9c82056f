package com.tortemex.openbook.widget;

/**
 * Reposts itself after each step, so it runs on every message-loop pass until removeCallbacks
 * stops it.
 */
final class ProgressDecrementRunner implements Runnable {
	final LRSeekBar owner;

	ProgressDecrementRunner(LRSeekBar owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.seekBar.incrementProgressBy(-1);
		owner.handler.post(this);
	}
}
