/*
 * Gets telemetry ids for a bound thread from the session manager, or null when no manager instance
 * exists.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpSessionTelemetryIdService
import com.intellij.air.acp.api.AcpSessionTelemetryIds

internal class AcpSessionTelemetryIdServiceImpl : AcpSessionTelemetryIdService {
  override fun currentSessionIds(boundThreadId: String): AcpSessionTelemetryIds? =
    AcpSessionManager.instanceIfCreated?.currentSessionTelemetryIds(boundThreadId)
}
