package com.garvovo.talkingwebbrowser;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ListView;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity as the app starts and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String HOME = "http://news.google.com";

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void freshProcess() {
		// curUrl is static: a new process starts with the built-in home page.
		ReflectionHelpers.setStaticField(MainActivity.class, "curUrl", HOME);
	}

	MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return activity = controller.get();
	}

	/** Leaves the app (onStop saves its files) and starts it again. */
	void restart() {
		controller.pause().stop();
		launch();
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
	}

	boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	WebView web() {
		return view(R.id.web_view_1);
	}

	String loaded() {
		return shadowOf(web()).getLastLoadedUrl();
	}

	ShadowTextToSpeech tts() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	/** What the injected page script does when the user touches text. */
	void touchText(String text) {
		shadowOf(web()).getWebChromeClient().onJsPrompt(web(), loaded(), "SpeakAsFlag", text,
				new JsPromptResult(result -> {}));
	}

	/** Opens the options menu with the menu button. */
	Menu optionsMenu() {
		click(R.id.imageBtn_menu);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getOptionsMenu();
	}

	/** Opens the options menu and picks an item of it. */
	void menu(int itemId) {
		optionsMenu().performIdentifierAction(itemId, 0);
	}

	void tapItem(int listId, int position) {
		shadowOf((ListView) view(listId)).performItemClick(position);
	}

	int count(int listId) {
		ListView list = view(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	void drag(int id, float dx, float dy) {
		View v = view(id);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30 + dx, 30 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 30 + dx, 30 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String file(String name) throws Exception {
		File f = new File(appFiles(), name);
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), UTF_8) : null;
	}

	static void writeFile(String name, String content) throws Exception {
		Files.write(new File(appFiles(), name).toPath(), content.getBytes(UTF_8));
	}

	private static File appFiles() {
		return org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
	}

	/** Waits for the app's 500 ms reading timer, which runs on its own thread. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean()) return;
			Thread.sleep(50);
		}
		fail("timed out");
	}
}
