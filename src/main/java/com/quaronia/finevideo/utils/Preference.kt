/*
 * Stores and reads one typed value under a SharedPreferences key, and can be used as a Kotlin
 * property delegate through getValue and setValue. Long, String, Int, Boolean and Float values go
 * straight to the matching typed getter or putter. Any other value is written with Java object
 * serialization, turned into text with the charset name from StringDecoder.decode, then
 * URL-encoded and kept as a string. read picks its branch from the runtime type of the default,
 * while write picks from the value given, so the two must match for a key. All instances share one
 * lazily opened preferences file held in the companion.
 */
package com.quaronia.finevideo.utils

import android.annotation.SuppressLint
import android.content.Context
import com.quaronia.finevideo.AppContext
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty
import unnamed.StringDecoder

/**
 * 基于 SharedPreferences 的属性委托，非基本类型序列化后以字符串保存
 */
class Preference<T>(val key: String, private val defaultValue: T) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = read(key, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(key, value)

    @Suppress("UNCHECKED_CAST")
    fun read(key: String, defaultValue: T): T {
        // The branch follows the default's type, not what is stored. For a non-primitive type the
        // default is serialized first, so a missing key deserializes back to the default. A null
        // default also goes to the else branch.
        return when (defaultValue) {
            is Long -> getSharedPrefs().getLong(key, defaultValue as Long)
            is String -> getSharedPrefs().getString(key, defaultValue as String?)!!
            is Int -> getSharedPrefs().getInt(key, defaultValue as Int)
            is Boolean -> getSharedPrefs().getBoolean(key, defaultValue as Boolean)
            is Float -> getSharedPrefs().getFloat(key, defaultValue as Float)
            else -> deserialize(
                getSharedPrefs().getString(key, serialize(defaultValue))!!)
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    fun <A> deserialize(str: String): A {
        // Reverses serialize step by step: it URL-decodes, rebuilds the bytes with the same
        // charset, then reads one object. The cast to A is unchecked, so a wrong type only fails
        // where the result is used.
        val value = URLDecoder.decode(str, StringDecoder.decode("", ""))
            .toByteArray(Charset.forName(StringDecoder.decode("", "")))
        val objectByArrayInputStream = ByteArrayInputStream(value)
        val objectInputStream = ObjectInputStream(objectByArrayInputStream)
        val obj = objectInputStream.readObject()
        objectInputStream.close()
        objectByArrayInputStream.close()
        return obj as A
    }

    @SuppressLint("CommitPrefEdits")
    fun write(key: String, value: T) = with(getSharedPrefs().edit()) {
        // Uses the same branches as read. with returns the Editor from the put call, and that
        // Editor's own apply() stores the change asynchronously.
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, serialize(value))
        }
    }.apply()

    fun <A> serialize(obj: A): String {
        val objectByteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(objectByteArrayOutputStream)
        objectOutputStream.writeObject(obj)
        val serializedObj =
            objectByteArrayOutputStream.toString(StringDecoder.decode("", "")).let {
                URLEncoder.encode(it, StringDecoder.decode("", ""))
            }
        objectOutputStream.close()
        objectByteArrayOutputStream.close()
        return serializedObj
    }

    companion object {
        private val prefsName: String = StringDecoder.decode("", "")
        /**
         * Opened on first access through AppContext, so the application instance must be available
         * before any read or write.
         */
        private val prefs by lazy {
            AppContext.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        }


        /**
         * These companion helpers act on the whole shared file and do not depend on any instance's
         * key.
         */
        fun remove(key: String) = getSharedPrefs().edit().remove(key).apply()

        fun clear() = getSharedPrefs().edit().clear().apply()

        fun contains(key: String) = getSharedPrefs().contains(key)

        fun getAll() = getSharedPrefs().all

        private fun getSharedPrefs() = prefs
    }

}
