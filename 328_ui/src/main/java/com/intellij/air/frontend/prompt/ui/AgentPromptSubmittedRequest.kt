/*
 * Models a submitted prompt as one of two cases: a launch request for a new thread, or a request
 * for an existing session, each carrying a history entry.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsContribution
import com.intellij.air.shared.prompt.AgentPromptExistingSessionRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest

/**
 * Sealed, so callers can branch exhaustively over NewThread and ExistingThread.
 */
internal sealed interface AgentPromptSubmittedRequest {
  val historyEntry: AgentPromptHistoryEntry

  class NewThread(
    val request: AgentPromptLaunchRequest,
    override val historyEntry: AgentPromptHistoryEntry,
    val workspaceContribution: AgentPromptWorkspaceSettingsContribution?,
    val sessionToolWindowTitle: String? = null,
  ) : AgentPromptSubmittedRequest

  class ExistingThread(
    val request: AgentPromptExistingSessionRequest,
    override val historyEntry: AgentPromptHistoryEntry,
  ) : AgentPromptSubmittedRequest
}
