/*
 * videoType is never read. For example, templateType 3 counts as both photo-sing and image, and 1
 * counts as neither.
 */
package unnamed

/**
 * 模板类型：1 视频模板，2 图片换脸模板，3 照片唱歌模板；图片类模板打开图片详情页，其余打开视频详情页
 */
object TemplateTypeHelper {

    private const val TYPE_IMAGE = 2
    private const val TYPE_PHOTO_SING = 3

    fun isImageTemplate(templateType: Int, videoType: Int): Boolean =
        templateType == TYPE_IMAGE || isPhotoSingTemplate(templateType, videoType)

    fun isPhotoSingTemplate(templateType: Int, videoType: Int): Boolean = templateType == TYPE_PHOTO_SING
}
