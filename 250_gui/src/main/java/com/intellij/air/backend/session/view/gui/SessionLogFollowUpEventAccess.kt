/*
 * Backs FollowUpEventAccess with the session log that the given SessionRef points to, always keyed
 * by that ref's session id. Reading returns the log's projection for the session, while recording
 * copies each field of the FollowUpEvent into one log entry.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog

private object SessionLogFollowUpEventAccess : FollowUpEventAccess {
  override fun projection(ref: SessionRef): SessionProjection {
    return ref.sessionLog.projection(ref.sessionId)
  }

  /**
   * Hands the log's envelope for the new entry back to the caller unchanged.
   */
  override fun record(ref: SessionRef, event: FollowUpEvent): SessionEventEnvelope {
    return ref.sessionLog.recordEvent(
      sessionId = ref.sessionId,
      source = event.source,
      type = event.type,
      payload = event.payload,
      visibility = event.visibility,
      correlationId = event.correlationId,
      causationId = event.causationId,
    )
  }
}
