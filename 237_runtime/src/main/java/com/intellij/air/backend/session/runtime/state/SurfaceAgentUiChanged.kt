package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.SessionMcpWrite
import com.intellij.air.shared.session.AgentThreadViewAgentUiSource
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceRef
import com.intellij.air.shared.session.mcp.SessionMcpChoiceSource
import com.intellij.air.shared.session.mcp.SessionMcpClientAuthority
import com.intellij.openapi.project.Project

/**
 * A surface asked for the agent UI. The request is checked against the surface's [authority]: a stale authority,
 * or a session without a local identity or session MCP service, is refused.
 */
private class SurfaceAgentUiChanged(
  private val surface: AgentThreadViewSurfaceRef,
  private val service: AgentThreadViewSurfaceService,
  private val authority: AgentThreadViewSurfaceAuthority,
  private val project: Project,
  private val agentUi: Boolean,
  private val source: AgentThreadViewAgentUiSource,
  private val basedOnRevision: Long,
) {
  /** Whether the agent UI was set, or already had that value. */
  suspend operator fun invoke(): Boolean {
    val tabKey = surface.surfaceKey.tabKey
    val state = service.store.state(surface.surfaceKey)?.state
    // Any mismatch, or a missing state, means the authority is from an earlier backend epoch,
    // another project or an older incarnation.
    if (authority.backendEpoch != service.backendEpoch() ||
        state == null ||
        state.projectLocationHash != project.locationHash ||
        state.incarnation != authority.incarnation) {
      LOG.info("threadView surface $tabKey asked for agent UI $agentUi ($source), and the backend refused it: " +
               "stale authority $authority")
      return false
    }
    val sessionIdentity = state.descriptor.localSessionIdentity
    val sessionMcp = service.sessionMcpServiceProvider()
    // A missing session MCP service is refused the same way as a missing local identity.
    if (sessionIdentity == null || sessionMcp == null) {
      LOG.info("threadView surface $tabKey asked for agent UI $agentUi ($source), but its session has no local identity yet")
      return false
    }
    // A materialized window counts as the window's choice; a window change or a toggle is an explicit choice.
    val choiceSource = when (source) {
      AgentThreadViewAgentUiSource.WINDOW_MATERIALIZED -> SessionMcpChoiceSource.WINDOW
      AgentThreadViewAgentUiSource.WINDOW_CHANGED,
      AgentThreadViewAgentUiSource.TOGGLE -> SessionMcpChoiceSource.EXPLICIT
    }
    // The write is attributed to this surface tab and the incarnation that was just checked.
    val clientAuthority = SessionMcpClientAuthority.SurfaceTab(surface.surfaceKey.value, authority.incarnation)
    val write = sessionMcp.setAgentUi(sessionIdentity, agentUi, basedOnRevision, choiceSource, clientAuthority)
    LOG.info("threadView surface $tabKey asked for agent UI $agentUi of $sessionIdentity " +
             "($source, basedOnRevision=$basedOnRevision): $write")
    // Applied is matched by type and Unchanged by equality; any other write result counts as a
    // refusal.
    return write is SessionMcpWrite.Applied || write == SessionMcpWrite.Unchanged
  }
}
