/*
 * Implements lease acquisition by passing every argument unchanged to the application-level agent
 * client pool.
 */
package com.intellij.air.acp.proxy

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.pool.AcpAgentClientPool
import com.intellij.air.acp.pool.AcpClientOperationLease
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path

internal class AirProviderCatalogOperationsServiceImpl : AirProviderCatalogOperationsService {
  override suspend fun acquireOperation(
    sourceAgentId: String,
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    cwd: Path,
    eelDescriptor: EelDescriptor,
  ): AcpClientOperationLease? {
    // The pool service is looked up on each call rather than cached. Its nullable lease is
    // returned as is, so a null or an exception from the pool reaches the caller.
    return ApplicationManager.getApplication().serviceAsync<AcpAgentClientPool>()
      .acquireOperation(
        sourceAgentId = sourceAgentId,
        agentId = agentId,
        startConfig = startConfig,
        cwd = cwd,
        eelDescriptor = eelDescriptor,
      )
  }
}
