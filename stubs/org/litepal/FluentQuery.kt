/* Stand-in for LitePal's FluentQuery: a condition and an order, then the matching rows as objects of a model class. */
package org.litepal

import android.database.Cursor
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Date
import org.litepal.crud.LitePalSupport

class FluentQuery internal constructor(private val conditions: List<String?>) {
    private var orderBy: String? = null

    /** Orders by [column] (with "asc"/"desc"); an empty one keeps the table's order. */
    fun order(column: String?): FluentQuery = apply { orderBy = column?.takeIf { it.isNotBlank() } }

    fun <T> find(modelClass: Class<T>): MutableList<T> = LitePal.read(modelClass, ArrayList()) { db, table ->
        val selection = conditions.firstOrNull()?.takeIf { it.isNotBlank() }
        val args = if (selection == null) null else conditions.drop(1).map { it.orEmpty() }.toTypedArray()
        db.query(table, null, selection, args, null, null, orderBy).use { cursor ->
            val rows = ArrayList<T>()
            while (cursor.moveToNext()) rows.add(read(cursor, modelClass))
            rows
        }
    }

    private fun <T> read(cursor: Cursor, modelClass: Class<T>): T {
        val row = modelClass.getDeclaredConstructor().newInstance()
        modelClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }.forEach { field ->
            val index = cursor.getColumnIndex(field.name)
            if (index >= 0 && !cursor.isNull(index)) {
                field.isAccessible = true
                field.set(row, value(cursor, index, field))
            }
        }
        (row as? LitePalSupport)?.baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
        return row
    }

    /**
     * Only int, long, boolean, float, double and Date fields are read here by their own types, and
     * every other field type is given the column's string, unlike LitePal, which also reads short,
     * char and byte[] fields by their own types.
     */
    private fun value(cursor: Cursor, index: Int, field: Field): Any? = when (field.type) {
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(index)
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(index)
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(index) != 0
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(index)
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(index)
        Date::class.java -> Date(cursor.getLong(index))
        else -> cursor.getString(index)
    }
}
