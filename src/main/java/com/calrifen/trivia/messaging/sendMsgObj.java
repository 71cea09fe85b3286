/*
 * A plain holder that bundles recipient, text and context, so one object can be passed to
 * sendChatMsg.
 */
package com.calrifen.trivia.messaging;

import android.content.Context;

class sendMsgObj
{
	public String to;
	public String textMsg;
	public Context context;
	
	public sendMsgObj() { }
	
	public sendMsgObj(Context context, String to, String msgText)
	{
		this.context = context;
		this.to = to;
		this.textMsg = msgText;
	}
}
