/*
 * Checks how touched text becomes speech: single mode speaks at once, multiple mode queues touches
 * for the app's 500 ms timer, and digits in option.txt choose the mode, bracket filters and
 * shake-to-pause. Further tests cover stop, pause, long stop, the language choice, and holds
 * caused by a removed headset or a ringing phone. Text enters through touchText, the same prompt
 * the page script sends. Because the timer runs on its own thread, tests wait with await or sleep
 * 1100 ms, which is more than two ticks.
 */
package com.garvovo.talkingwebbrowser;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.ListView;
import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

public class ReadingTest extends AppTest {
	private List<String> spoken() {
		return tts().getSpokenTextList();
	}

	@Test
	public void singleModeReadsTouchedTextAtOnceSplitAtNewlinesAndEquals() {
		launch();
		menu(R.id.single);
		// Newlines and '=' both split the text, and each piece is spoken separately.
		touchText("one\ntwo=three");
		assertEquals(asList("one", "two", "three"), spoken());

		// A finished page loads a javascript: URL whose script prompts with SpeakAsFlag, the call
		// touchText imitates.
		shadowOf(web()).getWebViewClient().onPageFinished(web(), HOME);
		assertTrue(loaded().startsWith("javascript:") && loaded().contains("prompt('SpeakAsFlag'"));
	}

	@Test
	public void bracketFilterChosenInMenuIsSavedAndSkipsBracketedParts() throws Exception {
		launch();
		menu(R.id.single);
		menu(R.id.small_paren);
		// option.txt holds seven digits in this order: multiple, bookmark-only, the four bracket
		// filters, shake. So small parentheses set the third digit, and single mode leaves the
		// first at 0.
		assertEquals("0010000", file("option.txt"));
		touchText("A (b) C");
		// Only the bracketed part is removed, so both spaces around it remain.
		assertEquals("A  C", tts().getLastSpokenText());
	}

	@Test
	public void onlyTheFirstEnabledBracketFilterFoundInAPieceApplies() throws Exception {
		// All four bracket filters are on, but each piece loses only the first bracket kind found
		// in it, so 'a(b)c[d]e' keeps '[d]'.
		writeFile("option.txt", "0011110");
		launch();
		touchText("a(b)c[d]e\nf[g]h\ni{j}k\nl<m>n");
		assertEquals(asList("ac[d]e", "fh", "ik", "ln"), spoken());
	}

