/*
 * Seeds three mails through ListRig, two with Invoice in the subject. A search intent must list
 * the matching subjects, and a later search intent must replace that list. The MessageListSearch
 * provider's suggestion query must return one row per match whose intent data is the mail id; sent
 * back as a view intent, that id opens the message exactly once.
 */
package com.qualazo.sm.pro.android.activity;

import static com.qualazo.sm.pro.android.activity.ListRig.mail;
import static com.qualazo.sm.pro.android.activity.ListRig.subjects;
import static com.qualazo.sm.pro.android.activity.ListRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;


import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search results, the suggestions the provider gives, and a picked suggestion. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private ListRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new ListRig();
		mail("1", 0, 0, "Invoice March");
		mail("2", 0, 1, "Lunch");
		mail("3", 0, 1, "Invoice April");
	}

	@After
	public void tearDown() {
		rig.stop();
	}

	@Test
	public void aSearchListsTheMatchingMail() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "invoice")).setup().get();
		// Loading is asynchronous, so waitFor polls until the list holds both invoice mails; the
		// lower-case query still matches the capitalised subjects.
		waitFor(() -> subjects(search.getListAdapter()).equals(Arrays.asList("Invoice March", "Invoice April")));

		search.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lunch"));
		// No wait here: once onNewIntent returns, the adapter already holds only the lunch mail.
		assertEquals(Arrays.asList("Lunch"), subjects(search.getListAdapter()));
	}

	@Test
	public void suggestionsComeFromTheProviderAndOpenTheMailOnce() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://MessageListSearch/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/april"), null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Invoice April", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		String id = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
		assertEquals("3", id);

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(id))).setup().get();
		Intent view = shadowOf(search).getNextStartedActivity();
		assertEquals("act_message_view", view.getAction());
		assertEquals("3", view.getStringExtra("id"));
		// A second, empty poll shows the message view was started once and no other screen
		// followed.
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
