/*
 * Resumes ConnectionStarter.connect: it stores the delivered result, then calls connect again with
 * a null argument and this object as the continuation.
 */
package com.jetbrains.thinclient.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ConnectContinuation(
    private val `this$0`: ConnectionStarter,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var label: Int = 0

  var result: Any? = null

  var `L$0`: Any? = null

  override fun invokeSuspend(`$result`: Any?): Any? {
    result = `$result`
    // Sets the sign bit and keeps the lower bits, so 1 becomes Int.MIN_VALUE + 1.
    label = label or (Int.MIN_VALUE)
    return `this$0`.connect(null, this)
  }
}
