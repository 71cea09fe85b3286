/*
 * Static entry points that build chat message text and hand it to background tasks. setConnection
 * runs a setChatConnection task. Each send method packs the recipient, text and context into a
 * sendMsgObj and executes a fresh sendChatMsg. Game messages use '='-separated fields behind a
 * leading tag, and ChatMessageReceiver splits them on '=' by position.
 */
package com.calrifen.trivia.messaging;

import android.content.Context;

public class ChatClientHelper 
{
	public static void setConnection(Context context)
	{
		setChatConnection connection = new setChatConnection();
		connection.execute(context);
	}
	
	public static void sendMessage(String to, String msgText, Context context)
	{
		sendMsgObj obj = new sendMsgObj(context, to, msgText);
		sendChatMsg send = new sendChatMsg();
		send.execute(obj);
	}
	
	public static void sendGameRequestMessage(String to, String name, String msgText, Context context)
	{
		// With name "Ann" and text "hi", the message becomes "triviaGameRequest=Ann=hi". A name
		// containing '=' would shift the fields the receiver reads.
		String gameRequestHeader = "triviaGameRequest=" + name + "=";
		String fullMsg = gameRequestHeader + msgText;
		sendMsgObj obj = new sendMsgObj(context, to, fullMsg);
		sendChatMsg send = new sendChatMsg();
		send.execute(obj);
	}
	
	public static void sendGameRequestAcceptMessage(String to, String name, boolean isAccepted, Context context)
	{
		// The result is appended as "True" or "False". The receiver accepts only the exact text
		// "True".
		String gameRequestHeader = "triviaGameAccept=" + name + "=";
		if(isAccepted)
			gameRequestHeader += "True";
		else
			gameRequestHeader += "False";	
		sendMsgObj obj = new sendMsgObj(context, to, gameRequestHeader);
		sendChatMsg send = new sendChatMsg();
		send.execute(obj);
	}
	
	public static void sendGameScoreUpdate(String to, String name, int score, int strikes, Context context)
	{
		String gameOverHeader = "triviaGameScore=" + name + "=";
		// With score 7 and strikes 2, the message is "triviaGameScore=Ann=7=2".
		String fullMsg = gameOverHeader + score + "=" + strikes;
		sendMsgObj obj = new sendMsgObj(context, to, fullMsg);
		sendChatMsg send = new sendChatMsg();
		send.execute(obj);
	}
	
	public static void sendGameOverMessage(String to, String name, int score, int strikes, boolean isBothPlayerDone, int oppoScore, Context context)
	{
		String gameOverHeader = "triviaGameOver=" + name + "=";
		String bothPlayerStatus = "false";
		if(isBothPlayerDone)
			bothPlayerStatus = "true";
		// Field order is tag, name, score, strikes, both-done flag ("true"/"false"), opponent
		// score. For example: "triviaGameOver=Ann=7=2=true=5".
		String fullMsg = gameOverHeader + score + "=" + strikes + "=" + bothPlayerStatus + "=" + oppoScore;
		sendMsgObj obj = new sendMsgObj(context, to, fullMsg);
		sendChatMsg send = new sendChatMsg();
		send.execute(obj);
	}
}
