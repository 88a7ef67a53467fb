/*
 * Reads and writes follow-up state for a session through the session log and its projection: reads
 * resolve the session id from the reference and query the projection, while writes append to the
 * log. Callers record an event, keep the returned revision, then await it before reading, so the
 * projection reflects that event.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.session.core.models.SessionRuntimeState

internal object SessionLogFollowUpEventAccess : FollowUpEventAccess {
  override fun telemetrySessionId(ref: SessionRef): AgentTelemetrySessionId {
    return getSessionProjection(ref).store.telemetrySessionId(ref.getSessionId())
  }
  override fun runtimeState(ref: SessionRef): SessionRuntimeState {
    return getSessionProjection(ref).runtimeState(ref.getSessionId(), "follow-up-runtime-state")
  }
  override fun transcriptMessageIds(ref: SessionRef): Set<String> {
    return getSessionProjection(ref).projection(ref.getSessionId(), "follow-up-queue-rich-projection").transcriptMessageIds()
  }

  override fun record(ref: SessionRef, event: FollowUpEvent): FollowUpRevision {
    // The revision is the sequence number the log assigns to the appended event.
    return FollowUpRevision(ref.getSessionLog().recordEvent(
                              ref.getSessionId(), event.source, event.type, event.payload, event.visibility, event.correlationId, event.causationId
                            ).seq)
  }
  override suspend fun awaitApplied(ref: SessionRef, revision: FollowUpRevision) {
    // This also returns when the store closes, so returning does not prove the revision was
    // applied.
    getSessionProjection(ref).store.awaitSeqOrClosed(ref.getSessionId(), revision.value)
  }
}
