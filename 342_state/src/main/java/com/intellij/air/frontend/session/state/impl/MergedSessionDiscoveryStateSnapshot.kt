/*
 * Bundles the sessions, providers and workspaces snapshots into one value whose generated equals
 * compares all three together.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.SessionProviderStatesSnapshot
import com.intellij.air.frontend.session.state.SessionWorkspaceStatesSnapshot
import com.intellij.air.frontend.session.state.SessionsSnapshot

private data class MergedSessionDiscoveryStateSnapshot(
  val sessions: SessionsSnapshot,
  val providers: SessionProviderStatesSnapshot,
  val workspaces: SessionWorkspaceStatesSnapshot,
)
