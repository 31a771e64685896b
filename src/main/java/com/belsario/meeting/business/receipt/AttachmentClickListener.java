/*
 * Click handler for attachment rows: it reads the row's tag as an index into the detail activity's
 * meeting attachments and asks that activity to open the matching attachment.
 */
package com.belsario.meeting.business.receipt;

import android.view.View;

import com.belsario.meeting.business.model.Attachment;

class AttachmentClickListener implements View.OnClickListener {

	/**
	 * 附件所在的详情页
	 */
	final MeetingReceiptDetailActivity activity;

	/** 
	 * 实例化AttachmentClickListener
	 * 
	 * @param activity
	 */
	AttachmentClickListener(MeetingReceiptDetailActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The tag must be the Integer index set when the row was added.
		int position = (int) v.getTag();
		Attachment attachment = activity.meeting.getAttachments().get(position);
		activity.openAttachment(attachment);
	}
}
