package com.calrifen.trivia.utilities.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calrifen.trivia.utilities.MySQLiteHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the settings table. open() must run first, because database stays null until
 * then. _id is left out of the insert and read back afterwards.
 */
public class SettingsDataSource {

	/** --- A field definition for the database. */
	private SQLiteDatabase database;
	
	/** --- A field definition for the helper */
	private MySQLiteHelper dbHelper;
	
	/**--- The settings table columns. */
	private String[] allColumns ={
								"_id",
								"RemoteServer",
								"ChatServer", 
								"CommonBackground",
								"SyncFrequencyDays",
								"NumberOfLevels",
								"BackgroundMusic"
								};
	
	public SettingsDataSource(Context context){
		dbHelper = new MySQLiteHelper(context);
	}
	
	/**
	* -- Open the db for write. 
	* @return void
	*/
	public void open() throws SQLException{
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	* -- Close the db.
	* @return void
	*/
	public void close(){
		dbHelper.close();
	}
	
	/**
	* -- Creating a new row in the table. 
	* @return Settings
	*/
	public Settings createSettings(Settings setting) {
		Settings newSettings = null;
		Cursor cursor = null;
		
		// Any Exception from the insert, the read-back query or the cursor reads ends in the
		// catch, so callers get null instead of an exception. For example, an insert returning -1
		// matches no row, the empty cursor throws, and the result is null.
		try {
			ContentValues values = new ContentValues();
		    values.put("RemoteServer", setting.getRemoteServer());
		    values.put("ChatServer", setting.getChatServer());
		    values.put("CommonBackground",setting.getCommonBackground());
		    values.put("SyncFrequencyDays",setting.getSyncFrequencyDays());
		    values.put("NumberOfLevels",setting.getNumberOfLevels());
		    values.put("BackgroundMusic",setting.getBackgroundMusic());
		    
		    long insertId = database.insert("settings", null,
		        values);
		    
		    cursor = database.query("settings",
			        allColumns, "_id" + " = " + insertId, null,
			        null, null, null);
			    		    
		    cursor.moveToFirst();
			newSettings = cursorToSettings(cursor);
			cursor.close();
		
		} catch (Exception e) {
			// On failure, close the cursor, copy the database again and return null
			if (cursor != null)
				cursor.close();
			try{
				// An IOException from the copy is printed and any other Throwable is dropped, so
				// the copy attempt never escapes this method.
				try {
					dbHelper.copyDataBase();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (Throwable e1) {
			}
			newSettings = null;
		}
		return newSettings;
	}
	
	/**
	* -- Deleting all rows from the table.
	* @return void
	*/
	public void deleteSettings(Settings setting) {
	    database.delete("settings", null, null);
	}
	
	/**
	* -- Returning a List which contains the rows information. 
	* @return List<Settings>
	*/
	public List<Settings> getAllSettings() {
		List<Settings> settings = new ArrayList<Settings>();

	    Cursor cursor = database.query("settings",
	        allColumns, null, null, null, null, null);

	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	Settings setting = cursorToSettings(cursor);
	      settings.add(setting);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return settings;
	}

	/**
	* -- Getting the corresponded information. 
	* @return Settings
	*/
	private Settings cursorToSettings(Cursor cursor) {
		// Indexes 0 to 6 follow allColumns, and reordering either side shifts values into the
		// wrong fields.
		Settings setting = new Settings();
	    setting.setId(cursor.getLong(0));
	    setting.setRemoteServer(cursor.getString(1));
	    setting.setChatServer(cursor.getString(2));
	    setting.setCommonBackground(cursor.getString(3));
	    setting.setSyncFrequencyDays(cursor.getString(4));
	    setting.setNumberOfLevels(cursor.getString(5));
	    setting.setBackgroundMusic(cursor.getString(6));
	    
	    return setting;
	  }
}
