/*
 * Continuation for a suspend call on a ThinClientConnector that carries fifteen object and two int
 * spill slots for the suspended method's locals. On resume it stores the result, sets the label's
 * sign bit and calls a static method again with four arguments, the last being itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.reflect.ReflectionIndex

import java.lang.reflect.InvocationTargetException

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ThinClientConnectorContinuation(private val connector: ThinClientConnector, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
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
   @JvmField var `L$9`: Any? = null
   @JvmField var `L$10`: Any? = null
   @JvmField var `L$11`: Any? = null
   @JvmField var `L$12`: Any? = null
   @JvmField var `L$13`: Any? = null
   @JvmField var `L$14`: Any? = null
   @JvmField var `I$0`: Int = 0
   @JvmField var `I$1`: Int = 0
   /**
    * The raw resumed value lands here, whether a normal value or the failure object inside the
    * Result.
    */
   @JvmField var result: Any? = null
   /**
    * The sign bit of this label is set on resume, with the low bits left intact.
    */
   @JvmField var label: Int = 0

   public override fun invokeSuspend(result: Result<Any?>): Any? {
      val key = 66338315226165L
      ReflectionIndex.field(-3548685254968097802L, key).set(this, result.value)
      // Marks the continuation as resumed before re-entering the suspended function
      val markedLabel = ReflectionIndex.field(-3548763750745055888L, key).getInt(this) or Int.MIN_VALUE
      // Example: label 4 becomes 4 or Int.MIN_VALUE = -2147483644.
      ReflectionIndex.field(-3548763750745055888L, key).setInt(this, markedLabel)
      // This target takes four arguments: a field value, two null placeholders, and this
      // continuation.
      val args = ReflectionIndex.args(ReflectionIndex.field(-3917340775708306112L, key).get(this), null, null, this)
      val method = ReflectionIndex.method(-3914461299598133157L, key)
      try {
         return method.invoke(null, *args)
      } catch (e: InvocationTargetException) {
         // Rethrows the target's own exception rather than the reflection wrapper.
         throw e.targetException
      }
   }
}
