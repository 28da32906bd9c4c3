package com.garvovo.talkingwebbrowser;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import org.junit.Test;

public class TouchesTest extends AppTest {
	@SuppressWarnings("unchecked")
	private String entry(int position) {
		return ((Map<String, String>) ((android.widget.ListView) view(R.id.listView_touches))
				.getAdapter().getItem(position)).get("content");
	}

	@Test
	public void unreadQueueComesBackAsExactlyItsEntries() throws Exception {
		launch();
		click(R.id.imgbtn_pause);
		touchText("first");
		touchText("second");

		restart();
		click(R.id.imgBtn_touches);
		assertEquals(2, count(R.id.listView_touches));
		assertEquals("first", entry(0));
		assertEquals("second", entry(1));
	}
}
