/*
 * Continuation for a suspend method called on a ProductInfo instance: on resume it records the
 * result, flags its label and calls that instance method again with itself and a derived long. It
 * shares the reflective field lookup and exception unwrapping used by the other continuation
 * classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.reflect.ReflectionIndex

import java.lang.reflect.InvocationTargetException

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ProductInfoContinuation(
    private val productInfo: ProductInfo,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    // Spilled local, result and label of the suspended call; they are reached through ReflectionIndex
    @JvmField var `L$0`: Any? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val key = 75894065147897L
        // The long passed to the re-entered method is computed from the lookup key by XOR with a
        // fixed constant.
        val keyBits = key xor 0xf6d3a23d820L
        ReflectionIndex.field(3055748846056308149L, key).set(this, result.value)
        // Marks the continuation as resumed before re-entering the suspended function
        val markedLabel = ReflectionIndex.field(3055827980820949786L, key).getInt(this) or Int.MIN_VALUE
        ReflectionIndex.field(3055827980820949786L, key).setInt(this, markedLabel)
        // Unlike the static cases, the method is invoked on an object read from a field, with this
        // continuation first and the long second.
        val receiver = ReflectionIndex.field(3056690606516353942L, key).get(this)
        val args = ReflectionIndex.args(this, keyBits)
        val method = ReflectionIndex.method(3056331555340509247L, key)
        try {
            return method.invoke(receiver, *args)
        } catch (e: InvocationTargetException) {
            // The exception thrown inside the target replaces the InvocationTargetException
            // wrapper.
            throw e.targetException
        }
    }
}
