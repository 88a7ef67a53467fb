package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the fork operation and returns whether it succeeded.
 */
internal suspend fun CoroutineScope.runSucceededOperation(operation: suspend () -> Boolean): Boolean {
  // Runs in the caller's coroutine, and the result is returned unchanged.
  return operation()
}
