/*
 * Maps rows of the SQLite table questions, reached through MySQLiteHelper, to Questions objects
 * and back. open must run before any other call, since it is the only place the database field is
 * set; close releases the helper. Reads query allColumns, walk the cursor row by row, convert each
 * row with cursorToQuestion and close the cursor before returning.
 */
package com.calrifen.trivia.utilities.Question;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calrifen.trivia.utilities.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * cursorToQuestion reads by index, so this order is a contract: index 0 must be qsnID and index
     * 7 must be Correct. Any change must be made in both places.
     */
    private String[] allColumns = { "qsnID",
            "LEVEL", "Text",
            "Answer1", "Answer2",
            "Answer3", "Answer4",
            "Correct" };

    /**
     * Builds the helper only; the database stays unset until open runs.
     */
    public QuestionDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts level through correct, then queries the new row by its returned id and converts it.
     * The caller gets a new object holding the assigned qsnID, and the passed-in question is left
     * unchanged.
     */
    public Questions createQuestion(Questions question) {

        ContentValues values = new ContentValues();
        
        values.put("LEVEL", question.getLevel());
        values.put("Text", question.getText());
        values.put("Answer1", question.getAnswer1());
        values.put("Answer2", question.getAnswer2());
        values.put("Answer3", question.getAnswer3());
        values.put("Answer4", question.getAnswer4());
        values.put("Correct", question.getCorrect());

        // Insert, then read the stored row back
        long insertId = database.insert("questions", null, values);
        // If the insert fails, insertId is -1, the cursor is empty, and cursorToQuestion throws
        // when it reads column 0.
        Cursor cursor = database.query("questions", allColumns, "qsnID" + " = " + insertId,
                null, null, null, null);
        cursor.moveToFirst();

        Questions newQuestions = cursorToQuestion(cursor);
        cursor.close();

        return newQuestions;
    }

    // Deletes every row of the table, not only the given question
    public void deleteQuestions(Questions question) {
        database.delete("questions", null, null);
    }

    /**
     * No orderBy is given, so rows come back in SQLite's own order. With no rows, moveToFirst
     * fails, isAfterLast is true at once and the list stays empty.
     */
    public List<Questions> getAllQuestions() {
        List<Questions> questions = new ArrayList<>();

        Cursor cursor = database.query("questions",
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Questions question = cursorToQuestion(cursor);
            questions.add(question);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return questions;
    }
    
    /**
     * Returns a list rather than a single object: every row with qsnID equal to qId, and an empty
     * list when none match.
     */
    public List<Questions> getQuestionById(int qId) {
        List<Questions> questions = new ArrayList<>();

        Cursor cursor = database.query("questions",
                allColumns, "qsnID"+"="+qId, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Questions question = cursorToQuestion(cursor);
            questions.add(question);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return questions;
    }

    /**
     * Orders the given level's rows by qsnID ascending and returns the first. For ids 3, 7 and 20
     * the result is 3. If the level has no rows, get(0) throws IndexOutOfBoundsException.
     */
    public int getQuestionMinId(int lvl) {
        List<Questions> questions = new ArrayList<>();
        
        Cursor cursor = database.query("questions",
                allColumns, "LEVEL"+"="+lvl, null, null, null, "qsnID");
        
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Questions question = cursorToQuestion(cursor);
            questions.add(question);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return (int) questions.get(0).getQsnID();
    }

    /**
     * Mirror of getQuestionMinId with descending order, so ids 3, 7 and 20 give 20. The long id is
     * cast to int.
     */
    public int getQuestionMaxId(int lvl) {
        List<Questions> questions = new ArrayList<>();

        Cursor cursor = database.query("questions",
                allColumns, "LEVEL"+"="+lvl, null, null, null, "qsnID"+" desc");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Questions question = cursorToQuestion(cursor);
            questions.add(question);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return (int) questions.get(0).getQsnID();
    }

    /**
     * Takes values by column index in allColumns order from the row the cursor currently points
     * at.
     */
    private Questions cursorToQuestion(Cursor cursor) {
        Questions question = new Questions();

        question.setQsnId(cursor.getLong(0));
        question.setLevel(cursor.getString(1));
        question.setText(cursor.getString(2));
        question.setAnswer1(cursor.getString(3));
        question.setAnswer2(cursor.getString(4));
        question.setAnswer3(cursor.getString(5));
        question.setAnswer4(cursor.getString(6));
        question.setCorrect(cursor.getString(7));

        return question;
    }

}
