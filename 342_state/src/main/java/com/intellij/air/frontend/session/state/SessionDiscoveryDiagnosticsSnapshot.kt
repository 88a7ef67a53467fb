/*
 * Pairs provider and workspace state snapshots into one diagnostics value, each defaulting to its
 * own EMPTY.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus.Internal

@Internal
data class SessionDiscoveryDiagnosticsSnapshot(
  val providers: SessionProviderStatesSnapshot = SessionProviderStatesSnapshot.EMPTY,
  val workspaces: SessionWorkspaceStatesSnapshot = SessionWorkspaceStatesSnapshot.EMPTY,
) {
  companion object {
    /**
     * Built from both defaults, so any snapshot made without arguments equals it.
     */
    val EMPTY: SessionDiscoveryDiagnosticsSnapshot = SessionDiscoveryDiagnosticsSnapshot()
  }
}
