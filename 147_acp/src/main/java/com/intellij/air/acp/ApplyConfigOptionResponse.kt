/*
 * Sends one session config option change through the client session, passing the option's id and
 * the resolved transport value, and returns the agent's response when invoked.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigId
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SetSessionConfigOptionResponse

internal class ApplyConfigOptionResponse(
  private val session: ClientSession,
  private val option: SessionConfigOption,
  private val resolved: ResolvedConfigValue,
) {
  suspend operator fun invoke(): SetSessionConfigOptionResponse {
    return session.setConfigOption(SessionConfigId(option.id), resolved.transportValue)
  }
}
