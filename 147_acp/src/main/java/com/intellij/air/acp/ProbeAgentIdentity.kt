/*
 * Runs an identity probe for a resolved discovery source, pairing its agent id and start config
 * with the request's project directory and process key.
 */
package com.intellij.air.acp

import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscoveryRequest

internal suspend fun AcpGenerationSettingsDiscoveryService.probeAgentIdentity(
  resolved: AcpGenerationSettingsDiscoveryService.ResolvedSource,
  request: AcpGenerationSettingsDiscoveryRequest,
  processKey: AcpGenerationSettingsProbeProcessKey,
) {
  probe.probeIdentity(
    resolved.agentId,
    resolved.startConfig,
    request.projectDir,
    processKey,
  )
}
