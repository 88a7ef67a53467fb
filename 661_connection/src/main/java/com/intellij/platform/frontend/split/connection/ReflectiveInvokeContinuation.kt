/*
 * Resumes a suspended call through reflection: each time the coroutine machinery calls
 * invokeSuspend, it stores the outcome on this continuation, sets the top bit of an int field,
 * then calls a looked-up method on a looked-up target with arguments built from this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.access.MemberLookup

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ReflectiveInvokeContinuation(
  private val outer: ContinuationOwner,
  continuation: Continuation<in ReflectiveInvokeContinuation>,
) : ContinuationImpl(continuation as Continuation<Any?>) {
  var state: Int = 0
  var receiver: Any? = null
  var savedArgs: Any? = null
  var result: Any? = null

  override fun invokeSuspend(outcome: Result<Any?>): Any? {
    // Members are resolved through encoded keys rather than accessed directly.
    val key = 130361956657481L
    MemberLookup.field(7837836962532697984L, key).set(this, outcome.value)
    // OR with Int.MIN_VALUE sets only the sign bit and keeps the other bits, so 3 becomes
    // -2147483645.
    val flags = MemberLookup.field(7837885136800923753L, key).getInt(this) or Int.MIN_VALUE
    MemberLookup.field(7837885136800923753L, key).setInt(this, flags)
    val target = MemberLookup.field(7844172386549061667L, key).get(this)
    val args = MemberLookup.arguments(null, this as Continuation<*>)
    val method: Method = MemberLookup.method(7844370150221574414L, key)
    try {
      // Whatever the method returns, including the coroutine suspension marker, becomes the result
      // of this resumption.
      return method.invoke(target, *args)
    } catch (e: InvocationTargetException) {
      // Rethrowing the wrapped exception gives the caller the invoked method's own failure instead
      // of the reflection wrapper.
      throw e.targetException
    }
  }
}
