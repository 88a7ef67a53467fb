/*
 * Resumes ThinClientConnection.connectOnEdt: invokeSuspend keeps the delivered result in
 * lastResult and re-enters connectOnEdt with this object as its continuation and null as the
 * middle argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.clientsync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for ThinClientConnection.connectOnEdt.
 */
internal class CoroutineRunContinuation(
  private val connection: ThinClientConnection,
  completion: Continuation<Unit>?,
) : ContinuationImpl(completion as Continuation<Any?>?) {

  var lastResult: Result<Any?> = Result.success(null)
  var spilledThis: Any? = null
  var stateFlags: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    lastResult = result
    // Sets only the sign bit and keeps any lower flag bits.
    stateFlags = stateFlags or Int.MIN_VALUE
    return ThinClientConnection.connectOnEdt(connection, null, this)
  }
}
