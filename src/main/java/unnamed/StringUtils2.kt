/*
 * Null-safe text checks. isEmpty and isValid treat null and "" alike, and hasText also rejects
 * text made only of whitespace. The String? extensions below pass their work to these methods.
 */
package unnamed

/**
 * 字符串判空
 */
object StringUtils2 {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /**
     * Whitespace-only text fails here; for example "  " gives false, while isNotEmpty("  ") gives
     * true.
     */
    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    /** 11 位手机号 */
    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = phone != null && phone.matches(Regex("1\\d{10}"))

    @JvmStatic
    fun isValidUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://") || url.startsWith("https://"))

    @JvmStatic
    fun contains(text: String, part: String): Boolean = text.contains(part)

    @JvmStatic
    fun isValid(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isInvalid(text: CharSequence?): Boolean = text.isNullOrEmpty()
}

/**
 * Rejects null, "" and whitespace-only text.
 */
fun String?.isNotNullOrBlank(): Boolean = StringUtils2.hasText(this)

fun String?.isNotNullOrEmpty(): Boolean = StringUtils2.isNotEmpty(this)

fun String?.isNotEmptyText(): Boolean = StringUtils2.isNotEmpty(this)

fun String?.isEmptyText(): Boolean = StringUtils2.isEmpty(this)

/** 是否以 [suffix] 结尾（不分大小写） */
fun String.endsWithSuffix(suffix: String): Boolean = endsWith(suffix, ignoreCase = true)
