/*
 * Holds the selector's candidates and workspace ids, and derives the current selection from them.
 * A user's pick overrides the default. The path follows the chosen id even when no candidate
 * matches it, but the context comes only from an available candidate with that id.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptProjectPathContext
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate

internal data class AgentPromptProjectSelectorState(
  @JvmField val candidates: List<AgentPromptProjectPathCandidate> = emptyList(),
  @JvmField val pickedWorkspaceId: SessionWorkspaceId? = null,
  @JvmField val defaultWorkspaceId: SessionWorkspaceId? = null,
  @JvmField val pendingAttachedWorkspaceId: SessionWorkspaceId? = null,
) {
  val selectedWorkspaceId: SessionWorkspaceId?
    get() = pickedWorkspaceId ?: defaultWorkspaceId

  val selectedPath: String?
    get() = selectedWorkspaceId?.value

  val selectedContext: AgentPromptProjectPathContext?
    get() {
      val workspaceId = selectedWorkspaceId ?: return null
      // Returns null when the selected id has no available candidate, even though selectedPath
      // stays non-null.
      return candidates.firstOrNull { candidate -> candidate.workspaceId == workspaceId && candidate.available }?.toProjectPathContext()
    }
}
