/*
 * Groups the sessions, provider and workspace snapshots into one value so they can be published
 * together.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionDiscoveryStateSnapshot(
  val sessions: SessionsSnapshot = SessionsSnapshot.EMPTY,
  val providers: SessionProviderStatesSnapshot = SessionProviderStatesSnapshot.EMPTY,
  val workspaces: SessionWorkspaceStatesSnapshot = SessionWorkspaceStatesSnapshot.EMPTY,
) {
  companion object {
    /**
     * Shared instance built entirely from each part's EMPTY default.
     */
    val EMPTY: SessionDiscoveryStateSnapshot = SessionDiscoveryStateSnapshot()
  }
}
