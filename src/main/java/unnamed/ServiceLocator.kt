package unnamed

import java.util.ServiceLoader

/**
 * 模块服务查找：按接口取出在 META-INF/services 中登记的实现，没有登记时为 null。
 */
object ServiceLocator {

    @JvmStatic
    fun <T> get(service: Class<T>): T? = ServiceLoader.load(service).firstOrNull()
}
