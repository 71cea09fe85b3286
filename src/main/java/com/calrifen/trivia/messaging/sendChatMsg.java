/*
 * A background task that sends one chat message through XMPPClient to the address "to@host", with
 * the host taken from resources. If XMPPClient reports no connection, it first opens one using the
 * host, port, service and password resources plus the session's user id, then sends. Only
 * params[0] is read.
 */
package com.calrifen.trivia.messaging;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.calrifen.trivia.utilities.SessionManager;

import trivia.miley.cyrus.R;

class sendChatMsg extends AsyncTask<sendMsgObj, Void, Void>
{
	@Override
	protected Void doInBackground(sendMsgObj...params) 
	{
		try 
		{
			if(XMPPClient.getConnection() != null)
			{
				// With to "12345" and the host resource "h", the address becomes "12345@h".
				XMPPClient.sendMessage(params[0].to + "@" + params[0].context.getResources().getString(R.string.host) , params[0].textMsg);
			}
			else
			{
				SessionManager session = new SessionManager(params[0].context);
				XMPPClient.setConnection(params[0].context.getResources().getString(R.string.host),
						params[0].context.getResources().getString(R.string.port),
						params[0].context.getResources().getString(R.string.service),
						session.getUserId(),
						params[0].context.getResources().getString(R.string.password),
						params[0].context);
				XMPPClient.sendMessage(params[0].to + "@" + params[0].context.getResources().getString(R.string.host), params[0].textMsg);
			}
		} 
		catch (Resources.NotFoundException e) 
		{
		}
		// A missing resource is swallowed and the message is not sent. Other exceptions are not
		// caught here.
		return null;
	}
}
