/*
 * Forwards each ACP connection-close notification, with its connection id, to the
 * AirAgentExtensionsCache service.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpConnectionLifecycleProvider
import com.intellij.openapi.components.service

class AcpSkillsConnectionLifecycleProvider : AcpConnectionLifecycleProvider {
  override fun connectionClosed(connectionId: String) {
    service<AirAgentExtensionsCache>().connectionClosed(connectionId)
  }
}
