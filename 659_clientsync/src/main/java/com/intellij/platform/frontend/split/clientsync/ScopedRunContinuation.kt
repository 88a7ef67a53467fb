/*
 * Resumes RestartSession.execute: invokeSuspend saves the delivered result in lastResult and calls
 * execute through a cast reference, with session as receiver and this object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.clientsync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for [RestartSession.execute].
 */
internal class ScopedRunContinuation(
  private val session: RestartSession,
  completion: Continuation<Unit>?,
) : ContinuationImpl(completion as Continuation<Any?>?) {

  var lastResult: Result<Any?> = Result.success(null)
  var spilledBlock: Any? = null
  var stateFlags: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    lastResult = result
    // Only the sign bit is added; lower bits already in stateFlags stay.
    stateFlags = stateFlags or Int.MIN_VALUE
    // resumes execute() with this continuation instead of starting a new frame
    return (RestartSession::execute as (RestartSession, Continuation<Any?>) -> Any?)(session, this)
  }
}
