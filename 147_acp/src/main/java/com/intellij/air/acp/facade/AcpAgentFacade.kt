/*
 * Builds the ClientInfo from the running application's ApplicationInfo.
 */
package com.intellij.air.acp.facade

import com.agentclientprotocol.client.ClientInfo
import com.agentclientprotocol.model.Implementation
import com.intellij.air.acp.pool.acpClientCapabilities
import com.intellij.openapi.application.ApplicationInfo

// Client info for ACP: the IDE's identity plus the client capabilities.
fun acpFacadeClientInfo(): ClientInfo {
  val appInfo = ApplicationInfo.getInstance()

  return ClientInfo(
    capabilities = acpClientCapabilities(),
    implementation = Implementation(
      name = "${appInfo.shortCompanyName}.${appInfo.versionName}",
      title = appInfo.fullApplicationName,
      version = appInfo.fullVersion,
    ),
  )
}
