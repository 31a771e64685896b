/*
 * Tests how an attachment row on the detail screen leads either to FileDownLoadPage or straight to
 * a viewer, and how AttachmentAdapter and DividerItemDecoration draw. The download tests use the
 * running OaService as the source and compare the saved bytes with service.content. The failure
 * test downloads from a closed port. The adapter and decoration tests build a 320 by 480 pixel
 * RecyclerView with no activity and check its laid-out children or the rectangles drawn over it.
 */
package com.belsario.meeting.business.receipt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsario.core.util.AppUtil;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.meeting.R;
import com.belsario.meeting.business.model.Attachment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening and downloading attachments, AttachmentAdapter and DividerItemDecoration.
 */
public class AttachmentTest extends AppRunner {

	@Before
	public void forgetFileProviderRoots() throws Exception {
		// FileProvider keeps the roots it found in a static map; each test has new folders
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// The field is private, so reflection is needed. Clearing it makes the next getUriForFile
		// rebuild its roots from this test's cache and external directories.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	// Taps the first attachment row of meeting 1 and returns the intent that it starts
	Intent tapAttachment(MeetingReceiptDetailActivity detail) {
		// Child 0 of attachContainer is the label row, so child 1 is the first attachment.
		detail.attachContainer.getChildAt(1).performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void aNewAttachmentIsDownloadedThenOpenedFromTheCache() throws Exception {
		// Row 1 of the ongoing list is meeting 1, whose first attachment is not yet on the device.
		MeetingReceiptDetailActivity detail = openDetail(startList().doFragment, 1);
		Intent download = tapAttachment(detail);
		assertEquals(FileDownLoadPage.class.getName(), download.getComponent().getClassName());
		// A new attachment is downloaded in mode 0, into the internal cache.
		assertEquals(0, download.getIntExtra("downloadmode", -1));

		FileDownLoadPage page = Robolectric.buildActivity(FileDownLoadPage.class, download).setup().get();
		// The background work already ran inline; idle delivers the progress updates and
		// onPostExecute, which opens the file and finishes the page.
		idle();
		File file = new File(detail.getCacheDir(), "Attachment/第1次会议议程.doc");
		// The saved file must match the service's first attachment byte for byte.
		assertArrayEquals(service.content(0), Files.readAllBytes(file.toPath()));
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The URI path is the provider's root name followed by the file name, not the file's real
		// path on disk.
		assertEquals("/cache/第1次会议议程.doc", view.getData().getPath());
		assertTrue(page.isFinishing());

		// now on the device: opened at once
		assertEquals("/cache/第1次会议议程.doc", tapAttachment(detail).getData().getPath());
	}

	@Test
	public void aFileOnTheSdCardOpensFirst() throws Exception {
		MeetingReceiptDetailActivity detail = openDetail(startList().doFragment, 1);
		File file = new File(AppUtil.getSdCardPath(detail) + "Attachment/第1次会议议程.doc");
		file.getParentFile().mkdirs();
		// The content is a single arbitrary byte; the test only expects a view intent instead of a
		// download.
		Files.write(file.toPath(), new byte[] { 1 });
		Intent view = tapAttachment(detail);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The URI uses the external-storage root, so the copy in that folder was opened without
		// downloading.
		assertEquals("/sdcard/第1次会议议程.doc", view.getData().getPath());
	}

	@Test
	public void anUnreachableDownloadFails() throws Exception {
		// The connection is refused, so doInBackground takes its catch branch.
		Intent download = new Intent(RuntimeEnvironment.getApplication(), FileDownLoadPage.class)
				.putExtra("id", closedServer() + "/attachment/0").putExtra("name", "a.doc").putExtra("downloadmode", 0);
		FileDownLoadPage page = Robolectric.buildActivity(FileDownLoadPage.class, download).setup().get();
		idle();
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		// The catch deleted the partly written file, so nothing is left to be taken for a finished
		// download later.
		assertFalse(new File(page.getCacheDir(), "Attachment/a.doc").exists());
	}

	// A laid-out vertical or horizontal RecyclerView of attachments
	static RecyclerView attachmentList(int orientation, String... names) {
		RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
		view.setLayoutManager(new LinearLayoutManager(view.getContext(), orientation, false));
		// Items get empty URLs, because only names and icons are checked.
		AttachmentAdapter adapter = new AttachmentAdapter(view.getContext());
		List<Attachment> items = new ArrayList<Attachment>();
		for (String name : names) {
			items.add(new Attachment(name, ""));
		}
		adapter.setItems(items);
		view.setAdapter(adapter);
		// The view is not attached to a window, so it is measured and laid out by hand; without
		// this it has no child rows.
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 320, 480);
		return view;
	}

	@Test
	public void attachmentAdapterShowsNamesAndIconsByKind() {
		// The three names cover a lower-case extension, an upper-case extension and no extension.
		RecyclerView view = attachmentList(LinearLayoutManager.VERTICAL, "议程.doc", "预算.XLS", "说明");
		assertEquals(3, view.getChildCount());
		int[] colours = new int[3];
		for (int i = 0; i < 3; i++) {
			View row = view.getChildAt(i);
			BitmapDrawable icon = (BitmapDrawable) row.findViewById(R.id.iv_postfixIcon).getBackground();
			// The top-left pixel of each icon bitmap stands for its colour, and three distinct
			// values mean each row got a different icon.
			colours[i] = icon.getBitmap().getPixel(0, 0);
		}
		assertEquals("预算.XLS", text(view.getChildAt(1), R.id.tv_detail_fujian));
		assertEquals(3, Arrays.stream(colours).distinct().count());
	}

	// The rectangles that a decoration draws over a list
	static List<Rect> drawn(DividerItemDecoration decoration, RecyclerView view) {
		final List<Rect> rects = new ArrayList<Rect>();
		// The Canvas subclass records drawRect calls instead of drawing, and it also checks that
		// every rectangle uses the colour that was set.
		decoration.onDrawOver(new Canvas() {
			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				assertEquals(Color.RED, paint.getColor());
				rects.add(new Rect((int) left, (int) top, (int) right, (int) bottom));
			}
		}, view, new RecyclerView.State());
		return rects;
	}

