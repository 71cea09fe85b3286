package com.calrifen.trivia.utilities.WinMsg;

/**
 * One row of the winnnermsg table: winmsg_id and the message shown to a winner.
 */
public class WinMsgs {
	private long id;
	private String message;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
