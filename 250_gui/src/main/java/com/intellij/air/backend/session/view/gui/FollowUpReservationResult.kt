/*
 * Pairs an outbox item, which may be null, with a session projection, returned together as the
 * result of a reservation.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.log.models.SessionFollowUpOutboxItem
import com.intellij.air.backend.session.log.models.SessionProjection

internal data class FollowUpReservationResult(
  val item: SessionFollowUpOutboxItem?,
  val projection: SessionProjection,
)
