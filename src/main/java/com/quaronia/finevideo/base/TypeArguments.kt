/*
 * Finds the concrete class behind a base class's type parameter, following type variables that
 * intermediate generic classes pass down.
 */
package com.quaronia.finevideo.base

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/** 子类在泛型基类 [base] 上给出的第 [index] 个类型参数（绑定类、ViewModel 类） */
internal fun Any.typeArgumentOf(base: Class<*>, index: Int): Class<*> {
    // 中间的泛型基类把类型参数传下去时，按子类给出的实参解析
    val resolved = HashMap<TypeVariable<*>, Type>()
    var type = javaClass.genericSuperclass
    // Example: A extends Mid<XBinding> and Mid<T> extends BaseVBActivity<T, VM>; the first step
    // records T as XBinding, the next reaches the base.
    while (type !is ParameterizedType || type.rawType != base) {
        if (type is ParameterizedType) {
            val arguments = type.actualTypeArguments
            (type.rawType as Class<*>).typeParameters.forEachIndexed { i, variable ->
                val actual = arguments[i]
                resolved[variable] = resolved[actual] ?: actual
            }
        }
        // Moves up one superclass, stepping through the raw class when the current type is
        // parameterized.
        type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
    }
    val argument = type.actualTypeArguments[index]
    // A type variable resolved along the way is swapped for its recorded class.
    return (resolved[argument] ?: argument) as Class<*>
}
