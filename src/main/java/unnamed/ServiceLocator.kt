/*
 * Fixed lookup table. An interface that is not registered gives null; a registered one is cast to
 * the requested type.
 */
package unnamed

/**
 * 模块服务查找：按接口取实现
 */
object ServiceLocator {
    private val services: Map<Class<*>, Any> = mapOf(AgreementPageService::class.java to AgreementPages)

    @JvmStatic
    fun <T> get(serviceClass: Class<T>): T? = services[serviceClass]?.let { serviceClass.cast(it) }
}
