/*
 * Declares how follow-up code reads a session's projection and records FollowUpEvent values
 * against a session.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionProjection

internal interface FollowUpEventAccess {
  fun projection(ref: SessionRef): SessionProjection

  /**
   * Returns the SessionEventEnvelope that results from recording the event for the given session.
   */
  fun record(ref: SessionRef, event: FollowUpEvent): SessionEventEnvelope
}
