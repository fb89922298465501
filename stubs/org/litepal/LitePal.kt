/*
 * Stand-in for LitePal (org.litepal, not served): counts the rows kept for a model class in the app's SQLite
 * database, in the table named after the class as LitePal names it. A class with no table has no rows.
 */
package org.litepal

import android.database.sqlite.SQLiteDatabase
import com.quaronia.finevideo.AppContext

object LitePal {
    private const val DB_NAME = "litepal.db"

    @JvmStatic
    fun count(modelClass: Class<*>): Int {
        val file = AppContext.getInstance().getDatabasePath(DB_NAME)
        if (!file.exists()) return 0
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            val table = modelClass.simpleName.lowercase()
            db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND lower(name) = ?", arrayOf(table)).use {
                if (!it.moveToFirst() || it.getInt(0) == 0) return 0
            }
            db.rawQuery("SELECT count(*) FROM $table", null).use { return if (it.moveToFirst()) it.getInt(0) else 0 }
        }
    }
}
