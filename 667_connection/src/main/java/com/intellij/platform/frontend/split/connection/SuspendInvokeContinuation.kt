/*
 * Continuation for a suspend call on a ConnectionRequest that keeps nine object and seven int
 * spill slots, so the suspended method can save that many locals across a suspension. On resume it
 * records the result, sets the label's sign bit and re-enters the static method with a field
 * value, a null and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.reflect.ReflectionIndex

import java.lang.reflect.InvocationTargetException

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendInvokeContinuation(private val request: ConnectionRequest, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
   // Spilled locals, result and label of the suspended call; they are reached through ReflectionIndex
   @JvmField var `L$0`: Any? = null
   @JvmField var `L$1`: Any? = null
   @JvmField var `L$2`: Any? = null
   @JvmField var `L$3`: Any? = null
   @JvmField var `L$4`: Any? = null
   @JvmField var `L$5`: Any? = null
   @JvmField var `L$6`: Any? = null
   @JvmField var `L$7`: Any? = null
   @JvmField var `L$8`: Any? = null
   @JvmField var `I$0`: Int = 0
   @JvmField var `I$1`: Int = 0
   @JvmField var `I$2`: Int = 0
   @JvmField var `I$3`: Int = 0
   @JvmField var `I$4`: Int = 0
   @JvmField var `I$5`: Int = 0
   @JvmField var `I$6`: Int = 0
   /**
    * Holds the raw resumed value, or the failure object carried by the Result, for the re-entered
    * method to read.
    */
   @JvmField var result: Any? = null
   /**
    * After resume the sign bit of this label is set while the low bits keep the step to resume at.
    */
   @JvmField var label: Int = 0

   public override fun invokeSuspend(result: Result<Any?>): Any? {
      val key = 103436614799555L
      ReflectionIndex.field(-7664246322326398878L, key).set(this, result.value)
      // Marks the continuation as resumed before re-entering the suspended function
      val markedLabel = ReflectionIndex.field(-7664147940402288768L, key).getInt(this) or Int.MIN_VALUE
      // Example: label 3 is rewritten as 3 or Int.MIN_VALUE = -2147483645.
      ReflectionIndex.field(-7664147940402288768L, key).setInt(this, markedLabel)
      // The argument order is a field value, a null placeholder, and this continuation last.
      val args = ReflectionIndex.args(ReflectionIndex.field(-7663944912983146034L, key).get(this), null, this)
      val method = ReflectionIndex.method(-7912726100313398967L, key)
      try {
         // A null receiver means a static target method.
         return method.invoke(null, *args)
      } catch (e: InvocationTargetException) {
         throw e.targetException
      }
   }
}
