/*
 * Maps a view owner's agent id, thread id and backend project path to the target that should
 * receive a UI action. It reads a roster snapshot from the injected provider. resolve narrows the
 * input step by step: from path to workspace id, then to the roster workspace, a single thread row
 * and its launch route. Any step that fails logs a warning and returns null.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.resolveAgentThreadWorkspace
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.openapi.diagnostic.logger

/** Resolves a view owner's action target against the agent-thread roster. */
class RosterAgentSessionUiActionTargetResolver(
  private val rosterProvider: suspend () -> AgentThreadsState = AgentThreadRosterService::readState,
) : AgentSessionUiActionTargetResolver {
  /**
   * The provider is called once per resolution, after the path check passes, so each call works on
   * a fresh roster snapshot.
   */
  override suspend fun resolve(agentId: AgentId, threadId: String, projectPath: String): AgentSessionUiActionTarget? {
    // The workspace identity is derived from the view owner's backend project path.
    val workspaceId = sessionWorkspaceIdFromBackendPathOrNull(projectPath)
    if (workspaceId == null) {
      LOG.warn("The project path of view owner $agentId/$threadId is not a workspace: $projectPath")
      return null
    }
    val state = rosterProvider()
    val workspace = resolveAgentThreadWorkspace(state, workspaceId)
    if (workspace == null) {
      LOG.warn("The roster holds no workspace at $projectPath for view owner $agentId/$threadId")
      return null
    }
    // distinct() merges equal rows, so a duplicated copy of one row still resolves. Two differing
    // rows with the same ids leave a size of 2, and no match leaves 0; both fall through to null
    // below.
    val rows = workspace.threads
      .filter { it.agentId == agentId && it.id == threadId }
      .distinct()
    val thread = rows.singleOrNull()
    if (thread == null) {
      LOG.warn("Session $agentId/$threadId at $projectPath matches ${rows.size} roster rows, so it resolves to nothing")
      return null
    }
    val route = agentLaunchRouteOrNull(thread)
    if (route == null) {
      LOG.warn("Session $agentId/$threadId has no launch route, so no surface can receive the prompt")
      return null
    }
    // A terminal route returns before any directory is worked out, so the Terminal target carries
    // no session reference.
    if (route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) {
      return AgentSessionUiActionTarget.Terminal
    }
    // A blank workspace directory falls back to the one derived from the project path, then to the path itself.
    val projectDirectory = workspace.projectDirectory?.takeIf { it.isNotBlank() }
                           ?: resolveAgentProjectDirectory(projectPath)
                           ?: projectPath
    // The session is keyed by the chosen project directory plus the roster row's thread id.
    return AgentSessionUiActionTarget.Structured(
      SessionRef(SessionLogPathKey.ofProjectDirectory(projectDirectory), thread.id),
    )
  }

  private companion object {
    private val LOG = logger<RosterAgentSessionUiActionTargetResolver>()
  }
}
