/*
 * Opens the push screen with "1001" as its info extra and checks that the intent it starts carries
 * that id. It then builds the detail screen from that intent and waits until the screen shows the
 * expected text.
 */
package com.tortemex.openbook;

import static com.tortemex.openbook.Screens.nextStarted;
import static com.tortemex.openbook.Screens.shows;
import static com.tortemex.openbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tortemex.openbook.activity.BookInforActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The screen a push message opens with its book id. */
@RunWith(AppTestRunner.class)
public class ADemoTesyTest {

	@Test
	public void aPushedBookIdOpensTheBooksDetail() throws Exception {
		StandInServer.start();
		ADemoTesy push = Robolectric.buildActivity(ADemoTesy.class,
				new Intent(RuntimeEnvironment.getApplication(), ADemoTesy.class).putExtra("info", "1001")).setup().get();
		Intent detail = nextStarted(push);
		assertEquals("1001", detail.getStringExtra("id"));
		waitFor(shows(Robolectric.buildActivity(BookInforActivity.class, detail).setup().get(), "星河旅人"));
	}
}
