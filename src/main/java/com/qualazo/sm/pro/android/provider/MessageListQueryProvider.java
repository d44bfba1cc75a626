/*
 * Supplies recent-mail search suggestions to the Android search framework. Suggestion URIs run
 * MailManager's recent-mail search, and the results come back as a MatrixCursor with one row per
 * mail: row id, subject, sender and mail id. Shortcut URIs go to the shortcut lookup. A UriMatcher
 * built once when the class loads routes both query and getType. Insert, update and delete always
 * throw.
 */
package com.qualazo.sm.pro.android.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.mail.task.MailManager;

import java.util.List;

public class MessageListQueryProvider extends ContentProvider {

	/**
	 * Must stay declared before uriMatcher: static fields initialize in order, and buildUriMatcher
	 * reads this value, so a later change does not affect matching.
	 */
	public static String authority = "MessageListSearch";

	private static final int QUERY = 0;
	private static final int SHORTCUT_REFRESH = 1;
	
	private static final UriMatcher uriMatcher = buildUriMatcher();
	private static final String logTag = MessageListQueryProvider.class.getSimpleName();
	
	/**
	 * Column order must match buildRow: row id, first line, second line, intent data.
	 */
	private static final String[] projection = new String[] {
		BaseColumns._ID,
		SearchManager.SUGGEST_COLUMN_TEXT_1,
		SearchManager.SUGGEST_COLUMN_TEXT_2,
		SearchManager.SUGGEST_COLUMN_INTENT_DATA
	};
	
	private static UriMatcher buildUriMatcher() {
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		// to get suggestions...
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, QUERY);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", QUERY);

		// to get shortcut
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, SHORTCUT_REFRESH);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", SHORTCUT_REFRESH);
		return matcher;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// A URI that matches neither pattern throws instead of returning a null type.
		switch (uriMatcher.match(uri)) {
		case QUERY:
			type = SearchManager.SUGGEST_MIME_TYPE;
			break;
		case SHORTCUT_REFRESH:
			type = SearchManager.SHORTCUT_MIME_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL  " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Use the UriMatcher to see what kind of query we have
		if (!TextUtils.isEmpty(selection)) {
			throw new IllegalArgumentException("selection not allowed for " + uri);
		}
		// Like a selection, a non-empty argument array is refused, because suggestion input
		// arrives only in the URI path.
		if (selectionArgs != null && selectionArgs.length != 0) {
			throw new IllegalArgumentException("selectionArgs not allowed for " + uri);
		}
		if (!TextUtils.isEmpty(sortOrder)) {
			throw new IllegalArgumentException("sortOrder not allowed for " + uri);
		}

		Cursor cursor;
		switch (uriMatcher.match(uri)) {
		case QUERY:
			String query = null;
			// Only a path with more than one segment carries text; for search_suggest_query/Abc
			// the query is abc, while the bare path leaves it null.
			if (uri.getPathSegments().size() > 1) {
				query = uri.getLastPathSegment().toLowerCase();
			}
			// The caller's projection is not used here; rows always use the fixed projection
			// field.
			cursor = queryMessages(query);
			break;
		case SHORTCUT_REFRESH:
			String shortcutId = null;
			if (uri.getPathSegments().size() > 1) {
				shortcutId = uri.getLastPathSegment();
			}
			// Here the caller's projection is passed through, unlike on the query branch.
			cursor = querySearchShortcut(shortcutId, projection);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	private Cursor queryMessages(String keyword) {
		String nameMatch;
		// A null keyword becomes an empty string before the search is called.
		if (keyword == null) {
			nameMatch = "";
		} else {
			nameMatch = keyword.toLowerCase();
		}
		List<MailSummary> summaries = null;
		try {
			// Any exception the search throws is swallowed here.
			summaries = MailManager.getRecentMails(nameMatch);
		} catch (Exception e) {
			// A failed search returns an empty cursor with the same columns, so the caller gets no
			// suggestions instead of an error.
			return new MatrixCursor(projection);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		// Row ids count 0, 1, 2 in the order the summaries are returned and are not taken from the
		// mail's own id.
		long id = 0;
		for (MailSummary summary: summaries) {
			cursor.addRow(buildRow(id, summary));
			++id;
		}
		return cursor;
	}
	
	private Cursor querySearchShortcut(String shortcutId, String[] projection) {
		return null;
	}

	private Object[] buildRow(long id, MailSummary summary) {
		// Values follow projection order: the counter as _ID, subject as text 1, sender as text 2,
		// and mail id as intent data, which the search framework sets on the intent it launches.
		return new Object[] {
				id,
				summary.subject,
				summary.from,
				summary.id
		};
	}

}
