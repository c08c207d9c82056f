/*
 * Walks the app from its launcher to the shelf under Robolectric, building each activity the
 * current one starts and printing the texts of every screen. idle advances the main looper, gives
 * background threads real time and runs any services started in the meantime. texts flattens a
 * view tree into one line per visible text, joining each list row into a single line.
 */
package com.tortemex.openbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortemex.openbook.activity.BookShelfActivity;
import com.tortemex.openbook.activity.HelpActivity_noactivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The README's start command: starts the stand-in server, then the app at its launcher under Robolectric,
 * lets the splash go on to the shelf (through the first start's guide; running the services it starts), and prints each screen it reaches (its visible texts and list rows).
 * Not a test (no *Test name): run it with -Dtest=AppStart.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Activity screen = Robolectric.buildActivity(IfengOpenBookActivity.class).setup().get();
		print(screen);
		while (!(screen instanceof BookShelfActivity)) {
			if (screen instanceof HelpActivity_noactivity) { // the first start's guide: its last page's button
				ViewGroup pages = (ViewGroup) screen.findViewById(R.id.viewflow);
				pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.button).performClick();
			}
			Intent next = null;
			// Up to 600 rounds; both the activity and the application are asked, so a start made
			// through either one is found.
			for (int i = 0; i < 600 && next == null; i++) {
				idle();
				next = shadowOf(screen).getNextStartedActivity();
				if (next == null)
					next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null)
				throw new IllegalStateException(screen.getClass().getSimpleName() + " went nowhere");
			// The started class is loaded by name and must be an Activity, or asSubclass throws.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
			print(screen);
		}
		// the shelf fills in as its loads end: print it again once it has stayed the same for a while
		String shown = texts(screen.getWindow().getDecorView(), "");
		// Stops after 50 unchanged rounds in a row, or after 300 rounds in all.
		for (int i = 0, still = 0; i < 300 && still < 50; i++) {
			idle();
			String now = texts(screen.getWindow().getDecorView(), "");
			still = now.equals(shown) ? still + 1 : 0;
			shown = now;
		}
		print(screen);
	}

	/** Lets time pass on the main looper, and runs the services the app started, as the phone would. */
	private static void idle() throws Exception {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		// A real sleep lets background threads move on between looper steps.
		Thread.sleep(20);
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
			// Each service is created and started at once, with flags 0 and start id 1.
			Robolectric.buildService(type, service).create().startCommand(0, 1);
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		System.out.print(texts(screen.getWindow().getDecorView(), "  "));
	}

	/** The visible texts under the view, a line each; a list's rows a line each, their texts joined. */
	private static String texts(View view, String indent) {
		// A hidden view is skipped along with everything under it.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			// Newlines become spaces so each text stays on one line; blank texts give nothing.
			return text.length() == 0 ? "" : indent + text.replace('\n', ' ') + "\n";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String child = texts(group.getChildAt(i), indent);
				if (view instanceof AdapterView && child.length() > 0)
					child = indent + "row: " + child.trim().replaceAll("\\s*\n\\s*", " | ") + "\n";
				all.append(child);
			}
		}
		return all.toString();
	}
}
