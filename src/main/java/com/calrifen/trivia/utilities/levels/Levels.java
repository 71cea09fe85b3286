/*
 * Holds one row of the level table as eight text fields, filled by LevelDataSource from cursor
 * columns and read back when a level is inserted. Setters store values unchanged, with no parsing
 * or checks, so a score stays the exact string the database returned.
 */
package com.calrifen.trivia.utilities.levels;

public class Levels {
	/**
	 * Kept as text even though getLevelById takes an int, which it turns into text for its where
	 * clause.
	 */
	private String ID;
	private String Background;
	private String Score;
	private String CountDownSecond;
	private String QuestionFile;
	private String Questions;
	private String Strikes;
	private String BackgroundMusic;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getBackground() {
		return Background;
	}
	public void setBackground(String Background) {
		this.Background = Background;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String Score) {
		this.Score = Score;
	}
	public String getCountDownSecond() {
		return CountDownSecond;
	}
	public void setCountDownSecond(String CountDownSecond) {
		this.CountDownSecond = CountDownSecond;
	}
	public String getQuestionFile() {
		return QuestionFile;
	}
	public void setQuestionFile(String QuestionFile) {
		this.QuestionFile = QuestionFile;
	}
	public String getQuestions() {
		return Questions;
	}
	public void setQuestions(String Questions) {
		this.Questions = Questions;
	}
	public String getStrikes() {
		return Strikes;
	}
	public void setStrikes(String Strikes) {
		this.Strikes = Strikes;
	}
	public String getBackgroundMusic() {
		return BackgroundMusic;
	}
	public void setBackgroundMusic(String BackgroundMusic) {
		this.BackgroundMusic = BackgroundMusic;
	}
	
}
