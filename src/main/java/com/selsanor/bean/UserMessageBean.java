/*
 * Holds one message as the server sends it; it is Serializable, so a message can go whole into an
 * extra for a detail screen.
 */
package com.selsanor.bean;

import java.io.Serializable;

/**
 * 消息. content is HTML; isread is 0 or 1; time is epoch milliseconds.
 */
public class UserMessageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	/**
	 * Being HTML, it must go through Html.fromHtml or a WebView; set as plain text, the tags show.
	 */
	private String content;
	private long time;
	/**
	 * An int, not a boolean: compare it with 1, and a missing value reads as 0, unread.
	 */
	private int isread;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

}
