/*
 * Keeps user credentials in t_usuarios and checks a user id and password against them.
 * insertaUsuario writes or replaces the row for a user id. validateUserPassword returns the
 * matching user's id and token under the same key names that DbSessions.getSession uses. An empty
 * result means no row matched both values.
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

public class DbUsuarios extends DbHelper {

    Context context;
    public DbUsuarios(Context context) {
        super(context);
        this.context = context;

    }

    public long insertaUsuario (String usu_id, String usu_password, String usu_token){
        long id = 0;
        try {
            DbHelper dbHelper = new DbHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("usu_id", usu_id);
            values.put("usu_password", usu_password);
            values.put("usu_token", usu_token);
            // usu_id is the primary key, so replace deletes any row with the same id and inserts
            // the new values, updating password and token in one call.
            id = db.replace(
                    "t_usuarios",
                    null,
                    values
            );
            dbHelper.close();
        } catch (Exception ex) {
            ex.toString();
        }

        return id;
    }

    public JSONArray validateUserPassword(String usu_id, String usu_password) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Both values are bound as parameters, and a match needs the exact id and the exact stored
        // password text; usu_id is unique, so at most one object comes back.
        String query = "usu_id = ? and usu_password = ?" ;
        String[] selectionArgs = {usu_id,usu_password};
        String [] columns = {"usu_id", "usu_token"};
        Cursor cursor = db.query(
                "t_usuarios",        // The table to query
                columns,                   // The array of columns to return (pass null to get all)
                query,                  // The WHERE clause
                selectionArgs,             // The values for the WHERE clause
                null,                      // don't group the rows
                null,                      // don't filter by row groups
                null                       // The sort order
                );
        JSONArray jsonArray = new JSONArray();
        while(cursor.moveToNext()){
            try {
                JSONObject jsonObject = new JSONObject();
                // The keys use the ses_ prefix of getSession's output instead of this table's
                // column names.
                jsonObject.put("ses_usu_id", cursor.getString(0));
                jsonObject.put("ses_usu_token", cursor.getString(1));
                jsonArray.put(jsonObject);
            }catch (JSONException e){
                throw new RuntimeException(e);
            }

        }
        Log.d("dbusuarios@mail.example", "jsonArray.length: "+ jsonArray.length());
        cursor.close();
        db.close();
        return  jsonArray;
    }


}
