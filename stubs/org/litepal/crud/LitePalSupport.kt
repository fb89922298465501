/*
 * Stand-in for LitePal's LitePalSupport: the base of the classes LitePal keeps, one table per class (named after the
 * class as LitePal names it) in the app's SQLite database litepal.db. save() adds the object's fields as a row, or
 * updates its row once it has one (saved or found); delete() removes that row; saveAsync() saves on a worker thread.
 */
package org.litepal.crud

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Modifier
import java.util.Date
import org.litepal.LitePal
import org.litepal.crud.async.SaveExecutor

open class LitePalSupport {
    /** The id of this object's row, 0 while it has none. */
    @Transient
    internal var baseObjId: Long = 0

    fun isSaved(): Boolean = baseObjId > 0

    /** Adds this object as a new row of its class's table (making the table or its missing columns first), or updates its row. */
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
        val table = LitePal.tableOf(javaClass)
        val file = LitePal.databaseFile().apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE IF NOT EXISTS $table (id INTEGER PRIMARY KEY AUTOINCREMENT)")
            val columns = db.rawQuery("PRAGMA table_info($table)", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(1) else null }.toSet()
            }
            fields.filter { it.name !in columns }.forEach { db.execSQL("ALTER TABLE $table ADD COLUMN ${it.name}") }
            if (isSaved()) return db.update(table, values, "id = ?", arrayOf(baseObjId.toString())) > 0
            baseObjId = db.insert(table, null, values)
            return baseObjId != -1L
        }
    }

    /** Saves on a worker thread; the executor tells its listener the result on the main thread. */
    fun saveAsync(): SaveExecutor = SaveExecutor().also { executor -> Thread { executor.finish(save()) }.start() }

    /** Removes this object's row; answers the rows removed. */
    fun delete(): Int {
        if (!isSaved()) return 0
        SQLiteDatabase.openDatabase(LitePal.databaseFile().path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            return db.delete(LitePal.tableOf(javaClass), "id = ?", arrayOf(baseObjId.toString())).also { baseObjId = 0 }
        }
    }
}
