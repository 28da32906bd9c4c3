/*
 * Checks the bookmark feature end to end through AppTest's helpers: saving a name from the menu,
 * the bookmark.txt file this writes, the list the bookmark button toggles, and entries read back
 * after a restart. saveBookmark is the shared step, and each test calls launch first because every
 * helper reads the activity it sets.
 */
package com.garvovo.talkingwebbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import org.junit.Test;

public class BookmarkTest extends AppTest {
	/**
	 * Follows the user's order: pick the menu item, type the name, then press save.
	 */
	private void saveBookmark(String name) {
		menu(R.id.menu_save_bookmark);
		((EditText) view(R.id.BookmarkEditor)).setText(name);
		click(R.id.bookmark_save);
	}

	@Test
	public void namedBookmarkIsSavedListTogglesAndTappedEntryOpens() throws Exception {
		launch();
		// An empty name writes nothing, so the file does not exist and file returns null.
		saveBookmark("");
		assertNull(file("bookmark.txt"));
		saveBookmark("News");
		// Each entry is stored as the name, then the address in parentheses on the next line, then
		// a blank line; the address is HOME because nothing else has loaded yet.
		assertEquals("News\n(" + HOME + ")\n\n", file("bookmark.txt"));
		// The toast joins the name straight onto the message, with no space between them.
		assertEquals("Newssaved in bookmarks", toast());
		assertTrue(shown(R.id.web_view_1));

		// Leaving HOME for the search page first shows that tapping the entry really navigates
		// back to the saved address.
		click(R.id.imageBtn_search);
		click(R.id.imgbtn_bookmark);
		assertTrue(shown(R.id.listView_bookmark));
		click(R.id.imgbtn_bookmark);
		assertFalse(shown(R.id.listView_bookmark));
		click(R.id.imgbtn_bookmark);
		// The list was hidden by the previous click and is shown again before the tap.
		tapItem(R.id.listView_bookmark, 0);
		assertEquals(HOME, loaded());
	}

	@Test
	public void bookmarksReadBackAfterRestartWithTheirOwnAddresses() {
		launch();
		// Three bookmarks are saved on three pages: home, the search page, and an https address
		// typed into the editor, so each entry must keep its own address.
		saveBookmark("News");
		click(R.id.imageBtn_search);
		saveBookmark("Search");
		click(R.id.imgbtn_address);
		((EditText) view(R.id.AddressEditor)).setText("https://example.com");
		click(R.id.imgbtn_address);
		saveBookmark("Secure");

		// restart pauses and stops the activity, so the list must come back from the file saved on
		// stop.
		restart();
		click(R.id.imgbtn_bookmark);
		ListView list = view(R.id.listView_bookmark);
		assertEquals(3, list.getAdapter().getCount());
		// List items are the name and address lines without the blank separator line.
		assertEquals("News\n(" + HOME + ")", list.getAdapter().getItem(0));
		assertEquals("Search\n(http://www.google.com)", list.getAdapter().getItem(1));
		assertEquals("Secure\n(https://example.com)", list.getAdapter().getItem(2));
		tapItem(R.id.listView_bookmark, 1);
		assertEquals("http://www.google.com", loaded());
	}

	@Test
	public void deletedLastBookmarkStaysDeletedAfterRestart() throws Exception {
		launch();
		saveBookmark("News");
		click(R.id.imgbtn_bookmark);
		assertEquals(1, count(R.id.listView_bookmark));
		ListView list = view(R.id.listView_bookmark);
		// The long-click listener is called directly, so no item view is passed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);

		// A count of zero after the restart shows the deletion of the last entry reached the saved
		// file.
		restart();
		click(R.id.imgbtn_bookmark);
		assertEquals(0, count(R.id.listView_bookmark));
	}
}
