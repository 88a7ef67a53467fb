/*
 * Callbacks that open a measurement for each client build phase or connection acquisition, to be
 * finished with an outcome.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId

interface AcpClientLifecycleListener {
  fun buildPhaseStarted(
    agentId: AcpAgentId,
    phase: AcpClientBuildPhase,
  ): AcpClientLifecycleMeasurement

  fun connectionAcquireStarted(
    agentId: AcpAgentId,
    connectionKind: AcpConnectionKind,
  ): AcpClientLifecycleMeasurement
}
