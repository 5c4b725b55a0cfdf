/*
 * Opens the local SQLite database notification_db at schema version 1, and on first open creates a
 * notifications table whose rows get an autoincrement id and a timestamp defaulting to insert
 * time.
 */
package com.melvitec.cinemark.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class NotificationDatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        val createTableSQL = "CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, url TEXT, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)"
        db.execSQL(createTableSQL)
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves an existing table unchanged.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, i: Int, i1: Int) {}

    companion object {
        private const val DATABASE_NAME = "notification_db"
        private const val DATABASE_VERSION = 1
    }
}
