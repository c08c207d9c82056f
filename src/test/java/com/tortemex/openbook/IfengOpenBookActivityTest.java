package com.tortemex.openbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tortemex.openbook.activity.BookShelfActivity;
import com.tortemex.openbook.datas.UserInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import youcan.reader.common.UserManager;

@RunWith(AppTestRunner.class)
public class IfengOpenBookActivityTest {

	@Test
	public void splashLogsInAndGoesOnToTheShelf() throws Exception {
		StandInServer.start();
		Context app = RuntimeEnvironment.getApplication();
		UserInfo user = UserManager.getUser();
		user.login_ok = false; // a new process
		IfengOpenBookActivity splash = Robolectric.buildActivity(IfengOpenBookActivity.class).setup().get();
		for (int i = 0; i < 500 && user.isLogining; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(user.login_ok);
		assertEquals("http://mobile.portal.example/",
				PreferenceManager.getDefaultSharedPreferences(app).getString("homepage", null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(BookShelfActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
