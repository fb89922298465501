/*
 * Process-wide SQLite helper, built lazily on the application context, with a single LocalFace
 * table for recently used portraits. Its DAO writes through writableDatabase and bumps a version
 * counter after each insert, update or delete; observeRecent maps that counter to a fresh query.
 * Reads build LocalFace objects from id, path and createTime columns, newest first.
 */
package com.quaronia.finevideo.common.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.quaronia.finevideo.AppContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import unnamed.LocalFace
import unnamed.LocalFaceDao

/**
 * 本地数据库：保存最近使用的人像
 */
class NiceDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    companion object {
        private const val DB_NAME = "nice.db"
        private const val DB_VERSION = 1
        private const val TABLE_LOCAL_FACE = "LocalFace"

        /**
         * Volatile so a thread outside the lock sees the finished instance.
         */
        @Volatile
        private var INSTANCE: NiceDatabase? = null

        /**
         * Double-checked lock: the second check inside synchronized stops two threads from
         * creating two helpers.
         */
        fun instance(): NiceDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: NiceDatabase(AppContext.getInstance()).also { INSTANCE = it }
        }
    }

    // 每次写入加一，让 observeRecent 重新查询
    private val localFaceVersion = MutableStateFlow(0)

    private val localFaceDao = object : LocalFaceDao {
        override fun insert(localFace: LocalFace) {
            writableDatabase.insert(TABLE_LOCAL_FACE, null, ContentValues().apply {
                // An id of 0 is left out, so AUTOINCREMENT assigns a new one.
                if (localFace.id != 0L) put("id", localFace.id)
                put("path", localFace.path)
                put("createTime", localFace.createTime)
            })
            localFaceVersion.value++
        }

        override fun deleteList(localFaceList: List<LocalFace>) {
            // Runs one delete per face, then bumps the version once, even for an empty list.
            localFaceList.forEach { writableDatabase.delete(TABLE_LOCAL_FACE, "id = ?", arrayOf(it.id.toString())) }
            localFaceVersion.value++
        }

        override fun delete(localFace: LocalFace) = deleteList(listOf(localFace))

        // StateFlow emits its current value on collection, so the first query runs immediately;
        // each later bump reruns it, and close bumps may be merged into one.
        override fun observeRecent(): Flow<List<LocalFace>> =
            localFaceVersion.map { query("ORDER BY createTime DESC LIMIT 5") }

        override fun update(localFace: LocalFace) {
            writableDatabase.update(TABLE_LOCAL_FACE, ContentValues().apply {
                put("path", localFace.path)
                put("createTime", localFace.createTime)
            }, "id = ?", arrayOf(localFace.id.toString()))
            localFaceVersion.value++
        }

        override fun getAllOrdered(): List<LocalFace> = query("ORDER BY createTime DESC")

        // Yields 0 if the cursor has no row.
        override fun count(): Int =
            readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE_LOCAL_FACE", null).use {
                if (it.moveToFirst()) it.getInt(0) else 0
            }

        // The order clause is appended to the SQL as given.
        private fun query(order: String): List<LocalFace> =
            readableDatabase.rawQuery("SELECT id, path, createTime FROM $TABLE_LOCAL_FACE $order", null).use {
                val list = ArrayList<LocalFace>()
                // Column indexes follow the SELECT order: id, path, createTime.
                while (it.moveToNext()) list.add(LocalFace(id = it.getLong(0), path = it.getString(1), createTime = it.getLong(2)))
                list
            }
    }

    fun localFaceDao(): LocalFaceDao = localFaceDao

    /**
     * Runs only when the database file is first created.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_LOCAL_FACE (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, createTime INTEGER NOT NULL)"
        )
    }

    /**
     * With version 1 there is nothing to migrate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
