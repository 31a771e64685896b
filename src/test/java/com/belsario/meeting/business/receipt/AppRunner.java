/*
 * Base for Robolectric tests of the receipt screens. Before each test it makes AsyncTasks run
 * their background work inline, starts an OaService on a free port, points server_url at it and
 * signs in a test user. After each test it stops the service. The static helpers start the list
 * activity, open a detail by tapping a row, let the main looper drain so task results arrive,
 * simulate drags, and read text out of views.
 */
package com.belsario.meeting.business.receipt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.core.util.UserUtil;

import java.io.IOException;
import java.net.ServerSocket;

import oa.OaService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the OA web-service replacement from stubs/, signed in as zhangsan.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

	OaService service;

	@Before
	public void startService() throws IOException {
		// An AsyncTask's background work runs at once; its result arrives when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 0 asks for any free port, and url() then gives the address actually bound.
		service = new OaService(0);
		setServer(service.url());
		UserUtil.setUserId("zhangsan");
	}

	@After
	public void stopService() {
		service.stop();
	}

	static void setServer(String url) {
		// These are the same "settings" and "server_url" keys that AppUtil.getServerUrl reads.
		// commit writes synchronously, so the next load sees the new address.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("server_url", url)
				.commit();
	}

	// The address of a port that nothing listens on
	static String closedServer() throws IOException {
		// The socket is closed on return, so the port is free but nothing listens, and connections
		// to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://localhost:" + socket.getLocalPort();
		}
	}

	static MeetingReceiptActivity startList() {
		return Robolectric.buildActivity(MeetingReceiptActivity.class).setup().get();
	}

	// Taps row `position` (the header is row 0) and opens the detail activity that it starts
	static MeetingReceiptDetailActivity openDetail(MeetingReceiptListFragment list, int position) {
		shadowOf(list.listView).performItemClick(position);
		Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
		// setup takes the activity through creation to a visible state, so its views and its first
		// load exist when it is returned.
		return Robolectric.buildActivity(MeetingReceiptDetailActivity.class, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// A finger drag from y to y, slow enough to end without a fling
	static void drag(View view, float fromY, float toY) {
		// Ten moves 100 ms apart, with the release 500 ms after the last move, keep the speed low.
		// Example: a drag from 400 to -800 moves -120 pixels per step.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// The message of a PageInnerLoadingView or of the list header
	static String message(ViewGroup view) {
		// Relies on the message being the last child: after the spinner in PageInnerLoadingView,
		// and the only child in the list header.
		return ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString();
	}
}
