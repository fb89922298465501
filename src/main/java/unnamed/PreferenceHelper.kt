/*
 * Backed by two SharedPreferences files named after the package: one for primitive values and one
 * for JSON-wrapped objects. Typed getters read the whole map and cast the entry, so a missing key
 * and a wrong type both give the default. Object entries hold the class name next to the Gson
 * tree, so get can rebuild them with reflection. remove clears a key from both files.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quaronia.finevideo.AppContext

/**
 * SharedPreferences 存取。基本类型存在一个文件里，对象以 JSON（连同类名）存在另一个文件里。
 * 取值时类型不符按默认值处理。
 */
object PreferenceHelper {
    private val gson = Gson()

    /** 素材地址 [url] 下载到的本地路径 */
    @JvmStatic
    fun saveVideoPath(url: String?, path: String) = putString("video_path_" + url, path)

    @JvmStatic
    fun getVideoPath(url: String?): String = getString("video_path_" + url)

    @JvmStatic
    fun removeVideoPath(url: String?) = remove("video_path_" + url)

    /** 字符串值，没有时为 "" */
    @JvmStatic
    fun getValue(key: String): String = getString(key)

    @JvmStatic
    fun putValue(key: String, value: String?) = putString(key, value)

    private fun prefs(): SharedPreferences =
        AppContext.getInstance().getSharedPreferences(AppContext.getInstance().packageName + "_preferences", Context.MODE_PRIVATE)

    private fun objects(): SharedPreferences =
        AppContext.getInstance().getSharedPreferences(AppContext.getInstance().packageName + "_objects", Context.MODE_PRIVATE)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = prefs().all[key] as? Boolean ?: defValue

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = prefs().all[key] as? String ?: defValue

    /**
     * A null value removes the key, as Editor.putString treats null like remove.
     */
    @JvmStatic
    fun putString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, defValue: Int = 0): Int = prefs().all[key] as? Int ?: defValue

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defValue: Long = 0L): Long = prefs().all[key] as? Long ?: defValue

    /**
     * apply writes asynchronously; readers in the same process see the new value at once.
     */
    @JvmStatic
    fun putLong(key: String, value: Long) = prefs().edit().putLong(key, value).apply()

    @JvmStatic
    fun remove(key: String) {
        prefs().edit().remove(key).apply()
        // The key could be in either file, so both are cleared.
        objects().edit().remove(key).apply()
    }

    /** 保存对象 */
    @JvmStatic
    fun put(key: String, value: Any?) {
        // A null value deletes the entry, so a later get returns null.
        if (value == null) {
            objects().edit().remove(key).apply()
            return
        }
        val entry = JsonObject()
        // Stores the runtime class name so get can rebuild the same type without the caller naming
        // it.
        entry.addProperty("class", value.javaClass.name)
        entry.add("value", gson.toJsonTree(value))
        objects().edit().putString(key, entry.toString()).apply()
    }

    /** 读取保存的对象，没有时为 null */
    @JvmStatic
    fun get(key: String): Any? {
        val json = objects().getString(key, null) ?: return null
        return try {
            // Any failure, such as bad JSON or a class name that no longer resolves, ends in the
            // catch and gives null.
            val entry = JsonParser.parseString(json).asJsonObject
            gson.fromJson(entry.get("value"), Class.forName(entry.get("class").asString))
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun save(key: String, value: Any?) = put(key, value)

    @JvmStatic
    fun putObject(key: String, value: Any?) = put(key, value)

    @JvmStatic
    fun load(key: String): Any? = get(key)
}
