/*
 * A background task that opens the XMPPClient connection only when getConnection returns null. It
 * uses resource strings and the session's user id, and leaves an existing connection untouched. A
 * missing resource is swallowed, leaving no connection.
 */
package com.calrifen.trivia.messaging;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.calrifen.trivia.utilities.SessionManager;

import trivia.miley.cyrus.R;

class setChatConnection extends AsyncTask<Context, Void, Void>
{
	@Override
	protected Void doInBackground(Context... params) 
	{
		try 
		{
			if(XMPPClient.getConnection() == null)
			{
				SessionManager session = new SessionManager(params[0]);
				XMPPClient.setConnection(params[0].getResources().getString(R.string.host),
						params[0].getResources().getString(R.string.port),
						params[0].getResources().getString(R.string.service),
						session.getUserId(),
						params[0].getResources().getString(R.string.password),
						params[0]);
			}
		} 
		catch (Resources.NotFoundException e) 
		{
		}
		return null;
	}
}
