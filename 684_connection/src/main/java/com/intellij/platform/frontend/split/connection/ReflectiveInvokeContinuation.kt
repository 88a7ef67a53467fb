@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.reflect.ReflectionAccess
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for a suspend call of [SplitConnectionHandler].
 *
 * Fields hold the state kept across the suspension point.
 * On resume, the result and the label are written and the suspended method is
 * called again through reflection.
 */
@Suppress("unused")
internal class ReflectiveInvokeContinuation(
  private val handler: SplitConnectionHandler,
  continuation: Continuation<in ReflectiveInvokeContinuation>,
) : ContinuationImpl(@Suppress("UNCHECKED_CAST") (continuation as Continuation<Any?>)) {
  var savedWrapper: Any? = null
  var savedHolder: Any? = null
  var savedQualifier: Any? = null
  var savedAction: Any? = null
  var savedPayload: Any? = null
  var savedYield: Any? = null
  var savedRef: Any? = null
  var savedUnit: Any? = null
  var savedValue: Any? = null

  var savedIndex: Int = 0
  var savedCount: Int = 0
  var savedMode: Int = 0
  var savedFlag: Int = 0
  var savedSize: Int = 0
  var savedLimit: Int = 0
  var savedHash: Int = 0

  var savedContext: Any? = null

  var coroutineFlags: Int = 0

  // Stores the result, marks the label as resumed and re-enters the suspended method reflectively.
  public override fun invokeSuspend(result: Result<Any?>): Any? {
    // The numeric keys pick fields reflectively; all three lookups share the same second key.
    val native = ReflectionAccess.field(1826582350629674348L, 33154756058169L)
    // Stores the raw Result value, which for a failed result is its failure wrapper rather than
    // the exception itself.
    native.set(this, result.value)

    val native2 = ReflectionAccess.field(1826520780435504588L, 33154756058169L)
    // Setting the sign bit flags the label as resumed while keeping its lower bits intact.
    native2.setInt(this, native2.getInt(this) or Int.MIN_VALUE)

    val native3 = ReflectionAccess.field(1827981040562007307L, 33154756058169L)
    val activeContinuation = native3.get(this)

    val resultInstance = ReflectionAccess.arguments(activeContinuation, null, this)
    val activeMethod = ReflectionAccess.method(2218616203739867562L, 33154756058169L)

    try {
      // A null receiver means the looked-up method is static.
      return activeMethod.invoke(null, *resultInstance)
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflection wrapper so callers see the exception the method threw.
      throw e.targetException
    }
  }
}
