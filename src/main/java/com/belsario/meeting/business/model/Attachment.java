/*
 * Holds a file name and a download URL, built from each attachment element of the list reply. It
 * is Serializable so that it can be serialized inside a Conference.
 */
package com.belsario.meeting.business.model;

import java.io.Serializable;

/**
 * 会议附件
 */
public class Attachment implements Serializable {

	// 文件名
	private String name;
	// 下载地址
	private String url;

	public Attachment(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
