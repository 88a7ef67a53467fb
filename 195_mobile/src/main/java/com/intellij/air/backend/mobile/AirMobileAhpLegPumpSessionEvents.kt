package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionProjectionEvents
import com.intellij.air.shared.session.events.SessionEventType

/** Projection event subscriber that wakes the mobile AHP Leg pump. */
class AirMobileAhpLegPumpSessionEvents(
  private val pump: AirMobileAhpLegPump,
) : SessionProjectionEvents {
  /** Wakes the pump after a projection update; updates without an event type are recorded as read-state changes. */
  override fun projectionUpdated(pathKey: String, sessionId: String, eventType: SessionEventType?) {
    // Recorded before the wake-up below, so the woken pump can already see this session.
    if (eventType == null) {
      pump.readStateChanged.add(SessionRef(pathKey, sessionId, null))
    }
    // trySend never suspends; a wake-up the channel cannot accept is dropped.
    pump.wakeUps.trySend(Unit)
  }

  /** Wakes the pump after a session is deleted. */
  override fun sessionDeleted(pathKey: String, sessionId: String) {
    pump.wakeUps.trySend(Unit)
  }
}
