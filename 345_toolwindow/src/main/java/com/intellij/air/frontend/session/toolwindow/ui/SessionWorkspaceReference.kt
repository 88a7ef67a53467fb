/*
 * Turns workspace lookup in the session discovery state into a function from workspace id to
 * workspace.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.shared.core.identity.SessionWorkspaceId

private class SessionWorkspaceReference(
  private val discoveryState: SessionDiscoveryState,
) : (SessionWorkspaceId) -> SessionWorkspace? {
  /**
   * Each call is delegated without caching, and a null from the discovery state is returned as is.
   */
  override fun invoke(id: SessionWorkspaceId): SessionWorkspace? = discoveryState.getWorkspace(id)
}
