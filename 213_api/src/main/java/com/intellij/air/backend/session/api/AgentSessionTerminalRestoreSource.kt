package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * Optional provider capability for terminal-shell session restore.
 */
@ApiStatus.Internal
public interface AgentSessionTerminalRestoreSource : AgentSessionSource {
  /**
   * Reads terminal-shell restore metadata for one session.
   */
  public fun readTerminalRestoreContext(path: String, sessionId: String): AgentSessionTerminalRestoreContext?

  /**
   * Records the working directory where a terminal shell was launched
   * for this provider and session id.
   */
  public fun recordTerminalWorkingDirectory(path: String, sessionId: String, workingDirectory: String)
}
