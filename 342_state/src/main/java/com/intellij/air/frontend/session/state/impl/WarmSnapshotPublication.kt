/*
 * Models a warm snapshot publication as pending, absent or present with its sessions, so a when
 * over it can be exhaustive.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.SessionsSnapshot

private sealed interface WarmSnapshotPublication {
  data object Pending : WarmSnapshotPublication

  data object Absent : WarmSnapshotPublication

  data class Present(
    val sessions: SessionsSnapshot,
  ) : WarmSnapshotPublication
}
