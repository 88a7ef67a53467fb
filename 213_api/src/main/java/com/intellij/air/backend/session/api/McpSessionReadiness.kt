/*
 * Launches a session in the given scope and suspends until runSession hands its ready value to the
 * callback, failing instead if the session stops first.
 */
package com.intellij.air.backend.session.api

import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal suspend fun <T : Any> awaitMcpSessionReady(
  sessionScope: CoroutineScope,
  stoppedMessage: String,
  runSession: suspend ((T) -> Unit) -> Unit,
): T {
  // Parenting to the scope's Job means that cancelling the scope also cancels this wait.
  val ready = CompletableDeferred<T>(parent = sessionScope.coroutineContext[Job])
  val sessionJob = sessionScope.launch {
    try {
      runSession { ready.complete(it) }
    }
    catch (e: Exception) {
      // Cancellation-type exceptions are rethrown rather than treated as session failures.
      rethrowControlFlowException(e)
      ready.completeExceptionally(e)
      sessionScope.cancel(stoppedMessage, e)
    }
  }

  // Once the session job ends, any wait not yet completed fails. A session that returns normally
  // before reporting ready fails it with IllegalStateException(stoppedMessage).
  sessionJob.invokeOnCompletion { cause ->
    val failure = cause ?: IllegalStateException(stoppedMessage)
    ready.completeExceptionally(failure)
    if (sessionScope.coroutineContext[Job]?.isActive == true) {
      sessionScope.cancel(stoppedMessage, failure)
    }
  }

  return ready.await()
}
