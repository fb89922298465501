/*
 * Parses responses in two stages. The shared ResponseConverter.instance is tried first, and only
 * when it throws ConvertException does the HTTP status decide what happens. A 2xx body is read as
 * JSON and its code field is compared with successKey, and a mismatch becomes a ResponseException.
 * Bodies that are not JSON, or lack the code field, go straight to the subclass's parseBody.
 * Statuses 400–499 and 500 and above raise typed exceptions.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import java.lang.reflect.Type
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * @param successKey 请求正常的状态码
 * @param codeKey 响应码字段名称
 * @param messageKey 响应信息字段名称
 */
abstract class BaseResponseParser(
    val successKey: String = "0",
    val codeKey: String = "code",
    val messageKey: String = "msg"
) : ResponseConverter {

    override fun <R : Any> parse(succeed: Type, response: Response): R? {
        try {
            // 先尝试直接序列化bean
            return ResponseConverter.instance.parse(succeed, response)
        } catch (e: ConvertException) {
            val status = response.code
            when {
                // 请求成功, 校验业务状态码
                status in 200..299 -> {
                    // Reading the body consumes it, and a missing body makes the result null.
                    val body = response.body?.string() ?: return null
                    return try {
                        JSONObject(body).run {
                            // The code is compared as a string, so a JSON number 0 matches the
                            // default "0". For example, {"code":1,"msg":"x"} throws a
                            // ResponseException with message "x" and code "1". A missing code
                            // field throws JSONException, which the catch below treats as a plain
                            // body.
                            val code = getString(codeKey)
                            if (code != successKey) throw ResponseException(
                                response,
                                optString(
                                    messageKey,
                                    NetConfig.app.getString(com.drake.net.R.string.no_error_message)
                                ),
                                null,
                                code
                            )
                            body.parseBody<R>(succeed)
                        }
                    } catch (e: JSONException) {
                        body.parseBody(succeed)
                    }
                }
                // 录入参错误
                status in 400..499 -> throw RequestParamsException(response, status.toString())
                // 服务器错误
                status >= 500 -> throw ServerResponseException(response, status.toString())
                else -> throw ConvertException(response)
            }

        }
    }

    /**
     * 可在这里对响应内容自定义解析.
     * @param succeed 成功时返回的类型
     * @receiver 响应体的string类型结果
     */
    abstract fun <R> String.parseBody(succeed: Type): R?
}
