/*
 * Wraps the SQLite table Bonusquestions, reached through MySQLiteHelper, and maps its rows to
 * BonunsQuestions objects. Callers must call open before any insert, delete or query, because only
 * open assigns the database field, and call close when done. Each read queries allColumns, steps
 * the cursor from the first row to past the last, converts each row with cursorToBonusQuestion and
 * closes the cursor. The min and max id lookups give the id range of one level.
 */
package com.calrifen.trivia.utilities.BonusQuestion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calrifen.trivia.utilities.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class BonusQuestionDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * cursorToBonusQuestion reads these columns by position, so the order matters: index 0 must stay
     * qsnID and index 7 must stay Correct. Adding or moving a column means changing both places.
     */
    private String[] allColumns = { "qsnID",
            "LEVEL", "Text",
            "Answer1", "Answer2",
            "Answer3", "Answer4",
            "Correct" };

    /**
     * Only creates the helper; no database is opened until open is called.
     */
    public BonusQuestionDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Copies level through correct into a ContentValues, inserts it and returns a fresh object
     * read back from the new row. The result carries the database-assigned id, while the argument
     * keeps the id it had before.
     */
    public BonunsQuestions createBonusQuestion(BonunsQuestions bonusquestion) {

        ContentValues values = new ContentValues();

        values.put("LEVEL", bonusquestion.getBonusLevel());
        values.put("Text", bonusquestion.getBonusText());
        values.put("Answer1", bonusquestion.getBonusAnswer1());
        values.put("Answer2", bonusquestion.getBonusAnswer2());
        values.put("Answer3", bonusquestion.getBonusAnswer3());
        values.put("Answer4", bonusquestion.getBonusAnswer4());
        values.put("Correct", bonusquestion.getBonusCorrect());

        // Insert, then read the stored row back
        long insertId = database.insert("Bonusquestions", null, values);
        // Relies on the insert succeeding: on failure insert returns -1, no row matches, and
        // reading from the empty cursor throws.
        Cursor cursor = database.query("Bonusquestions", allColumns, "qsnID" + " = " + insertId,
                null, null, null, null);
        cursor.moveToFirst();

        BonunsQuestions newQuestions = cursorToBonusQuestion(cursor);
        cursor.close();

        return newQuestions;
    }

    // Deletes every row of the table, not only the given question
    public void deleteBonusQuestions(BonunsQuestions bonusquestion) {
        database.delete("Bonusquestions", null, null);
    }

    /**
     * Row order is whatever SQLite returns, since no orderBy is given. An empty table yields an
     * empty list, because moveToFirst leaves the cursor after the last row.
     */
    public List<BonunsQuestions> getAllBonusQuestion() {
        List<BonunsQuestions> Bonusquestions = new ArrayList<>();

        Cursor cursor = database.query("Bonusquestions",
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BonunsQuestions bonusquestion = cursorToBonusQuestion(cursor);
            Bonusquestions.add(bonusquestion);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return Bonusquestions;
    }
    
    /**
     * The id is joined into the selection text, so the list holds every row whose qsnID equals
     * qId, or nothing if no row matches.
     */
    public List<BonunsQuestions> getBonusQuestionById(int qId) {
        List<BonunsQuestions> questions = new ArrayList<>();

        Cursor cursor = database.query("Bonusquestions",
                allColumns, "qsnID"+"="+qId, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BonunsQuestions question = cursorToBonusQuestion(cursor);
            questions.add(question);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return questions;
    }

    /**
     * Sorts the level's rows by qsnID ascending and returns the first id; for a level holding ids
     * 5, 9 and 12 it returns 5. A level with no rows leaves the list empty, and get(0) throws
     * IndexOutOfBoundsException.
     */
    public int getQuestionMinId(int lvl) {
        List<BonunsQuestions> questions = new ArrayList<>();
        
        Cursor cursor = database.query("Bonusquestions",
                allColumns, "LEVEL"+"="+lvl, null, null, null, "qsnID");
        
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BonunsQuestions question = cursorToBonusQuestion(cursor);
            questions.add(question);
            cursor.moveToNext();
        }

        cursor.close();
        return (int) questions.get(0).getBonusQsnID();
    }

    /**
     * Same as getQuestionMinId but sorted descending, so for ids 5, 9 and 12 it returns 12. The
     * long id is narrowed to int.
     */
    public int getQuestionMaxId(int lvl) {
        List<BonunsQuestions> questions = new ArrayList<>();

        Cursor cursor = database.query("Bonusquestions",
                allColumns, "LEVEL"+"="+lvl, null, null, null, "qsnID"+" desc");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BonunsQuestions question = cursorToBonusQuestion(cursor);
            questions.add(question);
            cursor.moveToNext();
        }

        cursor.close();
        return (int) questions.get(0).getBonusQsnID();
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved the
     * cursor onto a row.
     */
    private BonunsQuestions cursorToBonusQuestion(Cursor cursor) {

        BonunsQuestions bquestion = new BonunsQuestions();

        bquestion.setBonusQsnId(cursor.getLong(0));
        bquestion.setBonusLevel(cursor.getString(1));
        bquestion.setBonusText(cursor.getString(2));
        bquestion.setBonusAnswer1(cursor.getString(3));
        bquestion.setBonusAnswer2(cursor.getString(4));
        bquestion.setBonusAnswer3(cursor.getString(5));
        bquestion.setBonusAnswer4(cursor.getString(6));
        bquestion.setBonusCorrect(cursor.getString(7));

        return bquestion;
    }

}
