/*
 * Defines the local SQLite schema of three tables (users, the current session and recorded
 * movements) and opens the database file under a fixed name and version. The table classes extend
 * this helper, so they all reach the same database. onCreate builds all three tables the first
 * time the file is opened, and any later version change rebuilds them empty.
 */
package com.example.fullaccess.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade on the next open, which wipes every
     * table.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NOMBRE = "db_access_control";

    private static final String SQL_CREATE_USUARIOS = "CREATE TABLE t_usuarios " +
            "( usu_id TEXT PRIMARY KEY, " +
            "usu_password TEXT NOT NULL, " +
            "usu_token TEXT NOT NULL)";

    private static final String SQL_CREATE_SESSION = "CREATE TABLE t_sessions " +
            "( ses_usu_id TEXT PRIMARY KEY, " +
            "ses_usu_token TEXT NOT NULL)";

    /**
     * pk_server starts at 0 because insertMovimientos never sets it; only updateMovimientos writes
     * it.
     */
    private static final String SQL_CREATE_MOVIMIENTOS = "CREATE TABLE t_movimientos " +
            "( mov_pk INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "mov_usu_id TEXT, " +
            "mov_tipoId TEXT, "+
            "mov_movimiento  TEXT, "+
            "mov_id  TEXT, "+
            "mov_nombre  TEXT, "+
            "mov_observacion  TEXT, "+
            "mov_fotos TEXT, "+
            "mov_estado  TEXT, "+
            "mov_timestamp TEXT, "+
            "pk_server INTEGER NOT NULL DEFAULT 0)";

    public DbHelper (Context context) {
        super(context, DATABASE_NOMBRE , null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_USUARIOS);
        sqLiteDatabase.execSQL(SQL_CREATE_SESSION);
        sqLiteDatabase.execSQL(SQL_CREATE_MOVIMIENTOS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every upgrade, from any old version, drops and recreates all three tables, so stored
        // users, session and movements are lost instead of migrated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS t_usuarios");
        sqLiteDatabase.execSQL(SQL_CREATE_USUARIOS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS t_sessions");
        sqLiteDatabase.execSQL(SQL_CREATE_SESSION);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS t_movimientos");
        sqLiteDatabase.execSQL(SQL_CREATE_MOVIMIENTOS);
    }
}
