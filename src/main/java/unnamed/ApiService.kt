/*
 * Declares the Retrofit endpoints as RxJava Observables. Login and the slide-bar fetch decode into
 * HttpResult wrappers. The other calls take a full URL and return the raw ResponseBody for the
 * caller to read. The two @Streaming download calls do not buffer the body in memory, so the
 * caller reads the stream directly.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.ClassifyResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.http.bean.LoginResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    /**
     * 登录接口
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(ApiUrls.LOGIN)
    fun login(@Body requestBody: RequestBody): Observable<HttpResult<LoginResponse>>

    @POST
    fun postUrl(@Url url: String, @Body requestBody: RequestBody): Observable<ResponseBody>

    @GET
    fun getWithHeaders(@HeaderMap headers: Map<String, String>, @Url url: String): Observable<ResponseBody>

    // Range 头支持（分段下载）
    @GET
    @Streaming
    fun downloadRange(@Header("Range") range: String,
                      @Url url: String
    ): Observable<ResponseBody>

    // 完整流下载
    @GET
    @Streaming
    fun downloadStream(@Url url: String): Observable<ResponseBody>

    /**
     * The path starts with a slash, so Retrofit resolves it against the host root and ignores any
     * path in the base URL.
     */
    @POST("/example-service/api/video/slidebar")
    fun fetchSlideBar(@Body requestBody: RequestBody): Observable<HttpResult<ClassifyResponse>>

}
