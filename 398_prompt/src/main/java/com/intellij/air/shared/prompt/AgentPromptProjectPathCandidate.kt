/*
 * Holds one serializable candidate project directory a prompt can target, tied to a workspace and
 * optionally a parent workspace, and defaults to an available global project with no branch.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentPromptProjectPathCandidate(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val displayName: String,
  @JvmField val kind: AgentPromptProjectPathCandidateKind = AgentPromptProjectPathCandidateKind.PROJECT,
  @JvmField val role: AgentPromptProjectPathCandidateRole = AgentPromptProjectPathCandidateRole.GLOBAL,
  @JvmField val branch: String? = null,
  @JvmField val available: Boolean = true,
  @JvmField val description: String? = null,
  @JvmField val parentWorkspaceId: SessionWorkspaceId? = null,
) {
  init {
    // A blank directory such as "   " makes require throw IllegalArgumentException, so no
    // candidate exists without one.
    require(projectDirectory.isNotBlank()) { "A prompt project candidate must have a project directory" }
  }
}
