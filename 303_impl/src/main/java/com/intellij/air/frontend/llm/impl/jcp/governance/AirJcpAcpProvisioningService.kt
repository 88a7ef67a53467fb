/*
 * Defines one suspending call that takes a gateway and auth data and returns the ACP provisioning
 * settings wrapped in a network result.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult

/**
 * Reads the organization's AI Management ACP provisioning settings.
 */
interface AirJcpAcpProvisioningService {
  /**
   * Callers must handle both the Result and Failed cases of the returned value.
   */
  suspend fun settings(
    gateway: AirJcpGateway,
    auth: AirLlmAuthData,
  ): AirJcpNetworkResult<AirJcpAcpProvisioningSettings>
}
