package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 本地人像：图片路径和添加时间
 */
@Entity
data class LocalFace(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val path: String,
    val createTime: Long,
)
