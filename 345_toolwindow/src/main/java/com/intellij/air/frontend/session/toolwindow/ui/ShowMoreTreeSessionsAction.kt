/*
 * Stateless singleton function that asks for more sessions under one given workspace.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

private object ShowMoreTreeSessionsAction : (SessionWorkspaceId) -> Unit {
  override fun invoke(workspaceId: SessionWorkspaceId) {
    showMoreTreeSessions(workspaceId)
  }
}
