package com.intellij.air.frontend.session.view.gui

import kotlin.coroutines.cancellation.CancellationException

/** Runs a follow-up queue mutation and logs any failure. */
private suspend fun ThreadGuiThreadScreen.runFollowUpMutation(mutation: suspend () -> Boolean, operation: String) {
  // Failures are logged, not rethrown (cancellation still propagates); the Boolean result is discarded.
  runCatching { mutation() }.onFailure {
    if (it is CancellationException) throw it
    ThreadGuiThreadScreen.LOG.warn("[${ref.threadId}] Follow-up queue $operation failed", it)
  }
}
