/*
 * OkHttp interceptor that forces cache-only requests while offline and rewrites the response's
 * Cache-Control. Connectivity is checked once before proceeding and again afterwards, so the
 * request branch and the response branch can differ if the network changes in between.
 */
package unnamed

import com.quaronia.finevideo.AppContext
import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        //网络不可用，强制读取缓存
        if (!NetworkUtils.isNetworkAvailable(AppContext.context)) {
            // With FORCE_CACHE, OkHttp answers only from its cache and returns a 504 when nothing
            // suitable is cached.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        val originalResponse = chain.proceed(request)
        if (NetworkUtils.isNetworkAvailable(AppContext.context)) {
            //有网络的情况下,缓存立即过期
            val maxAge = 0
            // max-age=0 lets the response be stored but makes it stale at once.
            return originalResponse
                    .newBuilder()
                    .header("Cache-Control", "public, max-age=$maxAge")
                    .removeHeader("Retrofit")
                    .build()
        } else {
            //无网络的情况下,以请求时间为基准,4周后过期
            val maxAge = 60 * 60 * 24 * 28
            // 60*60*24*28 = 2,419,200 seconds.
            return originalResponse
                    .newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxAge")
                    .removeHeader("nyn") // 清除头信息
                    .build()
        }

    }
}
