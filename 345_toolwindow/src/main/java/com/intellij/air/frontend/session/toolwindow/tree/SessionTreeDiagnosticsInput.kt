package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionProviderStatesSnapshot
import com.intellij.air.frontend.session.state.SessionWorkspaceStatesSnapshot

/** Provider and workspace state snapshots for the session tree; both default to their empty snapshots. */
data class SessionTreeDiagnosticsInput(
  val providerStatesSnapshot: SessionProviderStatesSnapshot = SessionProviderStatesSnapshot.EMPTY,
  val workspaceStatesSnapshot: SessionWorkspaceStatesSnapshot = SessionWorkspaceStatesSnapshot.EMPTY,
) {
  companion object {
    /**
     * Shared default instance; as a data class it equals any input whose two snapshots are left at
     * their EMPTY values.
     */
    val EMPTY: SessionTreeDiagnosticsInput = SessionTreeDiagnosticsInput()
  }
}
