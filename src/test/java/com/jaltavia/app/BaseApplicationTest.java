/*
 * Checks that BaseApplication counts its framework activities, calling onOpen once for the first
 * and onClose once when the count falls back to zero.
 */
package com.jaltavia.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The task stack: onOpen with the first framework activity, onClose when the last one is destroyed. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplicationTest.App.class)
public class BaseApplicationTest {
	/**
	 * Counts the two callbacks; the Config annotation makes this class the test's application, so
	 * the cast in the test holds.
	 */
	public static class App extends BaseApplication {
		int opened, closed;

		@Override
		public void onOpen() {
			opened++;
		}

		@Override
		public void onClose() {
			closed++;
		}
	}

	@Test
	public void opensWithTheFirstAndClosesWithTheLastActivity() {
		App app = (App) RuntimeEnvironment.getApplication();
		ActivityController<BaseActivity> first = Robolectric.buildActivity(BaseActivity.class).setup();
		ActivityController<BaseListActivity> second = Robolectric.buildActivity(BaseListActivity.class).setup();
		assertEquals(2, app.getTaskSize());
		assertEquals(1, app.opened);

		// Destroying one of two activities must leave the task at 1 without calling onClose.
		first.pause().stop().destroy();
		assertEquals(1, app.getTaskSize());
		assertEquals(0, app.closed);

		// Only the last destroy brings the size to 0 and closes the task.
		second.pause().stop().destroy();
		assertEquals(0, app.getTaskSize());
		assertEquals(1, app.closed);
	}
}
