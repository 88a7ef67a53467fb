/*
 * Immutable snapshot of settings and attached workspaces; its equality decides when chrome
 * refreshes.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal data class AgentThreadsChromeScope(
  val sessionsWindow: Boolean,
  val currentProjectOnlyOverride: Boolean?,
  val attachedWorkspaceIds: Set<SessionWorkspaceId>,
)
