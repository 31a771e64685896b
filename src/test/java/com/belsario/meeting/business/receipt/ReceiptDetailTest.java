/*
 * Tests MeetingReceiptDetailActivity as opened from a list row: the text and attachment rows it
 * shows, the rule that declining needs a reason, and submission through the service. Submission is
 * checked for its success, refusal and network-failure toasts. A finished meeting's detail is
 * checked for being read-only. Submissions are checked by toast text and by the service's request
 * log.
 */
package com.belsario.meeting.business.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belsario.core.util.UserUtil;
import com.belsario.meeting.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The meeting detail, the receipt submission and a finished meeting's read-only detail.
 */
public class ReceiptDetailTest extends AppRunner {

	@Test
	public void tappingAMeetingOpensItsDetail() {
		MeetingReceiptDetailActivity detail = openDetail(startList().doFragment, 2);
		// The detail was opened from the ongoing fragment, so its type is 0.
		assertEquals(0, detail.type);
		// Title and content are joined by blank lines.
		assertEquals("会议标题：第2次项目评审会\n\n\n会议内容：请准时参加项目评审会，地点：2号会议室。",
				detail.detailText.getText().toString());
		// One label row plus two attachment rows.
		assertEquals(3, detail.attachContainer.getChildCount());
		assertEquals("附件：", text(detail.attachContainer.getChildAt(0), R.id.tv_detail_fujian));
		assertEquals("第2次会议预算.xls", text(detail.attachContainer.getChildAt(2), R.id.tv_detail_fujian));
	}

	@Test
	public void decliningNeedsAReason() {
		MeetingReceiptDetailActivity detail = openDetail(startList().doFragment, 1);
		int asked = service.requests.size();
		// A reason of spaces only counts as empty, so no request goes out.
		detail.reasonEdit.setText("   ");
		detail.sureButton.performClick();
		idle();
		assertEquals("请填写不能出席的理由！", ShadowToast.getTextOfLatestToast());
		assertEquals(asked, service.requests.size());
	}

	@Test
	public void aDeclineWithAReasonIsRecorded() {
		MeetingReceiptDetailActivity detail = openDetail(startList().doFragment, 1);
		// The switch starts unchecked, meaning not attending, so a reason is given here.
		detail.reasonEdit.setText("出差");
		detail.sureButton.performClick();
		idle();
		assertEquals("回执已提交：第1次部门例会", ShadowToast.getTextOfLatestToast());
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(MeetingReceiptActivity.class.getName(), back.getComponent().getClassName());
		// After success the detail returns to the list with only CLEAR_TOP set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

		MeetingReceiptActivity list = startList();
		// A fresh list no longer shows meeting 1 among the ongoing ones. The finished list shows
		// it with the reason given and not attending.
		assertEquals("第2次项目评审会", list.doFragment.adapter.getMeeting(0).getTitle());
		list.changeButton.performClick();
		MeetingReceiptDetailActivity done = openDetail(list.doneFragment, 1);
		assertEquals("会议标题：第1次部门例会", done.detailText.getText().toString().split("\n")[0]);
		assertEquals("出差", done.reasonEdit.getText().toString());
		assertFalse(done.agreeSwitch.isChecked());
	}

	@Test
	public void attendingNeedsNoReason() {
		MeetingReceiptDetailActivity detail = openDetail(startList().doFragment, 1);
		// One click checks the switch for attending, and the receipt then goes through with no
		// reason.
		detail.agreeSwitch.performClick();
		detail.sureButton.performClick();
		idle();
		assertEquals("回执已提交：第1次部门例会", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReceiptTheServiceRefusesOrCannotTakeFails() throws Exception {
		// lisi's receipt sent as zhangsan: the service does not know it and says so
		UserUtil.setUserId("lisi");
		MeetingReceiptDetailActivity detail = openDetail(startList().doFragment, 1);
		UserUtil.setUserId("zhangsan");
		detail.agreeSwitch.performClick();
		detail.sureButton.performClick();
		idle();
		// The refusal text comes from the reply's message attribute and is passed through
		// onSubmitFailure.
		assertEquals("没有这条回执", ShadowToast.getTextOfLatestToast());

		setServer(closedServer());
		// The same detail submits again to an unreachable server. post throws, the task returns
		// null, and the fixed network message shows.
		detail.sureButton.performClick();
		idle();
		assertEquals("提交失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// After a failure the detail stays open and starts no activity.
		assertTrue(shadowOf(detail).getNextStartedActivity() == null);
	}

	@Test
	public void aFinishedMeetingIsReadOnly() {
		MeetingReceiptActivity list = startList();
		list.changeButton.performClick();
		MeetingReceiptDetailActivity detail = openDetail(list.doneFragment, 1);
		assertEquals(1, detail.type);
		// A finished meeting hides the submit button and disables both inputs.
		assertEquals(View.GONE, detail.sureButton.getVisibility());
		assertFalse(detail.reasonEdit.isEnabled());
		assertFalse(detail.agreeSwitch.isEnabled());
		// meeting 13 was recorded as attended
		assertTrue(detail.agreeSwitch.isChecked());
	}
}
