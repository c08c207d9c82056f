/*
 * Checks the about screen's static texts and its two toolbar buttons. The classify button opens
 * the bookstore index and finishes the about screen. A second, fresh about screen is therefore
 * built to try the shelf button.
 */
package com.tortemex.openbook.activity;

import static com.tortemex.openbook.Screens.nextStarted;
import static com.tortemex.openbook.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsNameVersionAndCopyrightAndLeadsToTheStoreAndTheShelf() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String page = texts(about.getWindow().getDecorView());
		assertTrue(page, page.contains("OpenBook 1.0\n版权所有 © OpenBook\n"));
		about.findViewById(R.id.toolbar_classify).performClick();
		assertEquals(BookstoreIndexActivity.class.getName(), nextStarted(about).getComponent().getClassName());
		assertTrue(about.isFinishing());

		// The first screen is finishing, so a new one is built instead of clicking on it again.
		about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.toolbar_shelf).performClick();
		assertEquals(BookShelfActivity.class.getName(), nextStarted(about).getComponent().getClassName());
	}
}
