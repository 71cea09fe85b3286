/*
 * Holds the display strings of one list row: name, Facebook user id, score and rank, all as text.
 */
package com.calrifen.trivia.facebook;

public class ContactForList {
	public String name;
	public String userid;
	public String rank;

	public String score;
	public ContactForList(){
		
	}
	public ContactForList(String username, String userid, String score,
			String rank) {
		this.name = username;
		this.userid = userid;
		this.score = score;
		this.rank = rank;
	}
}
