/*
 * Returns the telemetry ids for the bound thread's current session, or null when no session
 * manager has been created yet.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpSessionTelemetryIdService
import com.intellij.air.acp.api.AcpSessionTelemetryIds

class AcpSessionTelemetryIdServiceImpl : AcpSessionTelemetryIdService {
  override fun currentSessionIds(boundThreadId: String): AcpSessionTelemetryIds? =
    AcpSessionManager.instanceIfCreated?.currentSessionTelemetryIds(boundThreadId)
}
