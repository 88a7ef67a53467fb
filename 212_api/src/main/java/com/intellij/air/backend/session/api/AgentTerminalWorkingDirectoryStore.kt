/*
 * Declares a store that reads and records a terminal working directory for each project directory,
 * agent id and session id.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentTerminalWorkingDirectoryStore {
  fun read(projectDirectory: String, agentId: String, sessionId: AgentSessionId): String?

  fun record(projectDirectory: String, agentId: String, sessionId: AgentSessionId, workingDirectory: String): Boolean
}
