/*
 * Models whether a composer choice is shown, as either the empty None or Shown carrying a
 * workspace id.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentPromptComposerChoice {
  data object None : AgentPromptComposerChoice
  data class Shown(val workspaceId: SessionWorkspaceId) : AgentPromptComposerChoice

  companion object {
    /**
     * Maps a null id to None and any id to Shown.
     */
    fun of(workspaceId: SessionWorkspaceId?): AgentPromptComposerChoice = workspaceId?.let(::Shown) ?: None
  }
}
