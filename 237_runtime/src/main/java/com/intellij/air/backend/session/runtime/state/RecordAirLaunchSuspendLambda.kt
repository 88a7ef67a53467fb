/*
 * Binds a launch service to one session, so calling the object as a suspend function records that
 * session's launch through recordAirLaunchIfExternal.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.service.AgentSessionAirLaunches
import com.intellij.air.shared.core.identity.LocalSessionIdentity

private class RecordAirLaunchSuspendLambda(
  private val airLaunches: AgentSessionAirLaunches,
  private val session: LocalSessionIdentity,
) {
  suspend operator fun invoke() {
    airLaunches.recordAirLaunchIfExternal(session)
  }
}
