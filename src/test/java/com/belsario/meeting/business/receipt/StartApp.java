/*
 * Opens the receipt list screen through the inherited startList and prints to standard output its
 * back-title text, then one line per adapter item: each row view is built by the adapter in turn,
 * and its time and title are joined by two spaces.
 */
package com.belsario.meeting.business.receipt;

import com.belsario.meeting.R;

import org.junit.Test;

/**
 * The start, not a test: mvn -q test -Dtest=StartApp
 * Opens the launcher activity against the OA web-service replacement and prints what the screen shows.
 */
public class StartApp extends AppRunner {

	/**
	 * Marked as a test only so the JUnit runner can launch it; it asserts nothing.
	 */
	@Test
	public void start() {
		MeetingReceiptActivity activity = startList();
		System.out.println(text(activity.getWindow().getDecorView(), R.id.tv_mr_common_back_title));
		MeetingReceiptAdapter adapter = activity.doFragment.adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			android.view.View row = adapter.getView(i, null, activity.doFragment.listView);
			System.out.println(text(row, R.id.tv_mr_time) + "  " + text(row, R.id.tv_mr_title));
		}
	}
}
