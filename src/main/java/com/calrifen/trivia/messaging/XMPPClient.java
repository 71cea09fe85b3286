package com.calrifen.trivia.messaging;

import android.content.Context;
import android.content.Intent;

import com.calrifen.trivia.utilities.SessionManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

/**
 * Holds the app's single chat connection. Incoming chat messages are broadcast to
 * ChatMessageReceiver with the extras "from" and "msgText".
 */
public class XMPPClient
{
	private static XMPPTCPConnection connection;

	public static XMPPTCPConnection getConnection()
	{
		return connection;
	}

	/**
	 * Connects, registers the account on the first run and logs in, unless a connection is open
	 * already (the alarm and a send may both ask). On failure the connection stays null.
	 */
	public static synchronized void setConnection(String host, String port, String service, String user, String password, Context context)
	{
		if(connection != null)
			return;
		final Context appContext = context.getApplicationContext();
		try
		{
			XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
					.setXmppDomain(service)
					.setHost(host)
					.setPort(Integer.parseInt(port))
					.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
					.build();
			XMPPTCPConnection conn = new XMPPTCPConnection(config);
			conn.connect();
			SessionManager session = new SessionManager(appContext);
			if(!session.getIsRegistered())
			{
				AccountManager accountManager = AccountManager.getInstance(conn);
				accountManager.sensitiveOperationOverInsecureConnection(true);
				try
				{
					accountManager.createAccount(Localpart.from(user), password);
				}
				catch (XMPPException.XMPPErrorException e)
				{
					// A conflict means the account exists already, e.g. after a reinstall.
					if(e.getStanzaError().getCondition() != StanzaError.Condition.conflict)
						throw e;
				}
				session.setIsRegistered(true);
			}
			conn.addAsyncStanzaListener(new StanzaListener()
			{
				@Override
				public void processStanza(Stanza stanza)
				{
					Message message = (Message) stanza;
					Intent intent = new Intent(appContext, ChatMessageReceiver.class);
					intent.putExtra("from", message.getFrom().toString());
					intent.putExtra("msgText", message.getBody());
					appContext.sendBroadcast(intent);
				}
			}, MessageTypeFilter.CHAT);
			conn.login(user, password);
			connection = conn;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * to is a bare address such as "1002@localhost".
	 */
	public static void sendMessage(String to, String text)
	{
		try
		{
			Message message = connection.getStanzaFactory().buildMessageStanza()
					.to(JidCreate.entityBareFrom(to))
					.ofType(Message.Type.chat)
					.setBody(text)
					.build();
			connection.sendStanza(message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
