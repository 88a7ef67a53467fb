package com.intellij.air.acp.pool

import com.agentclientprotocol.model.SUPPORTED_PROTOCOL_VERSIONS
import com.intellij.air.acp.AcpBundle
import com.intellij.air.acp.api.AcpAgentId

/** ACP protocol version not supported by this plugin. */
class AcpProtocolVersionMismatchException(
  val agentId: AcpAgentId,
  val agentProtocolVersion: Int,
) : Exception(
  AcpBundle.message(
    "acp.initialize.failed.protocol.version",
    agentId.fullId,
    agentProtocolVersion,
    SUPPORTED_PROTOCOL_VERSIONS.joinToString(", ")
  )
)
