/*
 * Works out which session-tree node to select from the thread-view tab currently selected in the
 * project. openedSessionTreeSelection reads that tab, converts it with
 * toSelectedSessionViewTabOrNull, then checks that the session is among the discovered sessions.
 * Any failed step yields null, so the caller gets either a valid selection or none.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId
import com.intellij.air.frontend.session.toolwindow.tree.RequestedSessionTreeSelection
import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.threads.model.AgentThreadViewTabSelection
import com.intellij.air.thread.view.shared.AgentThreadViewTabSelectionStateService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal fun openedSessionTreeSelection(project: Project): RequestedSessionTreeSelection? {
  val selectedTab = project.service<AgentThreadViewTabSelectionStateService>().selectedThreadViewTab.value?.toSelectedSessionViewTabOrNull()
                    ?: return null
  // Only the null check matters here and the found session is discarded, so a tab whose session is
  // not in the current list selects nothing.
  SessionDiscoveryState.getInstance().sessions.value.getSession(selectedTab.sessionId) ?: return null
  // A parsed sub-agent id selects that sub-agent's node; otherwise the session node itself is
  // selected.
  return selectedTab.subAgentId
    ?.let { RequestedSessionTreeSelection.SubAgent(selectedTab.sessionId, it) }
    ?: RequestedSessionTreeSelection.Session(selectedTab.sessionId)
}

internal fun AgentThreadViewTabSelection.toSelectedSessionViewTabOrNull(): SelectedSessionViewTab? {
  // An identity that fails to parse or an unrecognised agent id returns null instead of throwing.
  val identity = parseAgentThreadIdentity(threadIdentity) ?: return null
  val agentId = AgentId.fromOrNull(identity.agentId) ?: return null
  return SelectedSessionViewTab(
    sessionId = SessionId(
      workspaceId,
      agentId,
      launchTargetId,
      identity.threadId,
    ),
    subAgentId = subAgentId?.let(SessionSubAgentId::fromOrNull),
  )
}