	@Test
	public void multipleModeQueuesTouchesReadsThemInOrderAndTouchOffReadsNothing() throws Exception {
		launch();
		// Touch is switched off and then on again; the touch made while it was off is neither
		// queued nor spoken.
		menu(R.id.menu_touch_on_off);
		assertEquals("it will not read on touch!", toast());
		touchText("ignored");
		menu(R.id.menu_touch_on_off);
		click(R.id.imgBtn_touches);
		touchText("first");
		touchText("second");
		ListView touches = view(R.id.listView_touches);
		// The main looper is idled on each check so list updates posted to it take effect before
		// the count is read.
		await(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return touches.getCount() == 2;
		});
		assertEquals(asList("first", "second"), spoken());
	}

	@Test
	public void stopCutsSpeechLongStopEmptiesQueuePauseHoldsAndRereads() throws Exception {
		launch();
		touchText("one");
		// Multiple mode is the default, so the first word is spoken only when the timer reads it.
		await(() -> spoken().size() == 1);
		click(R.id.imgbtn_stop);
		assertTrue(tts().isStopped());

		// While paused, nothing is spoken for 1100 ms; on resume the interrupted 'one' is read
		// again before 'two'.
		click(R.id.imgbtn_pause);
		touchText("two");
		Thread.sleep(1100);
		assertEquals(asList("one"), spoken());
		click(R.id.imgbtn_pause);
		await(() -> spoken().size() == 3);
		assertEquals(asList("one", "one", "two"), spoken());

		// A long press on stop while paused empties the queue, so 'three' is never read and
		// resuming only repeats 'two'.
		click(R.id.imgbtn_pause);
		touchText("three");
		view(R.id.imgbtn_stop).performLongClick();
		click(R.id.imgbtn_pause);
		Thread.sleep(1100);
		assertEquals(asList("one", "one", "two", "two"), spoken());
	}

	@Test
	public void readModeIsSavedAndRestoredAndSingleEmptiesTheQueue() throws Exception {
		launch();
		// Picking single mode drops the queued item, so resuming reads nothing.
		click(R.id.imgbtn_pause);
		touchText("queued");
		menu(R.id.single);
		assertEquals("0000000", file("option.txt"));
		click(R.id.imgbtn_pause);
		Thread.sleep(1100);
		assertFalse(spoken().contains("queued"));

		// Single mode comes back from option.txt after the restart and speaks at once, without
		// waiting for the timer.
		restart();
		touchText("now");
		assertEquals("now", tts().getLastSpokenText());
		menu(R.id.multiple);
		assertEquals("1000000", file("option.txt"));
	}

	@Test
	public void optionFileOfSevenCharactersChecksTheMenuAnyOtherLengthIsReset() throws Exception {
		// All digits after the first are 1, and the leading 0 leaves multiple unchecked.
		writeFile("option.txt", "0111111");
		launch();
		Menu menu = optionsMenu();
		for (int id : new int[] {R.id.bookmark_only, R.id.small_paren, R.id.middle_paren, R.id.big_paren,
				R.id.super_paren, R.id.pause_shake}) {
			assertTrue(menu.findItem(id).isChecked());
		}
		assertFalse(menu.findItem(R.id.multiple).isChecked());

		// A six-character file empties option.txt, and the menu falls back to multiple on and
		// shake off.
		writeFile("option.txt", "011111");
		launch();
		assertEquals("", file("option.txt"));
		menu = optionsMenu();
		assertTrue(menu.findItem(R.id.multiple).isChecked());
		assertFalse(menu.findItem(R.id.pause_shake).isChecked());
	}

	@Test
	public void shakeTogglesPauseOnlyWhenOnAndZRisesMoreThanSixAndAHalf() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The gyroscope is added before launch so the activity can register for it; turnTo sends a
		// reading whose third value is z.
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).addSensor(gyroscope);
		IntConsumer turnTo = z -> shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(new float[] {1, 1, z}).build());
		launch();
		menu(R.id.single);
		touchText("hello");
		// A rise of 8 does nothing while shake-to-pause is off.
		turnTo.accept(1);
		turnTo.accept(9);
		menu(R.id.pause_shake);
		assertEquals("0000001", file("option.txt"));
		// From 1 to 7 is a rise of 6, below 6.5, so nothing happens; from 7 to 14 is a rise of 7,
		// which pauses and stops speech.
		turnTo.accept(1);
		turnTo.accept(7);
		turnTo.accept(14);
		assertTrue(tts().isStopped());
		assertEquals(asList("hello"), spoken());
		// Another rise of 7 resumes, and 'hello' is read again.
		turnTo.accept(21);
		assertEquals(asList("hello", "hello"), spoken());

		// Once destroyed, the activity is no longer a sensor listener.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(sensors).hasListener(activity));
	}

	@Test
	public void languageIsSetWhereTheEngineHasItElseNotSupportAlert() {
		// Only US English is reported as available, so picking Korean shows the alert.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		launch();
		menu(R.id.lang_eng);
		assertEquals(Locale.US, tts().getCurrentLanguage());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		menu(R.id.lang_kor);
		assertEquals("Not Support!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void unpluggedHeadsetAndRingingCallHoldReadingUntilPluggedInOrIdle() throws Exception {
		// The history file gives the touches list one entry, 'hello', closed by the garvovo
		// marker.
		writeFile("read_history.txt", "hello\ngarvovo\n");
		launch();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Plugging in a wired headset and then removing it stops speech.
		audio.setWiredHeadsetOn(true);
		Thread.sleep(1100);
		audio.setWiredHeadsetOn(false);
		await(() -> tts().isStopped());
		click(R.id.imgBtn_touches);
		// An entry tapped while unplugged is held; plugging back in lets the timer read it.
		tapItem(R.id.listView_touches, 0);
		Thread.sleep(1100);
		assertTrue(spoken().isEmpty());
		audio.setWiredHeadsetOn(true);
		await(() -> spoken().size() == 1);

		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call holds the tapped entry, and returning to idle releases it; the main
		// looper is idled so the call-state change is delivered.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		tapItem(R.id.listView_touches, 0);
		Thread.sleep(1100);
		assertEquals(1, spoken().size());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> spoken().size() == 2);
	}

	@Test
	public void readingTimerEndsWithTheActivity() throws Exception {
		launch();
		menu(R.id.single);
		touchText("hello");
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Removing the headset after destroy has no effect and speech is not stopped, showing the
		// timer ended with the activity.
		audio.setWiredHeadsetOn(true);
		Thread.sleep(1100);
		controller.pause().stop().destroy();
		audio.setWiredHeadsetOn(false);
		Thread.sleep(1100);
		assertFalse(tts().isStopped());
	}
}
