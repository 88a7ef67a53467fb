/*
 * Pairs a project scope with its session workspace id.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

data class AgentThreadsProjectScopeInput(
  val scope: AgentThreadsProjectScope,
  val workspaceId: SessionWorkspaceId?,
)
