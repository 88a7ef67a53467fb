package com.intellij.air.backend.claude.threads

import org.jetbrains.annotations.ApiStatus

/**
 * Stops the Claude Code background worker processes of a Claude session.
 */
@ApiStatus.Internal
interface ClaudeSessionWorkerStopper {
  /**
   * Executable lookup is deferred to the resolver, which may return null.
   */
  suspend fun stopSessionWorkers(
    sessionId: String,
    workingDirectory: String,
    executableResolver: suspend () -> String?,
  ): ClaudeSessionWorkerStopResult
}
