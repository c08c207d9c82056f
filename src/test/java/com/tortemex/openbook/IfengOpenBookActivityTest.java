/*
 * Checks the splash screen's three ways on: a login that must end before the shelf opens, a first
 * start that shows the guide, and a splash left and resumed during its delay. Each test starts
 * StandInServer and drives the activity with Robolectric's main looper. The main looper is paused,
 * so posted work, including the splash's delayed hand-over, runs only when a test idles it or
 * moves its clock. The "is" preference "firstStart" decides whether the guide comes first: once it
 * is true the splash goes straight to the shelf.
 */
package com.tortemex.openbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.tortemex.openbook.activity.BookShelfActivity;
import com.tortemex.openbook.activity.HelpActivity_noactivity;
import com.tortemex.openbook.datas.UserInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import youcan.reader.common.UserManager;

@RunWith(AppTestRunner.class)
public class IfengOpenBookActivityTest {

	@Test
	public void splashLogsInAndGoesOnToTheShelf() throws Exception {
		// The splash asks this server for the user's login and home page, so it must be up before
		// the activity is built.
		StandInServer.start();
		Context app = RuntimeEnvironment.getApplication();
		UserInfo user = UserManager.getUser();
		user.login_ok = false; // a new process
		app.getSharedPreferences("is", Context.MODE_PRIVATE).edit().putBoolean("firstStart", true).commit(); // guide seen
		IfengOpenBookActivity splash = Robolectric.buildActivity(IfengOpenBookActivity.class).setup().get();
		// The login ends on another thread, so this polls isLogining for at most 500 rounds of 10
		// ms real time, about 5 seconds, and runs the main looper's queued callbacks each round.
		for (int i = 0; i < 500 && user.isLogining; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(user.login_ok);
		// The default preference "homepage" is filled from the login reply, which shows the
		// server's answer was stored and not just received.
		assertEquals("http://mobile.portal.example/",
				PreferenceManager.getDefaultSharedPreferences(app).getString("homepage", null));
		// Moving the looper clock one second lets the splash's delayed hand-over to the shelf run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(BookShelfActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFirstStartShowsTheGuideWhoseLastPageLeadsToTheShelf() throws Exception {
		// No "firstStart" is written here, and Robolectric gives each test fresh preferences, so
		// the splash treats this run as a first start.
		StandInServer.start();
		IfengOpenBookActivity splash = Robolectric.buildActivity(IfengOpenBookActivity.class).setup().get();
		Intent next = Screens.nextStarted(splash);
		assertEquals(HelpActivity_noactivity.class.getName(), next.getComponent().getClassName());
		HelpActivity_noactivity guide = Robolectric.buildActivity(HelpActivity_noactivity.class, next).setup().get();
		ViewGroup pages = (ViewGroup) guide.findViewById(R.id.viewflow);
		// Only the guide's last page carries the button that leaves it; the click goes to that
		// page's own R.id.button.
		pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.button).performClick();
		assertEquals(BookShelfActivity.class.getName(), Screens.nextStarted(guide).getComponent().getClassName());
		// Leaving the guide is what sets "firstStart", so the next launch will skip the guide.
		assertTrue(guide.getSharedPreferences("is", Context.MODE_PRIVATE).getBoolean("firstStart", false));
	}

	@Test
	public void leavingTheSplashDuringItsDelayAndComingBackStillGoesOnToTheShelf() throws Exception {
		StandInServer.start();
		// With login_ok already true the splash has no login to wait for and goes straight to its
		// timed hand-over.
		UserManager.getUser().login_ok = true; // logged in by an earlier splash
		RuntimeEnvironment.getApplication().getSharedPreferences("is", Context.MODE_PRIVATE).edit()
				.putBoolean("firstStart", true).commit();
		ActivityController<IfengOpenBookActivity> splash = Robolectric.buildActivity(IfengOpenBookActivity.class).setup();
		// The splash is stopped before its delay runs out. The two seconds that pass while it is
		// stopped would have started the shelf had it stayed in front.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Coming back must schedule the hand-over again: one more second of looper time is then
		// enough to start the shelf.
		splash.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(BookShelfActivity.class.getName(),
				shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
