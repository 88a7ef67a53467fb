/*
 * Resumes HostSessionStarter.runWithConnection: saves the delivered result, sets the sign bit of
 * label, and calls runWithConnection again with null arguments and this object as the
 * continuation.
 */
package com.jetbrains.thinclient.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ReconnectContinuation(
    private val `this$0`: HostSessionStarter,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var `L$0`: Any? = null

  var `L$1`: Any? = null

  var label: Int = 0

  var result: Any? = null

  override fun invokeSuspend(`$result`: Any?): Any? {
    result = `$result`
    label = label or (Int.MIN_VALUE)
    return `this$0`.runWithConnection(null, null, this)
  }
}
