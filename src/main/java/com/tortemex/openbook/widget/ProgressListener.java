/*
 * A single callback, called with the seek bar's progress on release.
 */
package com.tortemex.openbook.widget;

/**
 * Receives the value of an LRSeekBar when dragging or holding ends.
 */
public interface ProgressListener {
	void applyProgress(int progress);
}
