/*
 * Wraps a suspending action so its outcome lands in the result deferred: run completes it with the
 * value or the failure, and abandon fails it with the shutDown error instead of running the
 * action.
 */
package com.intellij.air.backend.session.api

import com.intellij.diagnostic.rethrowControlFlowException

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SessionLoopRequest<T: Any>(
  private val shutDown: () -> Throwable,
  private val action: suspend () -> T,
): SessionLoopCommand {
  val result: CompletableDeferred<T> = CompletableDeferred()

  suspend fun run() {
    val error = try {
      result.complete(action())
      return
    }
    catch (throwable: Throwable) {
      throwable
    }

    // A cancellation while this coroutine is still active goes through lostCancellation; once
    // inactive, the shutDown error is stored instead. After storing, the error still goes to
    // rethrowControlFlowException.
    val failure = if (error is CancellationException) {
      if (currentCoroutineContext().isActive) {
        lostCancellation(error)
      }
      else {
        shutDown()
      }
    }
    else {
      error
    }
    result.completeExceptionally(failure)
    rethrowControlFlowException(error)
  }

  fun abandon() {
    result.completeExceptionally(shutDown())
  }
}
