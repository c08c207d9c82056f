/*
 * Helpers the screen tests share for waiting on asynchronous work, reading what a screen shows,
 * and picking out the next activity or service started. waitFor is the one loop that everything
 * else waits through. It moves Robolectric's main looper clock and also sleeps in real time, so
 * both posted callbacks and real background threads get to finish. texts flattens a view tree into
 * lines, and shows wraps it as a condition for waitFor.
 */
package com.tortemex.openbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the screen tests share: waiting as time passes, reading a screen's texts, the next screen or service started. */
public class Screens {

	/** Lets time pass on the main looper until the condition holds (background work runs on real threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// There are at most 300 rounds. Each moves the looper clock 50 ms and sleeps 20 ms of real
		// time, so about 15 seconds of looper time and 6 seconds of real time pass before giving
		// up.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// The condition is checked once more after the loop, so a condition that turned true in
		// the last round still passes.
		assertTrue("timed out", condition.call());
	}

	/** All visible texts under the view, one per line. */
	public static String texts(View view) {
		// A view that is not VISIBLE gives "" and its children are never visited, so text under a
		// hidden parent is left out too.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// A TextView ends the walk: its text plus one newline, with no descent.
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		StringBuilder all = new StringBuilder();
		// Children are visited in index order, depth first, so the lines come in layout order.
		// Tests can therefore match neighbouring texts such as "A\nB\n".
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}

	/**
	 * Returns a condition for waitFor that searches the whole window's decor view, so dialogs
	 * inside the window are searched as well as the content.
	 */
	public static Callable<Boolean> shows(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return texts(activity.getWindow().getDecorView()).contains(text);
			}
		};
	}

	/**
	 * Waits until the activity has started something, then takes that intent from the shadow's
	 * queue, so a second call returns the next one.
	 */
	public static Intent nextStarted(final Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the queue as it is while polling; only the final get consumes the
				// intent.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/** The next service started of that class, passing over the others started before it. */
	public static Intent nextService(Class<?> type) {
		Intent next;
		// Takes started services off the application's queue one by one and drops each one that is
		// not of the class asked for, so they are gone for later calls.
		while (!(next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent()
				.getClassName().equals(type.getName()))
			;
		return next;
	}
}
