package com.tortemex.openbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.R;
import com.tortemex.openbook.widget.EpubPageFactoryTest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class DetailActivityTest {
	private File book;

	@Before
	public void writeBook() throws Exception {
		book = EpubPageFactoryTest.writeBook(RuntimeEnvironment.getApplication(), "b1");
	}

	private ActivityController<DetailActivity> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.putExtra(DetailActivity.LOCATION, book.getPath());
		intent.putExtra(DetailActivity.FORMAT, "epub");
		intent.putExtra("id", "b1");
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
		// The reader is set up 500 ms after onCreate.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return controller;
	}

	private static void tap(View page, float x) {
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void opensAtTheSavedPlaceAndTurnsBothWays() {
		ActivityController<DetailActivity> first = open();
		DetailActivity reader = first.get();
		View page = reader.pageWidget;
		tap(page, page.getWidth() - 1);
		int second = reader.readerController.getByteOffset();
		tap(page, page.getWidth() - 1);
		int third = reader.readerController.getByteOffset();
		assertTrue(0 < second && second < third);
		first.pause().stop().destroy();

		reader = open().get();
		assertEquals(0, reader.readerController.getChapterIndex());
		assertEquals(third, reader.readerController.getByteOffset());
		tap(reader.pageWidget, 1);
		assertEquals(second, reader.readerController.getByteOffset());

		// VipChapterActivity closes the reader with this broadcast.
		reader.sendBroadcast(new Intent("action.finish"));
		ShadowLooper.idleMainLooper();
		assertTrue(reader.isFinishing());
	}

	@Test
	public void aPageColourIsKeptForTheNextOpening() {
		DetailActivity reader = open().get();
		reader.backgroundPanel.findViewById(R.id.bookblue).performClick();
		reader = open().get();
		int blue = reader.getResources().getColor(R.color.blue_bg);
		assertTrue(shadowOf(reader.readerController.backBitmap).getDescription().contains("draw color " + blue));
	}

	@Test
	public void nightAndBackToDayRestoresTheStoredBrightness() {
		((IfengOpenApp) RuntimeEnvironment.getApplication()).setBrightness(204);
		DetailActivity reader = open().get();
		reader.readerMenu.showMenu();
		View dayNight = reader.readerMenu.getMenuView().getContentView().findViewById(R.id.menu_bg);
		dayNight.performClick();
		assertEquals(0.15f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
		dayNight.performClick();
		assertEquals(0.8f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
	}
}
