/*
 * Declares a suspending contract that fetches an organization's tools policy through a given
 * gateway and auth data, wrapped in a network result.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult

interface AirJcpProvisioningService {
    suspend fun policy(
        gateway: AirJcpGateway,
        auth: AirLlmAuthData,
        organizationId: String,
    ): AirJcpNetworkResult<AirJcpToolsPolicy>
}
