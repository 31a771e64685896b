/*
 * Tests the list screen of MeetingReceiptActivity against OaService: which fragment and title show
 * first, switching between the ongoing and finished lists, the failure message and retry in the
 * loading view, loading more at the end, and pull-to-refresh. Several tests read service.requests,
 * the service's log of calls, to check which page was asked for or that no request went out.
 */
package com.belsario.meeting.business.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.belsario.core.util.UserUtil;
import com.belsario.meeting.R;
import com.belsario.meeting.business.model.Conference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The list screen, its switch, loading, load more and pull to refresh.
 */
public class MeetingListTest extends AppRunner {

	@Test
	public void opensOnTheOngoingListAndBackCloses() {
		MeetingReceiptActivity activity = startList();
		// The ongoing fragment starts visible, with the finished fragment hidden.
		assertEquals(activity.getString(R.string.meeting_receipt_do), activity.titleView.getText().toString());
		assertTrue(activity.doFragment.isVisible());
		assertFalse(activity.doneFragment.isVisible());
		MeetingReceiptListFragment list = activity.doFragment;
		assertEquals(View.VISIBLE, list.listView.getVisibility());
		// A full first page is PAGE_SIZE rows, which is 10.
		assertEquals(10, list.adapter.getCount());
		// the first row under the header
		View row = list.listView.getChildAt(1);
		assertEquals("2026-12-02 09:00", text(row, R.id.tv_mr_time));
		assertEquals("第1次部门例会", text(row, R.id.tv_mr_title));

		// The back button closes the activity.
		activity.backButton.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void switchFlipsBetweenOngoingAndFinished() {
		MeetingReceiptActivity activity = startList();
		activity.changeButton.performClick();
		// idle delivers the first load of the finished list after the switch.
		idle();
		assertEquals(activity.getString(R.string.meeting_receipt_done), activity.titleView.getText().toString());
		assertTrue(activity.doneFragment.isVisible());
		assertFalse(activity.doFragment.isVisible());
		assertEquals("第13次校企合作会", activity.doneFragment.adapter.getMeeting(0).getTitle());
		// The finished list holds only two meetings, so it fits on one short page.
		assertEquals(2, activity.doneFragment.adapter.getCount());

		activity.changeButton.performClick();
		idle();
		assertEquals(activity.getString(R.string.meeting_receipt_do), activity.titleView.getText().toString());
		assertTrue(activity.doFragment.isVisible());
	}

	@Test
	public void failedLoadShowsInTheHeaderAndATapLoadsAgain() throws Exception {
		setServer(closedServer());
		MeetingReceiptListFragment list = startList().doFragment;
		ViewGroup loading = list.getView().findViewById(R.id.page_loading_mr);
		// With the port closed the first load fails, so the list view stays hidden and the loading
		// view shows the no-data text.
		assertEquals(View.GONE, list.listView.getVisibility());
		assertEquals(list.getString(R.string.str_tv_get_data_no_text), message(loading));

		setServer(service.url());
		// The server was set back before this tap, so the retry from the loading view succeeds.
		loading.performClick();
		idle();
		assertEquals(View.VISIBLE, list.listView.getVisibility());
		assertEquals(10, list.adapter.getCount());
	}

	@Test
	public void reachingTheEndLoadsTheNextFullPageOnly() {
		MeetingReceiptListFragment list = startList().doFragment;
		// Dragging up 1200 pixels brings the last row into view. When scrolling stops the list
		// asks for more, and page 2 adds two meetings, for 12 in all.
		drag(list.listView, 400, -800);
		idle();
		assertEquals(12, list.adapter.getCount());
		// The service logs each call as the method name followed by the page.
		assertEquals("getConferenceList 2", service.requests.get(service.requests.size() - 1));

		// page 2 was short: the toast says so and nothing more is asked
		int asked = service.requests.size();
		drag(list.listView, 400, -800);
		idle();
		// Page 2 had fewer than 10 rows, so lastPageFull is false, and the fragment shows a toast
		// instead of loading.
		assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());
		assertEquals(asked, service.requests.size());
	}

	@Test
	public void anEmptyNextPageEndsTheList() {
		// This user has exactly 10 ongoing meetings, so page 1 is full and page 2 comes back
		// empty.
		UserUtil.setUserId("lisi");
		MeetingReceiptListFragment list = startList().doFragment;
		drag(list.listView, 400, -800);
		idle();
		assertEquals("getConferenceList 2", service.requests.get(service.requests.size() - 1));
		assertEquals(10, list.adapter.getCount());
		// The empty page 2 sets finished.
		assertTrue(list.isFinished());
		// an empty page appended keeps the rows already shown
		list.adapter.appendItems(new ArrayList<Conference>());
		assertEquals(10, list.adapter.getCount());

		int asked = service.requests.size();
		drag(list.listView, 400, -800);
		idle();
		assertEquals(asked, service.requests.size());
		// Once finished, a further scroll to the end sends nothing and shows no toast, unlike the
		// short-page case.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		MeetingReceiptListFragment list = startList().doFragment;
		int asked = service.requests.size();
		// A 200-pixel drag down from the top exceeds PULL_DISTANCE, so the release starts a
		// refresh and the header shows its refreshing text before the reply arrives.
		drag(list.listView, 100, 300);
		// While the top is showing, the header is child 0 of the list view.
		ViewGroup header = (ViewGroup) list.listView.getChildAt(0);
		assertEquals("正在刷新…", message(header));

		idle();
		assertEquals(asked + 1, service.requests.size());
		// A refresh asks for page 1 only, with a single request.
		assertEquals("getConferenceList 1", service.requests.get(asked));
		assertEquals(10, list.adapter.getCount());
		// onRefreshComplete hid the header's text view after the reply arrived.
		assertEquals(View.GONE, header.getChildAt(0).getVisibility());
	}
}
