/*
 * Builds the chrome scope from settings and attached projects, emitting only when the scope itself
 * changes.
 */
@file:JvmName("AgentThreadsChromeUpdaterKt")

package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.openSessionsInAgentSessionsWindowValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal fun agentThreadsChromeScopes(
  settings: Flow<AgentSettings.SettingsState>,
  attachedProjects: Flow<List<AgentAttachedProject>>,
): Flow<AgentThreadsChromeScope> {
  // combine waits for both flows, then re-emits on each upstream value; a set of workspace ids
  // ignores attachment order and duplicates.
  return combine(settings, attachedProjects) { state, attachments ->
    AgentThreadsChromeScope(
      sessionsWindow = openSessionsInAgentSessionsWindowValue(state),
      currentProjectOnlyOverride = state.agentThreadsCurrentProjectOnly,
      attachedWorkspaceIds = attachments.mapTo(HashSet()) { it.workspaceId },
    )
  }.distinctUntilChanged()
}
