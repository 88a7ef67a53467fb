package com.intellij.air.backend.mobile.ahp

import com.intellij.openapi.diagnostic.isControlFlowException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.CheckReturnValue

/**
 * Classifies [t]: rethrows cancellation when the caller's own coroutine was cancelled, otherwise a
 * control-flow exception becomes [AirAhpFailure.Interrupted] and every other throw
 * [AirAhpFailure.Thrown].
 */
@CheckReturnValue
@ApiStatus.Internal
internal suspend fun failureUnlessCallerCancelled(t: Throwable): AirAhpFailure {
  // This runs before classifying, so a cancelled caller gets the cancellation rethrown and never a
  // returned failure.
  currentCoroutineContext().ensureActive() // throws when the caller was cancelled
  // Once the caller is active, every throw is returned, never rethrown.
  return if (isControlFlowException(t)) AirAhpFailure.Interrupted(t) else AirAhpFailure.Thrown(t)
}
