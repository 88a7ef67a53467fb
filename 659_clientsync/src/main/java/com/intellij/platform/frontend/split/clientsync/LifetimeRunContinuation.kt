/*
 * Resumes ConnectionFlowController.startFlow: invokeSuspend saves the delivered result in
 * lastResult, then re-enters startFlow with this object as its continuation and null for both
 * middle arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.clientsync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for ConnectionFlowController.startFlow.
 */
internal class LifetimeRunContinuation(
  private val controller: ConnectionFlowController,
  completion: Continuation<Unit>?,
) : ContinuationImpl(completion as Continuation<Any?>?) {

  var lastResult: Result<Any?> = Result.success(null)
  var firstSpilledValue: Any? = null
  var secondSpilledValue: Any? = null
  var thirdSpilledValue: Any? = null
  var stateFlags: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    lastResult = result
    // Marks the sign bit while leaving any lower flag bits unchanged.
    stateFlags = stateFlags or Int.MIN_VALUE
    return ConnectionFlowController.startFlow(controller, null, null, this)
  }
}
