/* Stand-in for LitePal's LitePal: counts the rows of a class's table in the app's SQLite database. */
package org.litepal

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.quaronia.finevideo.AppContext

object LitePal {

    private val helper by lazy {
        object : SQLiteOpenHelper(AppContext.getInstance(), "litepal.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {}
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    /** A class's table, as LitePal names it (the class's simple name), made when first used. */
    private fun table(modelClass: Class<*>): String {
        val name = modelClass.simpleName.lowercase()
        helper.writableDatabase.execSQL("create table if not exists $name (id integer primary key autoincrement)")
        return name
    }

    @JvmStatic
    fun count(modelClass: Class<*>): Int =
        DatabaseUtils.queryNumEntries(helper.readableDatabase, table(modelClass)).toInt()
}
