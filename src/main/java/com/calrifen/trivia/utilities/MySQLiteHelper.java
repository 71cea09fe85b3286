/*
 * Serves a prebuilt SQLite database shipped in the app's assets. Every getWritableDatabase call
 * first runs checkDataBase, which opens the file in the context's databases folder and requires
 * each table in ALL_TABLES to exist and hold a row. When that check fails, copyDataBase overwrites
 * the file with the asset copy, and only then does the framework open it. onCreate adds no tables,
 * so both schema and data come from the asset. DB_PATH is state shared by both helpers, and each
 * recomputes it before use.
 */
package com.calrifen.trivia.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import trivia.miley.cyrus.R;

/**
 * Lint would otherwise flag the hard-coded "/data/data/" path of DB_PATH's first value.
 */
@SuppressLint("SdCardPath")
public class MySQLiteHelper extends SQLiteOpenHelper {

	
	/**
	 * Column names of the settings table. DATABASE_CREATE below spells out its layout, where every
	 * column except the autoincrement _id is text not null.
	 */
	public static final String TABLE_SETTINGS = "settings";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_RemoteServer = "RemoteServer";
	public static final String COLUMN_ChatServer = "ChatServer";
	public static final String COLUMN_CommonBackground = "CommonBackground";
	public static final String COLUMN_SyncFrequencyDays = "SyncFrequencyDays";
	public static final String COLUMN_NumberOfLevels = "NumberOfLevels";
	public static final String COLUMN_BackgroundMusic = "BackgroundMusic";
	
	
	public static final String COLUMN_BannerAdImageURL = "BannerAdImageURL";
	public static final String COLUMN_BannerAdLinkURL = "BannerAdLinkURL";


	
	/**
	 * The level table has no primary key, and its ID column is text like every other column in it.
	 */
	public static final String TABLE_Name = "level";
	public static final String Level_ID = "ID";
	public static final String Level_Background = "Background";
	public static final String Level_Score = "Score";
	public static final String Level_CountDownSecond = "CountDownSecond";
	public static final String Level_QuestionFile = "QuestionFile";
	public static final String Level_Questions = "Questions";
	public static final String Level_Strikes = "Strikes";
	public static final String Level_BackgroundMusic = "BackgroundMusic";

	/**
	 * The triple n in the table name matches the entry in ALL_TABLES, so checkDataBase queries
	 * this same table.
	 */
	public static final String winnerMsgTable = "winnnermsg";
	public static final String winmsg_ID = "winmsg_id";
	public static final String winMsg = "Message";



	/**
	 * Bonus questions use the same column names as the questions table below; the two tables
	 * differ only in table name.
	 */
	public static final String BonusQuestionsTable = "Bonusquestions";
	public static final String Bonusquestion_ID = "qsnID";
	public static final String Bonusquestion_Level = "LEVEL";
	public static final String Bonusquestion_Text = "Text";
	public static final String Bonusquestion_Answer1 = "Answer1";
	public static final String Bonusquestion_Answer2 = "Answer2";
	public static final String Bonusquestion_Answer3 = "Answer3";
	public static final String Bonusquestion_Answer4 = "Answer4";
	public static final String Bonusquestion_Correct = "Correct";
	


	public static final String QuestionsTable = "questions";
	public static final String question_ID = "qsnID";
	public static final String question_Level = "LEVEL";
	public static final String question_Text = "Text";
	public static final String question_Answer1 = "Answer1";
	public static final String question_Answer2 = "Answer2";
	public static final String question_Answer3 = "Answer3";
	public static final String question_Answer4 = "Answer4";
	public static final String question_Correct = "Correct";

	/**
	 * DATABASE_NAME goes to the framework and DB_NAME to the asset copy. Both hold the same value,
	 * so checkDataBase and copyDataBase work on the very file the framework opens. The framework
	 * compares version 2 with the version stored in that file to decide whether onCreate or
	 * onUpgrade runs.
	 */
	private static final String DATABASE_NAME = "settingsComment.db";
	private static final int DATABASE_VERSION = 2;
	
	
	private static String DB_NAME = "settingsComment.db";
	/**
	 * These are the tables checkDataBase requires to be present and non-empty; a table that is not
	 * listed here is never checked.
	 */
	private static final String[] ALL_TABLES = { "settings","level","winnnermsg","questions","Bonusquestions"};

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_SETTINGS + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_RemoteServer + " text not null, " + COLUMN_ChatServer
			+ " text not null, " + COLUMN_CommonBackground + " text not null, " + COLUMN_SyncFrequencyDays
			+ " text not null, " + COLUMN_NumberOfLevels + " text not null, " + COLUMN_BackgroundMusic + " text not null,"
			+ COLUMN_BannerAdImageURL + " text not null, " 
			+ COLUMN_BannerAdLinkURL + " text not null "
			+ ");";

