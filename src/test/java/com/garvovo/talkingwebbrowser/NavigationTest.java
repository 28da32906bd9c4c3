/*
 * Drives the browser's controls as a user would and checks where the web view goes: the address
 * editor, search, suggested sites, the home-page and e-mail menus, the help pages, the back key,
 * exit, the settings button and the drag gestures on the bottom button. Every test calls launch
 * first. The back helper sends a key-down and key-up pair to the activity, and drag, click and
 * loaded come from AppTest.
 */
package com.garvovo.talkingwebbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends AppTest {
	static final String SEARCH = "http://www.google.com";
	/**
	 * The text must match the app's toast character for character, spelling included.
	 */
	static final String EXIT_WARNING = "If you want Exit, press \"Baek Key\" one more";

	/**
	 * Sends both halves of a key press, as the framework would deliver them.
	 */
	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void addressButtonOrEnterLoadsTypedAddressAndEmptyLoadsNothing() {
		launch();
		EditText editor = view(R.id.AddressEditor);
		click(R.id.imgbtn_address);
		assertTrue(shown(R.id.AddressEditor));
		editor.setText("example.com");
		click(R.id.imgbtn_address);
		assertEquals("http://example.com", loaded());
		assertEquals("change url : http://example.com", toast());
		assertFalse(shown(R.id.AddressEditor));

		click(R.id.imgbtn_address);
		editor.setText("http://example.org");
		// Enter in the editor loads the address like the button does and hides the editor.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://example.org", loaded());
		assertFalse(shown(R.id.AddressEditor));

		click(R.id.imgbtn_address);
		editor.setText("https://example.net");
		click(R.id.imgbtn_address);
		assertEquals("https://example.net", loaded());
		click(R.id.imgbtn_address);
		editor.setText("https://example.com");
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("https://example.com", loaded());

		// An empty address loads nothing, so the last loaded URL is still the previous one.
		click(R.id.imgbtn_address);
		editor.setText("");
		click(R.id.imgbtn_address);
		assertEquals("https://example.com", loaded());
	}

	@Test
	public void searchButtonLoadsSearchPage() {
		launch();
		click(R.id.imageBtn_search);
		assertEquals(SEARCH, loaded());
	}

	@Test
	public void recommendButtonTogglesSitesAndTappedSiteLoads() {
		launch();
		click(R.id.imageBtn_recommend);
		assertTrue(shown(R.id.listView_sites));
		click(R.id.imageBtn_recommend);
		assertFalse(shown(R.id.listView_sites));
		click(R.id.imageBtn_recommend);
		// Position 4 in the built-in site list; the expected address depends on that list's order.
		tapItem(R.id.listView_sites, 4);
		assertEquals("http://www.wsj.com", loaded());
		assertTrue(shown(R.id.web_view_1));
	}

	@Test
	public void defaultUrlMenuMakesCurrentPageTheNextHomePage() throws Exception {
		launch();
		click(R.id.imageBtn_search);
		// The menu writes the current page to defaultUrl.txt; freshProcess resets the static
		// curUrl, so the restart can only reach the search page by reading that file.
		menu(R.id.menu_defaultUrl);
		assertEquals(SEARCH, file("defaultUrl.txt"));
		freshProcess();
		restart();
		assertEquals(SEARCH, loaded());
	}

	@Test
	public void emailMenuSendsPageLinkThroughChooser() {
		launch();
		menu(R.id.menu_email);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent, whose text is the current page's address.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(HOME, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void helpPagesStepThroughAndReturnToWebAndFirstRunOverlayClosesOnTap() {
		launch();
		// Tapping the first-run overlay hides it and shows the web view.
		click(R.id.imageViewInitHelp);
		assertFalse(shown(R.id.imageViewInitHelp));
		assertTrue(shown(R.id.web_view_1));

		click(R.id.imageBtn_help);
		assertTrue(shown(R.id.imageViewHelp));
		// Each tap on the help image shows the next of the three pages in order, and a fourth tap
		// closes help.
		for (int page : new int[] {R.drawable.help_web_reader_1, R.drawable.help_web_reader_2,
				R.drawable.help_web_reader_3}) {
			click(R.id.imageViewHelp);
			assertEquals(page, shadowOf(((ImageView) view(R.id.imageViewHelp)).getDrawable()).getCreatedFromResId());
		}
		click(R.id.imageViewHelp);
		assertFalse(shown(R.id.imageViewHelp));
		assertTrue(shown(R.id.web_view_1));
	}

	@Test
	public void backClosesPanelThenGoesBackThenExitsOnSecondPress() {
		launch();
		click(R.id.imgbtn_bookmark);
		back();
		assertFalse(shown(R.id.listView_bookmark));
		click(R.id.imageBtn_recommend);
		// The on-screen back button closes the site list, as the key did for the bookmark list.
		click(R.id.imageBtn_back);
		assertFalse(shown(R.id.listView_sites));
		assertTrue(shown(R.id.web_view_1));

		// When the web view has history, the back key goes back a page instead of warning.
		shadowOf(web()).setCanGoBack(true);
		back();
		assertEquals(1, shadowOf(web()).getGoBackInvocations());
		// Without history, the first press only warns and the second press finishes the activity.
		shadowOf(web()).setCanGoBack(false);
		back();
		assertEquals(EXIT_WARNING, toast());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void secondBackPressAfterTwoSecondsOnlyWarnsAgain() {
		launch();
		click(R.id.imageViewInitHelp);
		back();
		// Two seconds pass on the main looper's clock between the presses, so the second press
		// warns again instead of exiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		back();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitButtonStopsSpeechFinishesAndKillsBackgroundProcesses() {
		launch();
		// Exit stops speech, finishes the activity, and asks the activity manager to kill the
		// app's own background processes.
		click(R.id.imgbtn_exit);
		assertTrue(tts().isStopped());
		assertTrue(activity.isFinishing());
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals(activity.getPackageName(), shadowOf(manager).getBackgroundPackage());
	}

	@Test
	public void ttsSettingsButtonStartsSettingsAndMenuButtonOpensMenu() {
		launch();
		click(R.id.imageBtn_tts_setting);
		// The settings intent is checked by its action string alone.
		assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		assertNotNull(optionsMenu());
	}

	@Test
	public void sidewaysDragShowsSpeedBarWhoseReleaseSaysSpeedAndUpDragShowsTouches() {
		launch();
		// A 40 px drag to the left on the bookmark button swaps the button for the speed bar.
		drag(R.id.imgbtn_bookmark, -40, 0);
		assertTrue(shown(R.id.seekBar_speed));
		assertFalse(shown(R.id.imgbtn_bookmark));
		SeekBar bar = view(R.id.seekBar_speed);
		// A tap at the middle of the bar; releasing it speaks the label and brings the button
		// back.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10, 0));
		assertEquals("Speed Control", tts().getLastSpokenText());
		assertFalse(shown(R.id.seekBar_speed));
		assertTrue(shown(R.id.imgbtn_bookmark));

		// A 40 px drag upward shows the touches button together with its list.
		drag(R.id.imgbtn_bookmark, 0, -40);
		assertTrue(shown(R.id.imgBtn_touches));
		assertTrue(shown(R.id.listView_touches));
	}

	@Test
	public void moveOfFifteenPixelsIsATapAndVerticalDragsCycleTheFourButtons() {
		launch();
		// A 15 px move still counts as a tap, so the bookmark list opens.
		drag(R.id.imgbtn_bookmark, 0, -15);
		assertTrue(shown(R.id.listView_bookmark));
		// Each 40 px vertical drag switches to another of four buttons: down from bookmarks gives
		// search, and upward the order is search, bookmarks, touches, recommend. Each button opens
		// its page or panel as it appears.
		drag(R.id.imgbtn_bookmark, 0, 40);
		assertTrue(shown(R.id.imageBtn_search));
		assertEquals(SEARCH, loaded());
		drag(R.id.imageBtn_search, 0, -40);
		drag(R.id.imgbtn_bookmark, 0, -40);
		drag(R.id.imgBtn_touches, 0, -40);
		assertTrue(shown(R.id.imageBtn_recommend));
		assertTrue(shown(R.id.listView_sites));
		assertFalse(shown(R.id.imgbtn_bookmark));
	}
}