	@Test
	public void dividersFollowTheOrientationSizeAndPadding() {
		RecyclerView vertical = attachmentList(LinearLayoutManager.VERTICAL, "a.doc", "b.doc");
		// The expected rectangles show 16 as the left inset and 8 as the right one: they run from
		// x=16 to 320 - 8 = 312.
		DividerItemDecoration lines = new DividerItemDecoration(DividerItemDecoration.VERTICAL_LIST, 16, 8);
		lines.setDividerSize(2);
		lines.setDividerColor(Color.RED);
		int bottom = vertical.getChildAt(1).getBottom();
		// Each divider starts at its row's bottom and is 2 pixels tall, and the two rows have
		// equal height. Example: with 48-pixel rows the dividers cover y 48 to 50 and 96 to 98.
		assertEquals(Arrays.asList(new Rect(16, bottom / 2, 312, bottom / 2 + 2), new Rect(16, bottom, 312, bottom + 2)),
				drawn(lines, vertical));

		RecyclerView horizontal = attachmentList(LinearLayoutManager.HORIZONTAL, "a.doc");
		lines = new DividerItemDecoration(DividerItemDecoration.HORIZONTAL_LIST, 16, 8);
		lines.setDividerSize(3);
		lines.setDividerColor(Color.RED);
		int right = horizontal.getChildAt(0).getRight();
		// In horizontal mode there is one 3-pixel bar to the right of the single item, spanning
		// the full 480 height with no inset.
		assertEquals(Arrays.asList(new Rect(right, 0, right + 3, 480)), drawn(lines, horizontal));
	}
}
