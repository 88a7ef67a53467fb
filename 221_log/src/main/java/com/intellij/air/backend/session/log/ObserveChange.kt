/*
 * Advances a session stream's projection position as changes arrive. Each change is classified
 * against the current position and then dropped, emitted as a change, reduced to a runtime-facts
 * update, or answered with a full snapshot. Both functions return the resulting position, or null
 * while no base exists.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.storage.SessionProjectionState
import com.intellij.air.shared.session.core.models.SessionProjectionPosition

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ProjectedSessionEventStore.observeChange(
  change: SessionProjectionChange,
  base: SessionProjectionPosition?,
  collector: FlowCollector<SessionStreamUpdate>,
  state: SessionProjectionState,
  handle: SessionProjectionHandle,
  inbox: SessionChangeInboxImpl,
  purpose: String,
): SessionProjectionPosition? {
  // Without a base, nothing is classified or emitted.
  val position = base ?: return null
  return when (SessionChangeOrder.classify(change, position)) {
    SessionChangeOrder.Drop -> position

    SessionChangeOrder.Apply -> {
      collector.emit(SessionStreamUpdate.Changed(change))
      // Later changes are ordered against this change's lastSeq and updatedAt.
      SessionProjectionPosition(change.lastSeq, change.updatedAt)
    }

    SessionChangeOrder.RefreshFacts -> {
      // A change without runtime state emits nothing, and the position stays the same either way.
      change.runtimeState?.let { runtime -> collector.emit(SessionStreamUpdate.Facts(runtime)) }
      position
    }

    SessionChangeOrder.Snapshot -> emitSnapshot(collector, state, handle, inbox, purpose)
  }
}

/** Emits a fresh snapshot only once a base position is known. */
internal suspend fun ProjectedSessionEventStore.emitSnapshotIfBased(
  base: SessionProjectionPosition?,
  collector: FlowCollector<SessionStreamUpdate>,
  state: SessionProjectionState,
  handle: SessionProjectionHandle,
  inbox: SessionChangeInboxImpl,
  purpose: String,
): SessionProjectionPosition? =
  base?.let { emitSnapshot(collector, state, handle, inbox, purpose) }
