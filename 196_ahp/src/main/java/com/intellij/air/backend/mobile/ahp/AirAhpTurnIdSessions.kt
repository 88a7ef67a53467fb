package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection

/**
 * Stamps turn ids from [AirAhpTurnIds] onto every projection read through this decorator;
 * everything else is delegated to [sessions].
 */
class AirAhpTurnIdSessions(
  private val sessions: AirAhpHostSessions,
  private val turnIds: AirAhpTurnIds,
) : AirAhpHostSessions by sessions {
  /**
   * Only this member is overridden; it stamps the delegate's projection through turnIds, while
   * other calls reach sessions directly.
   */
  override fun projection(ref: SessionRef): SessionProjection = turnIds.of(ref, sessions.projection(ref))
}