	//Level Table
	private static final String LEVEL_CREATE = "create table " + TABLE_Name + "(" + Level_ID + " text not null, " + Level_Background
			+ " text not null, " + Level_Score + " text not null, " + Level_CountDownSecond + " text not null, " + Level_QuestionFile
			+ " text not null, " + Level_Questions + " text not null, " + Level_Strikes + " text not null, "+ Level_BackgroundMusic  + " text not null"+ ");";

	private static final String Winner_table = "create table " + winnerMsgTable + "(" + winmsg_ID
			+ " integer primary key autoincrement, " + winMsg + " text not null"
			+ ");";
	
	// Bonus Questions Table
	private static final String BONUS_QUESTION_TABLE = "create table " + BonusQuestionsTable + "(" + Bonusquestion_ID
			+ " integer primary key autoincrement, " + Bonusquestion_Level + " text not null, " + Bonusquestion_Text
			+ " text not null, " + Bonusquestion_Answer1 + " text not null, " + Bonusquestion_Answer2
			+ " text not null, " + Bonusquestion_Answer3 + " text not null, " + Bonusquestion_Answer4
			+ " text not null, " + Bonusquestion_Correct + " text not null"
			+ ");";
	
	// Questions Table
	private static final String QUESTION_TABLE = "create table " + QuestionsTable + "(" + question_ID
			+ " integer primary key autoincrement, " + question_Level + " text not null, " + question_Text
			+ " text not null, " + question_Answer1 + " text not null, " + question_Answer2
			+ " text not null, " + question_Answer3 + " text not null, " + question_Answer4
			+ " text not null, " + question_Correct + " text not null"
			+ ");";



	/**
	 * Kept for checkDataBase and copyDataBase, which need it to locate the databases folder and
	 * open the asset.
	 */
	Context myContext;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;

	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// tables come from the prebuilt database copied out of the assets
	}

	/**
	 * Runs when the opened file records a version lower than 2. It drops only settings, and
	 * onCreate adds nothing back, so on the next getWritableDatabase call checkDataBase fails on
	 * that table and the asset is copied again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);
		onCreate(db);
	}
	
	
	
	/**
	 * Overwritten before each use with the folder where the context keeps DB_NAME, the one the
	 * framework opens DATABASE_NAME in.
	 */
	String DB_PATH = "/data/data/com.sportrivia.hapoelbeershevatrivia/databases/";

	/**
	 * Makes sure a complete copy is on disk before handing off to the framework. synchronized
	 * keeps two callers on this instance from checking and copying at the same time. A failed copy
	 * is only logged, and super.getWritableDatabase still opens the file at the path, or creates
	 * it if it is absent.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			try {
				copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return super.getWritableDatabase();
	}





	/**
	 * Returns true only when the file opens read-write and each table in ALL_TABLES yields at
	 * least one row. Example: if every table has rows but Bonusquestions is empty, moveToFirst
	 * fails on the fifth table and false is returned. The whole file is then overwritten,
	 * including rows in the other four tables. A missing table makes rawQuery throw, which also
	 * returns false.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			// Recomputed from the context so the check opens the same file the framework uses, not
			// the hard-coded folder.
			DB_PATH = myContext.getDatabasePath(DB_NAME).getParent()+"/";
			// Without a create flag, openDatabase throws SQLiteException when the file does not
			// exist yet, which is the first-launch case.
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			return false;
		}
		if (checkDB != null) {
			// check that every table exists and holds data
			for (int i = 0; i < ALL_TABLES.length; i++) {
				try {
					Cursor cursor = checkDB.rawQuery("SELECT * FROM " + ALL_TABLES[i], null);
					if (!cursor.moveToFirst()) {
						// the table is empty - copy
						cursor.close();
						// The handle is closed on every exit path, so no connection stays open on
						// the file that copyDataBase is about to overwrite.
						checkDB.close();
						return false;
					}
					cursor.close();
				} catch (SQLiteException e) {
					e.printStackTrace();
					checkDB.close();
					return false;
				}
			}
			checkDB.close();
		}

		// checkDB cannot be null here because a failed open already returned, so reaching this
		// line means every table passed.
		return checkDB != null;
	}

	/**
	 * Streams the asset named DB_NAME byte for byte over the database file, replacing it entirely
	 * rather than merging rows.
	 */
	public void copyDataBase() throws IOException {
		// Recomputed here too because copyDataBase is public and can run without checkDataBase
		// having set DB_PATH first.
		DB_PATH = myContext.getDatabasePath(DB_NAME).getParent()+"/";
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		// On a first launch the databases folder may not exist yet
		new File(DB_PATH).mkdirs();
		// Stays null until the output opens, so the finally block closes it only if opening
		// succeeded; the input is closed either way.
		OutputStream myOutput = null;
		try {
			// Open the empty db as the output stream
			myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// Reads in 1024-byte chunks until read reports the end of the stream; a 2500-byte
			// asset takes writes of 1024, 1024 and 452 bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			// Close the streams, also when the copy fails
			if (myOutput != null)
				myOutput.close();
			myInput.close();
		}
		// Reached only after a full copy, since any IOException leaves the method before this
		// line.
		Log.i("Copy db", "done");
	}

}
