package com.intellij.air.backend.claude.threads

import com.intellij.air.shared.core.machine.AgentMachine

/** App-side access to remote Claude session-worker stoppers. */
internal interface ClaudeRemoteSessionWorkerStoppers {
  /**
   * Null means no stopper is available for this machine.
   */
  suspend fun stopper(machine: AgentMachine): ClaudeLiveSessionWorkerStopper?
}
