/*
 * Checks what differs between a first and a later launch: the first-run help overlay, the
 * init_option.txt flag, the home page and the 24-item site list, the music volume, and the spoken
 * introduction.
 */
package com.garvovo.talkingwebbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import org.junit.Test;

public class LaunchTest extends AppTest {
	@Test
	public void firstLaunchShowsHelpAndSpeaksIntroLaterLaunchDoesNot() throws Exception {
		launch();
		assertTrue(shown(R.id.imageViewInitHelp));
		assertEquals("1", file("init_option.txt"));
		assertEquals(HOME, loaded());
		assertEquals(24, count(R.id.listView_sites));
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		// After launch, the music stream must be at least a fifth of its maximum.
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) >= audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5);
		// The introduction is checked only after the test calls the engine's init listener with
		// SUCCESS.
		tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(tts().getSpokenTextList().contains("Thank you for using this application."));

		// The second launch finds init_option.txt already set to 1, so it shows no overlay and
		// speaks nothing.
		launch();
		assertFalse(shown(R.id.imageViewInitHelp));
		tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(tts().getSpokenTextList().isEmpty());
	}
}
