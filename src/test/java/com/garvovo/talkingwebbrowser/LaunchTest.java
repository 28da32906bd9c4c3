package com.garvovo.talkingwebbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void freshProcess() {
		// curUrl is static: a new process starts with the built-in home page.
		ReflectionHelpers.setStaticField(MainActivity.class, "curUrl", "http://news.google.com");
	}

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ShadowTextToSpeech ttsReady() {
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	@Test
	public void firstLaunchShowsHelpAndSpeaksIntroOnce() throws Exception {
		MainActivity first = launch();
		assertEquals(View.VISIBLE, first.findViewById(R.id.imageViewInitHelp).getVisibility());
		assertEquals("1", new String(Files.readAllBytes(new File(first.getFilesDir(), "init_option.txt").toPath())));
		assertEquals("http://news.google.com",
				shadowOf((WebView) first.findViewById(R.id.web_view_1)).getLastLoadedUrl());
		assertTrue(ttsReady().getSpokenTextList().contains("Thank you for using this application."));

		MainActivity second = launch();
		assertEquals(View.INVISIBLE, second.findViewById(R.id.imageViewInitHelp).getVisibility());
		assertTrue(ttsReady().getSpokenTextList().isEmpty());
	}
}
