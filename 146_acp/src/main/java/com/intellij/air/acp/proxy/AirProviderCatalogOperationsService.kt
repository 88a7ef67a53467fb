/*
 * Declares how a lease is obtained for an agent, given its start configuration, working directory
 * and environment descriptor. The lease is nullable, so callers must handle its absence.
 */
package com.intellij.air.acp.proxy

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.pool.AcpClientOperationLease
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path

internal interface AirProviderCatalogOperationsService {
  suspend fun acquireOperation(
    sourceAgentId: String,
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    cwd: Path,
    eelDescriptor: EelDescriptor,
  ): AcpClientOperationLease?
}
