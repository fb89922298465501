/*
 * Stand-in for LitePal's LitePalSupport: the base of the classes LitePal keeps, one table per class (named after the
 * class as LitePal names it) in the app's SQLite database litepal.db; save() adds the object's fields as a row.
 */
package org.litepal.crud

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.quaronia.finevideo.AppContext
import java.lang.reflect.Modifier
import java.util.Date

open class LitePalSupport {
    /** Adds this object as a new row of its class's table, making the table or its missing columns first. */
    open fun save(): Boolean {
        val fields = javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
        val values = ContentValues()
        fields.forEach { field ->
            field.isAccessible = true
            when (val value = field.get(this)) {
                null -> values.putNull(field.name)
                is Boolean -> values.put(field.name, value)
                is Int -> values.put(field.name, value)
                is Long -> values.put(field.name, value)
                is Float -> values.put(field.name, value)
                is Double -> values.put(field.name, value)
                is Date -> values.put(field.name, value.time)
                else -> values.put(field.name, value.toString())
            }
        }
        val table = javaClass.simpleName.lowercase()
        val file = AppContext.getInstance().getDatabasePath("litepal.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE IF NOT EXISTS $table (id INTEGER PRIMARY KEY AUTOINCREMENT)")
            val columns = db.rawQuery("PRAGMA table_info($table)", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(1) else null }.toSet()
            }
            fields.filter { it.name !in columns }.forEach { db.execSQL("ALTER TABLE $table ADD COLUMN ${it.name}") }
            return db.insert(table, null, values) != -1L
        }
    }
}
