/*
 * Resumes BaseCacheSession.emit: it stores the delivered result, sets the sign bit of label while
 * keeping its lower bits, and calls emit again with a null value and this object as the
 * continuation.
 */
package com.jetbrains.thinclient.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SessionEmitContinuation(
    private val `this$0`: BaseCacheSession,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var label: Int = 0

  var result: Any? = null

  var `L$0`: Any? = null

  var `L$1`: Any? = null

  var `L$2`: Any? = null

  var `L$3`: Any? = null

  var `I$0`: Int = 0

  override fun invokeSuspend(`$result`: Any?): Any? {
    result = `$result`
    label = label or (Int.MIN_VALUE)
    return `this$0`.emit(null, this)
  }
}
