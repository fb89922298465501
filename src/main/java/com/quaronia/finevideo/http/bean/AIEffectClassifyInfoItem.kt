/*
 * One AI effect category entry, usable as a multi-type list item through itemType and passed
 * between screens as a Parcelable.
 */
package com.quaronia.finevideo.http.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * AI 特效分类项：所属特效、缩略图、跳转信息、锁定方式、分类地址；itemType_2 为 0 是普通模板
 */
class AIEffectClassifyInfoItem(
    val actionType: Int,
    val id: String,
    val bgUrlSmall: String,
    val redirectUrl: String?,
    val name: String,
    val redirectJson: String?,
    val lockType: Int,
    val classifyUrl: String,
    val itemType_2: Int,
    override val itemType: Int,
) : MultiItemEntity, Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; non-null strings fall back to
     * "" when the parcel holds null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Any field added here must be read at the same place in the private constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(actionType)
        dest.writeString(id)
        dest.writeString(bgUrlSmall)
        dest.writeString(redirectUrl)
        dest.writeString(name)
        dest.writeString(redirectJson)
        dest.writeInt(lockType)
        dest.writeString(classifyUrl)
        dest.writeInt(itemType_2)
        dest.writeInt(itemType)
    }

    /**
     * No file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<AIEffectClassifyInfoItem> {
        override fun createFromParcel(source: Parcel) = AIEffectClassifyInfoItem(source)
        override fun newArray(size: Int) = arrayOfNulls<AIEffectClassifyInfoItem>(size)
    }
}
