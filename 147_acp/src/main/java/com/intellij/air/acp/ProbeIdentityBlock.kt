package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import java.nio.file.Path

/**
 * Probes the agent's identity over a throwaway ACP session on the given pooled client.
 */
private suspend fun AcpGenerationSettingsProbe.probeIdentity(
  pooledClient: AcpGenerationSettingsProbeClient,
  agentId: AcpAgentId,
  projectDir: Path,
) {
  // Only delegates; all identity probing happens in probeIdentityWithClient.
  probeIdentityWithClient(pooledClient, agentId, projectDir)
}
