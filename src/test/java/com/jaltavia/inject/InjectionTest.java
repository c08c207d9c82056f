/*
 * Builds a BaseActivity subclass with annotated fields and checks what injection sets. Extras are
 * filled by name in onCreate and views by id after setContentView. Optional extras and @Nullable
 * views are left alone when absent, and a missing required extra or view makes creation fail. A
 * static flag decides whether the title view exists, because Robolectric builds the activity
 * itself.
 */
package com.jaltavia.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltavia.annotation.InjectExtras;
import com.jaltavia.annotation.InjectView;
import com.jaltavia.annotation.Nullable;
import com.jaltavia.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** BaseActivity fills @InjectExtras fields in onCreate and @InjectView fields in setContentView. */
@RunWith(AppTestRunner.class)
public class InjectionTest {
	public static class Screen extends BaseActivity {
		/**
		 * Private, so the injection must also reach private fields for the test to pass.
		 */
		@InjectExtras(name = "id")
		private String bookId;
		@InjectExtras(name = "extra.chapter")
		int chapter;
		@InjectExtras(name = "extra.hint", optional = true)
		int hint = 7;
		@InjectView(id = android.R.id.text1)
		TextView title;
		@Nullable
		@InjectView(id = android.R.id.text2)
		TextView subtitle;
		/**
		 * Static and kept between tests, so each test sets it before building the activity.
		 */
		static boolean withTitle = true;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout root = new FrameLayout(this);
			if (withTitle) {
				TextView text = new TextView(this);
				text.setId(android.R.id.text1);
				root.addView(text);
			}
			setContentView(root);
		}
	}


	private static Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtra("id", "b1").putExtra("extra.chapter", 3);
	}

	@Test
	public void injectsExtrasAndViews() {
		Screen.withTitle = true;
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class, intent()).create();
		Screen screen = controller.get();
		assertEquals("b1", screen.bookId);
		assertEquals(3, screen.chapter);
		assertEquals(7, screen.hint);
		assertSame(screen.findViewById(android.R.id.text1), screen.title);
		// No view has the text2 id, and @Nullable lets the field stay null.
		assertNull(screen.subtitle);

		// A new intent injects again: hint goes from 7 to 2.
		controller.newIntent(intent().putExtra("extra.hint", 2));
		assertEquals(2, screen.hint);
	}

	@Test
	public void missingRequiredExtraOrViewFails() {
		Screen.withTitle = true;
		try {
			Intent intent = intent();
			intent.removeExtra("extra.chapter");
			Robolectric.buildActivity(Screen.class, intent).create();
			fail("a required extra was missing");
		} catch (AndroidRuntimeException expected) {
		}
		Screen.withTitle = false;
		try {
			Robolectric.buildActivity(Screen.class, intent()).create();
			fail("a view that is not @Nullable was missing");
		} catch (AndroidRuntimeException expected) {
		}
	}
}
