/*
 * Holds eight private long fields named after the level table's columns, with no methods to read
 * or set them.
 */
package com.calrifen.trivia.utilities;

public class levelSettings {
	private long Level_ID;
	private long Level_Background;
	private long Level_Score;
	private long Level_CountDownSecond;
	private long Level_QuestionFile;
	private long Level_Questions;
	private long Level_Strikes;
	private long Level_BackgroundMusic;

}
