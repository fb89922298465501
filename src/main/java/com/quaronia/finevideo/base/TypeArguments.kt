package com.quaronia.finevideo.base

import java.lang.reflect.ParameterizedType

/** 子类在泛型基类 [base] 上给出的第 [index] 个类型参数（绑定类、ViewModel 类） */
internal fun Any.typeArgumentOf(base: Class<*>, index: Int): Class<*> {
    var type = javaClass.genericSuperclass
    while (type !is ParameterizedType || type.rawType != base) {
        type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
    }
    return type.actualTypeArguments[index] as Class<*>
}
