/*
 * Holds one receipt as BaseMailFragment parses it: the receipt and conference ids, title, content,
 * start-time text, attendance flag, reason and attachments. Every field is set once in the
 * constructor and has no setter. The attachments list is kept as passed in, not copied. Being
 * Serializable, a whole receipt with its attachments can be put into an Intent or a Bundle.
 */
package com.belsario.meeting.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会议回执：用户对一次会议的回执
 */
public class Conference implements Serializable {

	// 回执id
	private String id;
	// 会议id
	private String conferenceId;
	// 会议主题
	private String title;
	// 会议内容
	private String content;
	// 会议开始时间
	private String time;
	// 是否出席
	private boolean present;
	// 不能出席的理由
	private String reason;
	// 附件
	private List<Attachment> attachments;

	public Conference(String id, String conferenceId, String title, String content, String time,
			boolean present, String reason, List<Attachment> attachments) {
		this.id = id;
		this.conferenceId = conferenceId;
		this.title = title;
		this.content = content;
		this.time = time;
		// present is true only when the reply's attribute was exactly "y".
		this.present = present;
		this.reason = reason;
		this.attachments = attachments;
	}

	public String getId() {
		return id;
	}

	public String getConferenceId() {
		return conferenceId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public boolean isPresent() {
		return present;
	}

	public String getReason() {
		return reason;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}
}
