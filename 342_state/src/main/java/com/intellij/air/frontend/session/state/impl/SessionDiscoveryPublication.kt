package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot

/**
 * A discovery snapshot together with the publication state of its warm snapshot.
 */
private data class SessionDiscoveryPublication(
  val snapshot: SessionDiscoveryStateSnapshot = SessionDiscoveryStateSnapshot.EMPTY,
  val warmSnapshot: WarmSnapshotPublication = WarmSnapshotPublication.Pending,
)
