/*
 * Checks the touches list: entries built from read_history.txt, tapping an entry to queue it
 * again, the forty-item limit on both queues, and the entries that come back after a restart. The
 * entry helper reads one row of the list's adapter, a map keyed by content and title.
 */
package com.garvovo.talkingwebbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.ProgressBar;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TouchesTest extends AppTest {
	@SuppressWarnings("unchecked")
	private String entry(int position, String key) {
		return ((Map<String, String>) ((ListView) view(R.id.listView_touches))
				.getAdapter().getItem(position)).get(key);
	}

	@Test
	public void tappedEntryIsQueuedAndReadAgain() throws Exception {
		writeFile("read_history.txt", "hello\ngarvovo\n");
		launch();
		click(R.id.imgBtn_touches);
		assertTrue(shown(R.id.listView_touches));
		tapItem(R.id.listView_touches, 0);
		await(() -> tts().getSpokenTextList().contains("hello"));
	}

	@Test
	public void historyLinesJoinUpToEachMarkerAndTitlesKeepTenCharacters() throws Exception {
		// Lines are joined up to each garvovo marker with square brackets dropped, and the
		// unfinished tail with no marker makes no entry.
		writeFile("read_history.txt", "a long\n[line]\ngarvovo\nshort\ngarvovo\nunfinished");
		launch();
		click(R.id.imgBtn_touches);
		assertEquals(2, count(R.id.listView_touches));
		assertEquals("a longline", entry(0, "content"));
		// A title is at most the first ten characters followed by '...'; 'a longline' is exactly
		// ten characters and 'short' is five.
		assertEquals("a longline...", entry(0, "title"));
		assertEquals("short...", entry(1, "title"));
	}

	@Test
	public void bothQueuesRefuseMoreThanForty() throws Exception {
		writeFile("read_history.txt", "hello\ngarvovo\n");
		launch();
		// While paused, the 41st touch is refused: the progress bar stops at 40 and a toast
		// reports it.
		click(R.id.imgbtn_pause);
		for (int i = 0; i < 41; i++) touchText("text " + i);
		assertEquals(40, ((ProgressBar) view(R.id.progressBar_accu)).getProgress());
		assertEquals("읽기 예약 갯수를 초과 하였습니다.", toast());
		click(R.id.imgBtn_touches);
		// Forty taps fill the second queue with no new toast; the 41st tap shows a different limit
		// message.
		for (int i = 0; i < 40; i++) tapItem(R.id.listView_touches, 0);
		assertEquals(1, ShadowToast.shownToastCount());
		tapItem(R.id.listView_touches, 0);
		assertEquals("읽기 개수 초과(don't read any more)", toast());
	}

	@Test
	public void unreadQueueComesBackAsExactlyItsEntries() throws Exception {
		launch();
		click(R.id.imgbtn_pause);
		touchText("first");
		touchText("second");

		// Unread items saved on stop come back in order as entries of the touches list.
		restart();
		click(R.id.imgBtn_touches);
		assertEquals(2, count(R.id.listView_touches));
		assertEquals("first", entry(0, "content"));
		assertEquals("second", entry(1, "content"));
	}

	@Test
	public void queueReadOutBeforeLeavingStillComesBackAsEntries() throws Exception {
		launch();
		touchText("first");
		await(() -> tts().getSpokenTextList().contains("first"));

		// An item already spoken before leaving still comes back as an entry.
		restart();
		click(R.id.imgBtn_touches);
		assertEquals(1, count(R.id.listView_touches));
		assertEquals("first", entry(0, "content"));
	}
}
