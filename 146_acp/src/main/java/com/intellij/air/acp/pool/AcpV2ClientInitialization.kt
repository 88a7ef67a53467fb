/*
 * Builds the client descriptor for protocol version 2. It advertises terminal-based auth and both
 * form and URL elicitation, and carries extension metadata saying whether the user is colocated
 * and whether this is an application agent.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.v2.ClientInfo
import com.agentclientprotocol.model.ElicitationCapabilities
import com.agentclientprotocol.model.ElicitationFormCapabilities
import com.agentclientprotocol.model.ElicitationUrlCapabilities
import com.agentclientprotocol.model.v2.AuthCapabilities
import com.agentclientprotocol.model.v2.ClientCapabilities
import com.agentclientprotocol.model.v2.TerminalAuthCapabilities
import com.intellij.air.acp.airAcpImplementation
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AcpV2ElicitationSlotHandler::class.java)

/**
 * applicationAgent defaults to false, so callers that pass only userColocated get the
 * non-application metadata.
 */
internal fun acpV2ClientInfo(userColocated: Boolean, applicationAgent: Boolean = false): ClientInfo =
  ClientInfo(
    version = 2,
    implementation = airAcpImplementation(),
    capabilities = ClientCapabilities(
      auth = AuthCapabilities(terminal = TerminalAuthCapabilities()),
      elicitation = ElicitationCapabilities(
        form = ElicitationFormCapabilities(),
        url = ElicitationUrlCapabilities()
      ),
      _meta = acpClientExtensionMeta(userColocated = userColocated, applicationAgent = applicationAgent)
    )
  )
