package com.calrifen.trivia.utilities.WinMsg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calrifen.trivia.utilities.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the winnnermsg table through MySQLiteHelper. open() must run before any query,
 * because database stays null until then.
 */
public class WinmsgDataSource {

	/** --- A field definition for the database. */
	private SQLiteDatabase database;
	
	/** --- A field definition for the helper */
	private MySQLiteHelper dbHelper;
	
	/**--- The winner message table columns. */
	private String[] allColumns ={
								"winmsg_id",
								"Message"
								};
	
	
	
	
	public WinmsgDataSource(Context context){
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
	* @return WinMsgs
	*/
	public WinMsgs createMsgs(WinMsgs msg) {
		ContentValues values = new ContentValues();
		values.put("Message", msg.getMessage());
		long insertId = database.insert("winnnermsg", null,values);
		// Reads the row back by its new id so the returned object carries the generated winmsg_id.
		// If insert fails it returns -1, no row matches, and reading the empty cursor throws.
		Cursor cursor = database.query("winnnermsg",
				allColumns, "winmsg_id" + " = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		WinMsgs newMsg = cursorToMessage(cursor);
		cursor.close();
		
		return newMsg;
	}
	
	/**
	* -- Deleting all rows from the table.
	* @return void
	*/
	public void deleteMsg(WinMsgs msg) {
		database.delete("winnnermsg", null, null);
	}
	
	/**
	* -- Returning a List which contains the rows information.
	* @return List<WinMsgs>
	*/
	public List<WinMsgs> getAllMessages() {
		List<WinMsgs> msgs = new ArrayList<WinMsgs>();
		
	    Cursor cursor = database.query("winnnermsg",
	        allColumns, null, null, null, null, null);

	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	WinMsgs msg= cursorToMessage(cursor);
	      msgs.add(msg);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return msgs;
	}
	
	/**
	* -- Getting the corresponded information.
	* @return WinMsgs
	*/
	private WinMsgs cursorToMessage(Cursor cursor) {
		// Reads by position, so indexes 0 and 1 must follow the order of allColumns.
		WinMsgs msg = new WinMsgs();
		msg.setId(cursor.getLong(0));
		msg.setMessage(cursor.getString(1));
	    return msg;
	}
}
