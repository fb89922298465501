/*
 * Stand-in for LitePal (org.litepal, not served): the rows kept for a model class in the app's SQLite database
 * litepal.db, in the table named after the class as LitePal names it (a class with no table has no rows): their
 * count, and queries by a condition and an order.
 */
package org.litepal

import android.database.sqlite.SQLiteDatabase
import com.quaronia.finevideo.AppContext
import java.io.File

object LitePal {
    private const val DB_NAME = "litepal.db"

    internal fun databaseFile(): File = AppContext.getInstance().getDatabasePath(DB_NAME)

    internal fun tableOf(modelClass: Class<*>): String = modelClass.simpleName.lowercase()

    /** Runs [block] on the database read-only, or answers [none] when there is no database or no table yet. */
    internal fun <R> read(modelClass: Class<*>, none: R, block: (SQLiteDatabase, String) -> R): R {
        val file = databaseFile()
        if (!file.exists()) return none
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            val table = tableOf(modelClass)
            db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND lower(name) = ?", arrayOf(table)).use {
                if (!it.moveToFirst() || it.getInt(0) == 0) return none
            }
            return block(db, table)
        }
    }

    @JvmStatic
    fun count(modelClass: Class<*>): Int =
        read(modelClass, 0) { db, table -> db.rawQuery("SELECT count(*) FROM $table", null).use { if (it.moveToFirst()) it.getInt(0) else 0 } }

    /**
     * Rows matching the SQL condition conditions[0], whose "?" take the values that follow. An empty condition
     * matches every row (its values then have no place to go).
     */
    @JvmStatic
    fun where(vararg conditions: String?): FluentQuery = FluentQuery(conditions.toList())

    /** Every row, in the given order (for example "createDate desc"). */
    @JvmStatic
    fun order(column: String?): FluentQuery = FluentQuery(emptyList()).order(column)
}
