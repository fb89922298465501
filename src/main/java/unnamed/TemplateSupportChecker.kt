/*
 * A template is supported exactly when TemplateTypeHelper treats it as an image template, which
 * means type 2 or 3.
 */
package unnamed

/**
 * 本机能否制作该模板：照片唱歌和图片模板才走本地人像制作
 */
object TemplateSupportChecker {

    fun isSupported(templateType: Int, videoType: Int): Boolean =
        TemplateTypeHelper.isImageTemplate(templateType, videoType)
}
