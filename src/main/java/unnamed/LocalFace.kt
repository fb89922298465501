package unnamed

/** 本地人脸照片：路径、保存时间 */
data class LocalFace(val path: String, val createTime: Long)
