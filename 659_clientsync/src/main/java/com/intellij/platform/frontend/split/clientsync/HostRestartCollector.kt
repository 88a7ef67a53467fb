/*
 * Coroutine body that subscribes FlowHolder.collector to ConnectionFlowService's hostWillRestart
 * shared flow and never completes with a value; invoke builds a fresh instance through create and
 * starts it, and label records whether collection has begun.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.clientsync

import com.intellij.platform.split.connection.impl.ConnectionFlowService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Coroutine lambda collecting hostWillRestart with [FlowHolder.collector].
 */
internal class HostRestartCollector(
  completion: Continuation<Unit>?,
) : SuspendLambda(2, completion as Continuation<Any?>?),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

  var label: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    // The first entry passes success(Unit); on resume, this rethrows whatever ended collect.
    result.getOrThrow()
    if (label == 0) {
      val sharedFlow = ConnectionFlowService.getInstance().hostWillRestart
      // Set before collect so that a resume skips the subscription instead of collecting twice.
      label = 1
      val outcome = (sharedFlow::collect as (FlowCollector<*>, Continuation<Any?>) -> Any?)(FlowHolder.collector, this)
      if (outcome === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
      }
    }
    // collecting a shared flow never completes normally
    throw KotlinNothingValueException()
  }

  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
    HostRestartCollector(completion as Continuation<Unit>)

  /**
   * Starts the new instance, so the instance invoke is called on keeps label 0.
   */
  override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
    (create(scope, completion) as HostRestartCollector).invokeSuspend(Result.success(Unit))
}
