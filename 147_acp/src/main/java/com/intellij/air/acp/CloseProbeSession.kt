package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.intellij.air.acp.pool.AcpInitializedClient

private suspend fun closeProbeSession(
  probeSession: ClientSession?,
  client: AcpInitializedClient,
) {
  // A null session means none was opened, so there is nothing to close.
  val session = probeSession ?: return
  // Only agents advertising session/close can have the probe session closed.
  if (client.agentInfo.capabilities.sessionCapabilities.close == null) {
    return
  }
  session.close()
}
