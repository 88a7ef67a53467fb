/*
 * Shuts down the binding's connection before pushing a state update built from that binding and
 * the error.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

internal suspend fun CodexAppServerManager.refreshPreferredAfterShutdown(
  binding: CodexAppServerBinding,
  error: Throwable,
) {
  binding.connection.shutdown()
  loop.state(refreshPreferredStateUpdate(binding, error))
}
