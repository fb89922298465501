package unnamed

import kotlin.coroutines.RestrictsSuspension

/**
 * The type for recursive function passed to [DeepRecursiveFunction]. Use [callSuspending] to invoke the function
 * recursively.
 */
@SinceKotlin("1.7")
@WasExperimental(ExperimentalStdlibApi::class)
@RestrictsSuspension
public sealed class RecursiveScopeFunction<T, R> {
    /**
     * Invokes a recursive call.
     */
    public abstract suspend fun callSuspending(value: T): R

    /**
     * Invokes the given function recursively with [value].
     */
    public abstract suspend fun <U, S> DeepRecursiveFunction<U, S>.callWithScope(value: U): S

    /**
     * This function should not be called and will always lead to an error. Use [callWithScope]
     * or [callSuspending] instead.
     */
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "'invoke' should not be called from DeepRecursiveScope. " +
                "Use 'callRecursive' to do recursion in the heap instead of the call stack.",
        replaceWith = ReplaceWith("this.callRecursive(value)")
    )
    /**
     * As a member extension, this shadows the normal invoke inside the scope. The ERROR
     * deprecation stops direct calls at compile time, so recursion stays on the heap and not the
     * call stack.
     */
    @Suppress("UnusedReceiverParameter")
    public operator fun DeepRecursiveFunction<*, *>.invoke(value: Any?): Nothing {
        // Reached only if a call gets past the compile-time error.
        throw UnsupportedOperationException("Should not be called from DeepRecursiveScope")
    }
}
