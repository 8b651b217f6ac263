/*
 * Keeps at most one stored session in t_sessions, holding a user id and its token.
 * insertOrReplaceSession empties the table before writing, so a new session always replaces the
 * previous one, and deleteSession empties it outright. getSession returns the stored rows as a
 * JSON array with zero or one object. The write methods open and close their own helper, while the
 * read uses this instance's connection.
 */
package com.example.fullaccess.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbSessions extends DbHelper {

    Context context;
    public DbSessions(Context context) {
        super(context);
        this.context = context;

    }

    public long insertOrReplaceSession(String ses_usu_id, String ses_usu_token) {
        long id = 0;
        try {
            DbHelper dbHelper = new DbHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Clearing first keeps the table at one row even when the new user id differs from the
            // stored one; replace alone conflicts only on the same ses_usu_id.
            db.execSQL("DELETE FROM t_sessions");
            ContentValues values = new ContentValues();
            values.put("ses_usu_id", ses_usu_id);
            values.put("ses_usu_token", ses_usu_token);
            // Returns the new rowid; it is -1 when replace fails and stays 0 when an exception is
            // caught.
            id = db.replace("t_sessions", null, values);
            dbHelper.close();
        } catch (Exception ex) {
            ex.toString();
        }
        return id;
    }

    public void deleteSession() {
        try {
            DbHelper dbHelper = new DbHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Deletes without a WHERE clause, so any stored session is removed; on an empty table
            // it does nothing.
            db.execSQL("DELETE FROM t_sessions");
            dbHelper.close();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    public JSONArray getSession() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "" ;

        String[] selectionArgs = new String[0];
        String [] columns = {"ses_usu_id", "ses_usu_token"};
        Cursor cursor = db.query(
                "t_sessions",        // The table to query
                columns,                   // The array of columns to return (pass null to get all)
                query,                  // The WHERE clause
                selectionArgs,             // The values for the WHERE clause
                null,                      // don't group the rows
                null,                      // don't filter by row groups
                null                       // The sort order
        );
        JSONArray jsonArray = new JSONArray();
        // Returns an empty array when no session is stored; otherwise the clearing in
        // insertOrReplaceSession limits it to one object.
        while(cursor.moveToNext()){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ses_usu_id", cursor.getString(0));
                jsonObject.put("ses_usu_token", cursor.getString(1));
                jsonArray.put(jsonObject);
            }catch (JSONException e){
                throw new RuntimeException(e);
            }

        }
        Log.d("info@mail.example", "jsonArray.length: "+ jsonArray.length());
        cursor.close();
        db.close();
        return  jsonArray;
    }
}
