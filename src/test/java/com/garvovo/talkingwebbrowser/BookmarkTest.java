package com.garvovo.talkingwebbrowser;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import org.junit.Test;

public class BookmarkTest extends AppTest {
	private void saveBookmark(String name) {
		menu(R.id.menu_save_bookmark);
		((EditText) view(R.id.BookmarkEditor)).setText(name);
		click(R.id.bookmark_save);
	}

	@Test
	public void deletedLastBookmarkStaysDeletedAfterRestart() throws Exception {
		launch();
		saveBookmark("News");
		click(R.id.imgbtn_bookmark);
		assertEquals(1, count(R.id.listView_bookmark));
		ListView list = view(R.id.listView_bookmark);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);

		restart();
		click(R.id.imgbtn_bookmark);
		assertEquals(0, count(R.id.listView_bookmark));
	}
}
