package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** 本地人脸照片：路径、保存时间；id 为数据库自增主键 */
@Entity
data class LocalFace(
    val path: String,
    val createTime: Long,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
)
