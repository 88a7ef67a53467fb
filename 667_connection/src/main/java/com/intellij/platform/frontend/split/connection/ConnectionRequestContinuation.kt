/*
 * Continuation object for a suspend call on a ConnectionRequest: when resumed, it stores the
 * incoming result, flags its label, and re-enters a static suspend method with itself as the last
 * argument. The object and int fields hold the state that the re-entered method reads back through
 * reflective lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.reflect.ReflectionIndex

import java.lang.reflect.InvocationTargetException

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ConnectionRequestContinuation(private val request: ConnectionRequest, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
   // Spilled local, result and label of the suspended call; they are reached through ReflectionIndex
   @JvmField var `L$0`: Any? = null
   @JvmField var result: Any? = null
   @JvmField var label: Int = 0

   public override fun invokeSuspend(result: Result<Any?>): Any? {
      val key = 77594862651552L
      // The resumed value, or the failure object held by the Result, is stored before re-entry so
      // the called method can inspect it.
      ReflectionIndex.field(-8231160745812996144L, key).set(this, result.value)
      // Marks the continuation as resumed before re-entering the suspended function
      val markedLabel = ReflectionIndex.field(-8231097275498761014L, key).getInt(this) or Int.MIN_VALUE
      ReflectionIndex.field(-8231097275498761014L, key).setInt(this, markedLabel)
      // Arguments are a value read from one of this object's fields, a null, and this
      // continuation, in that order.
      val args = ReflectionIndex.args(ReflectionIndex.field(-8230356435131730704L, key).get(this), null, this)
      val method = ReflectionIndex.method(-8230448532856180149L, key)
      try {
         // The null receiver means the looked-up method is invoked as a static method.
         return method.invoke(null, *args)
      } catch (e: InvocationTargetException) {
         // Unwrapping the reflection wrapper lets callers see the exception the called method
         // actually threw.
         throw e.targetException
      }
   }
}
