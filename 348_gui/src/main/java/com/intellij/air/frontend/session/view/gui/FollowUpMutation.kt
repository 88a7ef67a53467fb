package com.intellij.air.frontend.session.view.gui

/** Runs a follow-up queue mutation and logs any failure. */
private suspend fun ThreadGuiThreadScreen.runFollowUpMutation(mutation: suspend () -> Boolean, operation: String) {
  // Failures are logged, not rethrown; the Boolean result is discarded.
  runCatching { mutation() }.onFailure {
    ThreadGuiThreadScreen.LOG.warn("[${ref.threadId}] Follow-up queue $operation failed", it)
  }
}
