package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.core.models.SessionProjectionPosition

import org.jetbrains.annotations.ApiStatus

// Consumer policy for ordering/staleness.
@ApiStatus.Internal
enum class SessionChangeOrder {
  // Metadata-only refresh (`Refresh` origin with a runtime state).
  RefreshFacts,
  // Stale (`seq <= stored`) or empty last bulk.
  Drop,
  // Needs a snapshot of the log.
  Snapshot,
  // Contiguous delta.
  Apply,
  ;

  companion object {
    // Classify one change against the stored projection position.
    fun classify(change: SessionProjectionChange, base: SessionProjectionPosition): SessionChangeOrder =
      when {
        // Branch order matters: a Refresh carrying a runtime state is classified before any
        // snapshot requirement or sequence check.
        change.origin == SessionProjectionChangeOrigin.Refresh && change.runtimeState != null -> RefreshFacts
        change.requiresSnapshot -> Snapshot
        change.events.isEmpty() && change.bulk == SessionProjectionBulk.Last -> Drop
        // Staleness is tested before contiguity, so an old batch is dropped rather than forcing a
        // snapshot. With base.lastSeq 10, a batch ending at 9 is dropped.
        change.events.isNotEmpty() && change.lastSeq <= base.lastSeq -> Drop
        // With base.lastSeq 10, a first seq of 11 applies and 13 needs a snapshot. An empty bulk
        // that is not Last also needs one.
        change.events.isEmpty() || change.events.first().seq != base.lastSeq + 1 -> Snapshot
        else -> Apply
      }
  }
}
