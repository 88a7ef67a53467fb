/*
 * Passes a finished turn to every registered turn-finished extension, so that one failing listener
 * does not stop the others.
 */
package com.intellij.air.backend.session.api

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionTurnFinishedListeners {
  private val LOG: Logger = logger<SessionTurnFinishedListeners>()
  private val EP_NAME = ExtensionPointName<SessionTurnFinishedListener>("com.intellij.air.sessionTurnFinishedListener")

  fun turnFinished(turn: SessionTurnFinished) {
    // A turn without explicit context items returns here, before any listener runs.
    if (turn.explicitContextItems.isEmpty()) {
      return
    }
    for (listener in EP_NAME.extensionList) {
      try {
        listener.turnFinished(turn)
      }
      catch (failure: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown. Any other failure is logged,
        // and the loop moves on to the next listener.
        failure.rethrowControlFlowException()
        LOG.warn("A turn finished listener failed: ${listener.javaClass.name}", failure)
      }
    }
  }
}
