/*
 * Stores and reads movement records in t_movimientos and shows a short toast when a write changes
 * a row. insertMovimientos adds a row with a generated mov_pk and a pk_server of 0. getData
 * returns every row, newest first, as JSON objects whose keys equal the column names.
 * updateMovimientos later sets the status and pk_server of one row, found by mov_pk. The write
 * methods open and close their own helper, while getData uses this instance's connection and
 * closes it before returning.
 */
package com.example.fullaccess.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbMovimientos extends DbHelper {

    /**
     * Used both to build the per-call helpers in the write methods and to show the toasts.
     */
    Context context;

    public DbMovimientos(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The row key comes from AUTOINCREMENT and is returned as the id; the values put below fill
     * every other column except pk_server.
     */
    public long insertMovimientos(
            int mov_pk,
            String mov_usu_id,
            String mov_tipoId,
            String mov_movimiento,
            String mov_id,
            String mov_nombre,
            String mov_observacion,
            String mov_fotos,
            String mov_estado,
            String mov_timestamp) {
        // Stays 0 when any step throws, because the catch discards the exception; replace itself
        // returns -1 when the row cannot be written, so any value of 0 or less means nothing was
        // stored.
        long id = 0;
        try {
            DbHelper dbHelper = new DbHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("mov_usu_id", mov_usu_id);
            values.put("mov_tipoId", mov_tipoId);
            values.put("mov_movimiento", mov_movimiento);
            values.put("mov_id", mov_id);
            values.put("mov_nombre", mov_nombre);
            values.put("mov_observacion", mov_observacion);
            values.put("mov_fotos", mov_fotos);
            values.put("mov_estado", mov_estado);
            values.put("mov_timestamp", mov_timestamp);
            // No mov_pk is supplied, so there is no existing row to conflict with and replace acts
            // as a plain insert; the result is the new mov_pk, for example 5 when four rows have
            // been inserted before.
            id = db.replace("t_movimientos", null, values);
            dbHelper.close();
            // The toast appears only for a stored row, so the -1 and 0 failure results stay
            // silent.
            if (id > 0) {
                Toast.makeText(context, "Movimiento Registrado: " + id, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.toString();
        }
        return id;
    }

    public JSONArray getData() {
        SQLiteDatabase db = this.getReadableDatabase();
        // An empty WHERE clause with no arguments selects every row.
        String query = "" ;
        String[] selectionArgs = new String[0];
        String [] columns = {      "mov_usu_id",
                "mov_tipoId",
                "mov_movimiento",
                "mov_id",
                "mov_nombre",
                "mov_observacion",
                "mov_fotos",
                "mov_estado",
                "mov_timestamp",
                "mov_pk",
                "pk_server"};
        Cursor cursor = db.query(
                "t_movimientos",        // The table to query
                columns,                   // The array of columns to return (pass null to get all)
                query,                  // The WHERE clause
                selectionArgs,             // The values for the WHERE clause
                null,                      // don't group the rows
                null,                      // don't filter by row groups
                "mov_pk desc"                       // The sort order
        );
        JSONArray jsonArray = new JSONArray();
        // Cursor indexes follow the order of the columns array above, so adding or reordering a
        // column means changing both lists together.
        while(cursor.moveToNext()){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mov_usu_id", cursor.getString(0));
                jsonObject.put("mov_tipoId", cursor.getString(1));
                jsonObject.put("mov_movimiento", cursor.getString(2));
                jsonObject.put("mov_id", cursor.getString(3));
                jsonObject.put("mov_nombre", cursor.getString(4));
                jsonObject.put("mov_observacion", cursor.getString(5));
                jsonObject.put("mov_fotos", cursor.getString(6));
                jsonObject.put("mov_estado", cursor.getString(7));
                jsonObject.put("mov_timestamp", cursor.getString(8));
                // mov_pk and pk_server are integers in the table but are read with getString, so
                // the JSON holds them as strings such as "12" and "0".
                jsonObject.put("mov_pk", cursor.getString(9));
                jsonObject.put("pk_server", cursor.getString(10));
                jsonArray.put(jsonObject);
            }catch (JSONException e){
                throw new RuntimeException(e);
            }

        }
        Log.d("info@mail.example", "jsonArray.length: "+ jsonArray);
        cursor.close();
        db.close();
        return  jsonArray;
    }


    /**
     * Matches on mov_pk and returns how many rows changed: 1 when that row exists, and 0 when it
     * does not or when an exception is caught.
     */
    public int updateMovimientos(int mov_pk, String mov_estado, int pk_server) {
        int rowsAffected = 0;
        try {
            DbHelper dbHelper = new DbHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("mov_estado", mov_estado);
            // Overwrites the 0 that pk_server has held since the row was inserted.
            values.put("pk_server", pk_server);
            rowsAffected = db.update(
                    "t_movimientos",
                    values,
                    "mov_pk=?",
                    new String[] { String.valueOf(mov_pk) }
            );
            dbHelper.close();
            if (rowsAffected > 0) {
                Toast.makeText(context, "Movimiento Actualizado: " + mov_pk, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.toString();
        }
        return rowsAffected;
    }
}
