/*
 * Reads and writes rows of the level table through a database that open gets from the shared
 * helper, so open must run before any insert, delete or query. createLevels copies each field of a
 * Levels object into a column. getAllLevels and getLevelById walk a cursor and let cursorToLevel
 * turn each row back into a Levels object.
 */
package com.calrifen.trivia.utilities.levels;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calrifen.trivia.utilities.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class LevelDataSource {
	private SQLiteDatabase database;
	private MySQLiteHelper levelDBHelper;
	/**
	 * This order fixes the cursor indexes that cursorToLevel reads, so a column added or moved
	 * here must change there too.
	 */
	private String[] allColumns ={
								"ID",
								"Background",
								"Score", 
								"CountDownSecond",
								"QuestionFile",
								"Questions",
								"Strikes",
								"BackgroundMusic"
								};

	public LevelDataSource(Context context){
		levelDBHelper = new MySQLiteHelper(context);
	}
	
	  public void open() throws SQLException {
		    database = levelDBHelper.getWritableDatabase();
		  }
	  
	  public void close() {
		    levelDBHelper.close();
		  }


	  /**
	   * The ID is taken from the object rather than left for the database to assign, and the row
	   * id that insert returns is not kept.
	   */
	  public void createLevels(Levels level) {
		    ContentValues values = new ContentValues();
		    values.put("ID", level.getID());
		    values.put("Background", level.getBackground());
		    values.put("Score", level.getScore());
		    values.put("CountDownSecond", level.getCountDownSecond());
		    values.put("QuestionFile", level.getQuestionFile());
		    values.put("Questions", level.getQuestions());
		    values.put("Strikes", level.getStrikes());
		    values.put("BackgroundMusic", level.getBackgroundMusic());
		    database.insert("level", null,
		        values);
	  }
	  
	  /**
	   * With a null where clause every row of the level table is removed, and the passed level is
	   * never read.
	   */
	  public void deleteLevels(Levels lvl) {
		    database.delete("level", null, null);
		  }
	  
	  public List<Levels> getAllLevels() {
		    List<Levels> levels = new ArrayList<Levels>();

		    Cursor cursor = database.query("level",
		        allColumns, null, null, null, null, null);

		    // On an empty result, moveToFirst finds no row and isAfterLast is already true, so the
		    // loop never runs and an empty list is returned.
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	Levels level =cursorToLevel(cursor);
		      levels.add(level);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return levels;
		  }

		  /**
		   * Get Levels By ID
		   * @param lvlId
		   * @return
		   */
		  public List<Levels> getLevelById(int lvlId) {

			    List<Levels> levels = new ArrayList<Levels>();
			    // The id is joined straight into the where text, so lvlId 3 gives ID=3. A list
			    // comes back because the query can match zero or several rows.
			    String strLvl = String.valueOf(lvlId);
			    

			    Cursor cursor = database.query("level", allColumns,
				        "ID" + "=" + strLvl, null, null, null, null);
			    
			    cursor.moveToFirst();
			    while (!cursor.isAfterLast()) {
			    	Levels level =cursorToLevel(cursor);
			      levels.add(level);
			      cursor.moveToNext();
			    }
			    // make sure to close the cursor
			    cursor.close();
			    return levels;
		  }

		  
		  /**
		   * Each column is read with getString, so numeric columns arrive as text.
		   */
		  private Levels cursorToLevel(Cursor cursor) {
			    Levels level = new Levels();
			    level.setID(cursor.getString(0));
			    level.setBackground(cursor.getString(1));
			    level.setScore(cursor.getString(2));
			    level.setCountDownSecond(cursor.getString(3));
			    level.setQuestionFile(cursor.getString(4));
			    level.setQuestions(cursor.getString(5));
			    level.setStrikes(cursor.getString(6));
			    level.setBackgroundMusic(cursor.getString(7));
			    return level;
			  }

}
